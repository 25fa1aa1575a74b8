package com.tortafen.ui.info;

public abstract class BaseNaviActivity extends com.tortafen.ui.BaseActivity {
}
