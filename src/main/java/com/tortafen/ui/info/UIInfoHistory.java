package com.tortafen.ui.info;

public class UIInfoHistory extends com.tortafen.ui.BaseActivity {
}
