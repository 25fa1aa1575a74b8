package com.tortafen.ui.info;

public abstract class BaseInfoActivity extends BaseNaviActivity {
}
