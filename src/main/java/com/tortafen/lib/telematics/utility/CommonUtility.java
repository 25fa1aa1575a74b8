package com.tortafen.lib.telematics.utility;

/**
 * Shared helpers of the telematics library.
 */
public class CommonUtility {

	public static long currentTimeMillis() {
		return NaviKingApiHelper.currentTimeMillis();
	}
}
