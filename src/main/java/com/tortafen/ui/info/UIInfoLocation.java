package com.tortafen.ui.info;

public class UIInfoLocation extends com.tortafen.ui.BaseActivity {
}
