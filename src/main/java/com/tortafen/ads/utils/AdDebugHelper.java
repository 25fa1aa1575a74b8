package com.tortafen.ads.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Debug switches of the ads module; both are off in a release build.
 */
public class AdDebugHelper {

	/** Whether debug information is shown. */
	public static boolean checkOpen() {
		return false;
	}

	/** Whether ads play through the ExoPlayer dialog instead of the VideoView one. */
	public static boolean checkUsingExoplayer() {
		return false;
	}

	public static void debugToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
