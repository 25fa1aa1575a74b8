package com.tortafen.ads.utils;

/**
 * String helpers of the ads module.
 */
public class UtilityApi {

	public static boolean checkStringNotEmpty(String str) {
		return str != null && str.length() > 0 && !str.equals("null");
	}
}
