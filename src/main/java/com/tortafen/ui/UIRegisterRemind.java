package com.tortafen.ui;

public class UIRegisterRemind extends BaseActivity {
}
