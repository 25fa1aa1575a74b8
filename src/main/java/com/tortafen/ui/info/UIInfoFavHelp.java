package com.tortafen.ui.info;

public class UIInfoFavHelp extends com.tortafen.ui.BaseActivity {
}
