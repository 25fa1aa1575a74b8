package com.tortafen.ui.demo;

public class UIDemoActivity extends com.tortafen.ui.BaseActivity {
}
