package com.tortafen.ui;

public class UIDeclareActivity extends BaseActivity {
}
