/*
 * Stand-in for com.cyberon.debug.Debug of the Cyberon voice engine (not served): its debug log,
 * written to Android's log.
 */
package com.cyberon.debug;

import android.util.Log;

public class Debug {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
