package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.SettingsManager;

/**
 * Shown instead of the favourites on their first use (see checkShowFirstUseFav): explains the
 * favourites, then records the first use and opens them.
 */
public class UIInfoFavHelp extends BaseActivity {
	private static final String TAG = "UIInfoFavHelp";

	@Override
	public int getLayoutId() {
		return R.layout.ui_info_fav_help;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_info_fav_help_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsManager.setFirstUseFav(UIInfoFavHelp.this, 1);
				startActivity(new Intent(UIInfoFavHelp.this, UIInfoFav.class));
				finish();
			}
		});
	}
}
