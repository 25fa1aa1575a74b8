package com.tortafen.utility;

import android.app.Activity;
import android.content.Context;

/**
 * Usage reports, sent as Analytics events.
 */
public class NavikingTracking
{
	static final String CATEGORY_TRACKING = "tracking";
	static final String ACTION_INVALID_ADDRESS = "invalid_address";
	static final String ACTION_EXTERNAL_SD_NOT_WRITABLE = "external_sd_not_writable";

	public static class ServerAgent
	{
		/**
		 * Reports an address search that only found a fuzzy match. The value is 1 for a fuzzy
		 * result, 0 otherwise.
		 */
		public static void uploadInvaildAddr(Context context, String address, boolean isFuzzyResult)
		{
			send(context, ACTION_INVALID_ADDRESS, address, isFuzzyResult ? 1L : 0L);
		}

		/**
		 * Reports that a map download could not use the external card, with the failed path.
		 */
		public static void externalSdCardCanNotUseWhenDownloadMap(Context context)
		{
			send(context, ACTION_EXTERNAL_SD_NOT_WRITABLE,
					DataDirectoryHelper.UnzipFolder.creatFileFailPath, null);
		}

		static void send(Context context, String action, String label, Long value)
		{
			if (context instanceof Activity)
				BaseGoogleAnalytics.gaCreateEvent((Activity) context, CATEGORY_TRACKING, action, label, value);
		}
	}
}
