package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.SettingsManager;

/**
 * Shown before the first POI or address search: how the search keyboard works. Its button marks
 * the search as used and opens it.
 */
public class UIInfoSearchDemo extends BaseActivity {
	private static final String TAG = "UIInfoSearchDemo";

	boolean isSearchPoi = true;

	@Override
	public int getLayoutId() {
		return R.layout.info_search_demo;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			isSearchPoi = bundle.getBoolean("search_is_poi", true);
		}
	}

	@Override
	public void setListener() {
		findViewById(R.id.search_demo_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsManager.setIsFirstTimeUseTotalSearch(UIInfoSearchDemo.this, isSearchPoi, false);
				startActivity(UiInfoPoiSearch.getIntent(UIInfoSearchDemo.this, isSearchPoi));
				finish();
			}
		});
	}
}
