package com.tortafen.lib.telematics.utility;

/**
 * Debug switches of the telematics library.
 */
public class DebugHelper {

	/** Whether requests go to the development server; a release build never does. */
	public static boolean checkOpenDevUrl() {
		return false;
	}
}
