package com.tortafen.lib.telematics.utility;

import android.util.Log;

/**
 * Debug logging of the telematics library.
 */
public class DebugLog {

	public static void debugLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
