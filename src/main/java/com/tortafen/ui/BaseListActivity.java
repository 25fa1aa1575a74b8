package com.tortafen.ui;

public abstract class BaseListActivity extends BaseActivity {
}
