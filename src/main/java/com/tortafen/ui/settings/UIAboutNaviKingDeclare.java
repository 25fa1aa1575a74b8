/*
 * Shows the declaration page reached from UIAboutNaviKing.btnOnClickDeclare, by inflating its
 * layout and setting action menu mode 0; it reads no bundle extras and registers no listeners.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

/**
 * <pre>
 * About NaviKing Declaration 第三方授權聲明
 * </pre>
 */
public class UIAboutNaviKingDeclare extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
	}

	@Override
	public int getLayoutId() {
		
		return R.layout.info_about_naviking_declare;
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public void setListener() {

	}

}
