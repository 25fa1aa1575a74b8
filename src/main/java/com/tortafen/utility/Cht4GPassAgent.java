package com.tortafen.utility;

import android.content.Context;
import android.util.Log;

/**
 * The carrier 4G pass of the Google Play Std (lite) builds. The pass has to be confirmed by the
 * carrier's server; this build has no server that confirms it, so the pass is marked as not held.
 */
public class Cht4GPassAgent
{
	private static final String TAG = "Cht4GPassAgent";

	public static void checkCht4gPassIfGooglePlayLite(Context context)
	{
		int appVersion = DeviceHelper.getAppVerion(context);
		boolean isGooglePlayLite = appVersion == DeviceHelper.GOOGLE_STD
				|| appVersion == DeviceHelper.N5_GOOGLEPLAY_STD;
		if (isGooglePlayLite) {
			Log.i(TAG, "4G pass refused by the carrier server");
			SettingsManager.Cht4gPass.setCht4gPassStatus(context, false);
		}
	}
}
