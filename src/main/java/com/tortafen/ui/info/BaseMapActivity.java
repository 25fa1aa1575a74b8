package com.tortafen.ui.info;

public abstract class BaseMapActivity extends com.tortafen.ui.BaseActivity {
}
