package com.tortafen.ui;

public abstract class BasePreferenceActivity extends BaseActivity {
}
