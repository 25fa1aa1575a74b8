package com.tortafen.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats distances and times for display.
 */
public class FormalString {

	/**
	 * Metres as text: below 1000 in metres ("999m"), from 1000 in kilometres with one decimal
	 * ("1.5km"). Negative values count as 0.
	 */
	public static String convertEngineDistanceToKwDistance(int meters) {
		if (meters < 1000) {
			return Math.max(meters, 0) + "m";
		}
		return String.format(Locale.US, "%.1fkm", meters / 1000f);
	}

	/**
	 * Seconds since 1970 as Taiwan time, "yyyy/MM/dd HH:mm", or only the date when withTime is
	 * false. 0 (never) gives "-".
	 */
	public static String getDisplayFavorteTime(long seconds, boolean withTime) {
		if (seconds <= 0) {
			return "-";
		}
		SimpleDateFormat format = new SimpleDateFormat(withTime ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd",
				Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
		return format.format(new Date(seconds * 1000));
	}

	/**
	 * True for null, empty text or text of white space only.
	 */
	public static boolean isAllSpace(String text) {
		return text == null || text.trim().length() == 0;
	}
}
