package com.tortafen.utility.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Decodes the target of a navigation intent from the system or another app: "geo:lat,lon",
 * "geo:0,0?q=lat,lon(name)" or "google.navigation:q=lat,lon". The decoded target is kept until
 * it is used (clear). Address-only queries without coordinates are not decoded.
 */
public class GeoSchemeDecoder {
	private static final String TAG = "GeoSchemeDecoder";

	private static boolean sHasTarget = false;
	private static double sLatitude;
	private static double sLongitude;
	private static String sName = "";

	public static boolean isEmpty() {
		return !sHasTarget;
	}

	public static double getLatitude() {
		return sLatitude;
	}

	public static double getLongitude() {
		return sLongitude;
	}

	public static String getName() {
		return sName;
	}

	public static void clear() {
		sHasTarget = false;
		sLatitude = 0;
		sLongitude = 0;
		sName = "";
	}

	/**
	 * Keeps the target of the intent's data, when it holds one.
	 */
	public static void getSystemNavigationData(Context context, Intent intent) {
		if (intent == null || intent.getData() == null) {
			return;
		}
		decode(intent.getData());
	}

	static void decode(Uri uri) {
		String scheme = uri.getScheme();
		String ssp = uri.getSchemeSpecificPart();
		if (scheme == null || ssp == null) {
			return;
		}

		String coordinates = null;
		String name = "";
		int queryStart = ssp.indexOf("q=");
		if (queryStart >= 0) {
			String query = Uri.decode(ssp.substring(queryStart + 2));
			int amp = query.indexOf('&');
			if (amp >= 0) {
				query = query.substring(0, amp);
			}
			int bracket = query.indexOf('(');
			if (bracket >= 0 && query.endsWith(")")) {
				name = query.substring(bracket + 1, query.length() - 1);
				query = query.substring(0, bracket);
			}
			coordinates = query;
		}
		if ("geo".equals(scheme) && (coordinates == null || !parse(coordinates, name))) {
			int mark = ssp.indexOf('?');
			parse(mark >= 0 ? ssp.substring(0, mark) : ssp, name);
		} else if (coordinates != null) {
			parse(coordinates, name);
		}
	}

	/**
	 * Takes "lat,lon"; (0, 0) and unreadable text are no target.
	 */
	private static boolean parse(String text, String name) {
		String[] parts = text.trim().split(",");
		if (parts.length < 2) {
			return false;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lon = Double.parseDouble(parts[1].trim());
			if (lat == 0 && lon == 0) {
				return false;
			}
			sLatitude = lat;
			sLongitude = lon;
			sName = name;
			sHasTarget = true;
			return true;
		} catch (NumberFormatException e) {
			Log.w(TAG, "Not a position: " + text);
			return false;
		}
	}
}
