package com.tortafen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.info.BaseCallerHandleActivity;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoMain;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.settings.UIAboutNaviKingVersionInfo;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.SettingsManager;

/**
 * Home menu of the editions that start with a menu rather than the map: navigation (the map),
 * search, favourites, history and settings. It stays open under the screens it opens; a home
 * tap on those screens comes back here.
 */
public class UIHome extends BaseCallerHandleActivity {
	private static final String TAG = "UIHome";

	/**
	 * The first screen after start: the version information once after the app was updated to a
	 * new version, else the home menu. The version seen is stored, so the information shows once.
	 */
	public static Class<? extends Activity> getIntentClassAfterCheckVersionUpdateStatus(Context ctx) {
		String currentVersion = UtilityApi.AppInfo.getAppVersionName(ctx);
		String seenVersion = SettingsManager.getIsVersionUpdateSearch(ctx);
		SettingsManager.setIsVersionUpdateSearch(ctx, currentVersion);

		boolean isUpdated = seenVersion != null && currentVersion != null && !seenVersion.equals(currentVersion);
		Log.i(TAG, "version " + seenVersion + " -> " + currentVersion);
		return isUpdated ? UIAboutNaviKingVersionInfo.class : UIHome.class;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_home;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void setListener() {
		setOpenOnClick(R.id.ui_home_navigation, MapViewActivity.class);
		setOpenOnClick(R.id.ui_home_search, UIInfoMain.class);
		setOpenOnClick(R.id.ui_home_history, UIInfoHistory.class);
		setOpenOnClick(R.id.ui_home_settings, UISettingsTotalActivity.class);
		findViewById(R.id.ui_home_favorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(checkShowFirstUseFav(UIInfoFav.class));
			}
		});
	}

	private void setOpenOnClick(int viewId, final Class<? extends Activity> target) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(target);
			}
		});
	}

	/**
	 * A target handed over by another app or the system is navigated to from the home menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getCallerData() != null) {
			naviTo();
		}
	}
}
