package com.tortafen.ui.info;

public abstract class BaseCallerHandleActivity extends com.tortafen.ui.BaseActivity {
}
