package com.tortafen.ui;

public abstract class BaseSettingActivity extends BaseActivity {
}
