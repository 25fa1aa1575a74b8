package com.tortafen.utility;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Extras shared by the info and map screens.
 */
public class IntentHelper {

	/** Extra holding the icon bitmap of the target; BaseNaviActivity reads it. */
	public static final String KEY_ICON_BITMAP = "IconBitmap";

	/**
	 * Adds the target's icon to the intent; a null bitmap adds nothing.
	 */
	public static void appendIconBitmap(Intent intent, Bitmap icon) {
		if (intent != null && icon != null) {
			intent.putExtra(KEY_ICON_BITMAP, icon);
		}
	}
}
