package com.tortafen.ui.navi;

public class MapViewActivity extends com.tortafen.ui.BaseActivity {
}
