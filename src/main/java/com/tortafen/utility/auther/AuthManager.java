package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortafen.OpeningActivity;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.bundle.CommonBundle;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.DeviceHelper;

/**
 * Version and navigation authorisation checks of the custom (A5i) builds.
 */
public class AuthManager
{
	private static final String TAG = "AuthManager";

	/**
	 * True when the app version lies in the band of the given custom version, that is from the
	 * version code up to nine above it. For example, target 110 accepts 110 to 119.
	 */
	public static boolean CheckTargetVersion(Context context, int targetVersion)
	{
		int appVersion = DeviceHelper.getAppVerion(context);
		return appVersion >= targetVersion && appVersion < targetVersion + 10;
	}

	/**
	 * Starts guidance on the chosen route only while the licence is held. Without it the app goes
	 * back to the start screen, where the licence check runs again. The caller has already made
	 * the chosen route the current one, so the index is not passed on.
	 */
	public static void checkNavigationPermission(Activity act, boolean isSimulate, int currentSelectedRouteIndex)
	{
		if (LicenseHelper.isLicensed()) {
			Intent intent = MapViewActivity.getIntentWithCleanTopFlag(act);
			intent.putExtra(CommonBundle.BUNDLE_DO_SIMULATE, isSimulate);
			act.startActivity(intent);
			act.finish();
		} else {
			Log.i(TAG, "checkNavigationPermission(): no licence, back to the licence check");
			OpeningActivity.restartFromStartup(act);
		}
	}

	/**
	 * The name the version screen shows for the installed build: its version name.
	 */
	public static String getPlatformName(Context context)
	{
		return UtilityApi.AppInfo.getAppVersionName(context);
	}
}
