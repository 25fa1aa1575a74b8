package com.tortafen.ui;

public abstract class BaseActivity2 extends BaseActivity {
}
