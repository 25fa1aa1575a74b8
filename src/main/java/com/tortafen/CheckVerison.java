package com.tortafen;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.utility.SettingsManager;

/**
 * Tells whether the app was updated since the version name last saved here.
 */
public class CheckVerison {

	private static final String PREF_LAST_VERSION_NAME = "CheckVersionLastVersionName";

	/** True when the installed version name differs from the saved one (also on first use). */
	public static boolean isVersionUpdate(Context ctx) {
		String saved = SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
				.getString(PREF_LAST_VERSION_NAME, null);
		return !UtilityApi.AppInfo.getAppVersionName(ctx).equals(saved);
	}

	public static void saveVersionName(Context ctx) {
		SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit()
				.putString(PREF_LAST_VERSION_NAME, UtilityApi.AppInfo.getAppVersionName(ctx)).commit();
	}
}
