package com.tortafen.utility;

import android.content.Context;
import android.util.Log;

import com.tortafen.model.WebResultAbstract;
import com.tortafen.web.WebAgent;

/**
 * The carrier 4G pass of the Google Play Std (lite) builds. The pass has to be confirmed by the
 * carrier's server; its answer is kept as the pass status.
 */
public class Cht4GPassAgent
{
	private static final String TAG = "Cht4GPassAgent";

	/** Asks the server in the background; the application's start does not wait for it. */
	public static void checkCht4gPassIfGooglePlayLite(final Context context)
	{
		int appVersion = DeviceHelper.getAppVerion(context);
		boolean isGooglePlayLite = appVersion == DeviceHelper.GOOGLE_STD
				|| appVersion == DeviceHelper.N5_GOOGLEPLAY_STD;
		if (isGooglePlayLite) {
			new Thread(() -> {
				boolean pass = WebAgent.checkCht4gPass(context).getResultCode() == WebResultAbstract.RESULT_SUCCESS;
				Log.i(TAG, "4G pass: " + pass);
				SettingsManager.Cht4gPass.setCht4gPassStatus(context, pass);
			}).start();
		}
	}
}
