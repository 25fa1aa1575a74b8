package com.tortafen.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Per-module debug switches and the log and toast calls that honour them. Each switch follows
 * developer mode, so release builds log nothing through here.
 */
public class DebugLog
{
	public static final boolean OPENING_ACTIVITY = DebugHelper.checkOpen();
	public static final boolean PERMISSION = DebugHelper.checkOpen();
	public static final boolean DOWNLOAD_SERVICE = DebugHelper.checkOpen();
	public static final boolean MY_LOCATION_MANAGER = DebugHelper.checkOpen();
	public static final boolean GAS_STATIONS = DebugHelper.checkOpen();
	public static final boolean PARKING = DebugHelper.checkOpen();

	/**
	 * Writes a debug line only when the given switch is on.
	 */
	public static void logD(boolean isOpen, String tag, String message)
	{
		if (isOpen)
			Log.d(tag, message);
	}

	/**
	 * Shows a short toast only when the given switch is on.
	 */
	public static void toast(Context context, boolean isOpen, String message)
	{
		if (isOpen && context != null)
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
