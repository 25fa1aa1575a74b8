package com.tortafen.ui;

public class UIHome extends BaseActivity {
}
