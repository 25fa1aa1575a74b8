package com.tortafen.ui;

public class UIMap extends BaseActivity {
}
