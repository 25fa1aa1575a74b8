package com.tortafen.utility.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Decodes a destination that another app hands over through the system navigation intents:
 * "geo:lat,lon", "geo:lat,lon?q=lat,lon(label)", "geo:0,0?q=address" and
 * "google.navigation:q=lat,lon". A destination needs coordinates; an address-only query is not
 * decoded. The last decoded destination is kept until it is cleared.
 */
public class GeoSchemeDecoder
{
	private static final String TAG = "GeoSchemeDecoder";

	private static boolean mHasPosition = false;
	private static double mLatitude;
	private static double mLongitude;
	private static String mName;

	public static boolean isEmpty()
	{
		return !mHasPosition;
	}

	/**
	 * Decodes the intent's data when it is a geo or navigation URI; anything else leaves the
	 * kept destination as it is.
	 */
	public static void getSystemNavigationData(Activity activity, Intent intent)
	{
		Uri uri = intent != null ? intent.getData() : null;
		if (uri == null)
			return;
		decode(uri.toString());
		Log.i(TAG, "decoded:" + mHasPosition + ", " + mLatitude + "," + mLongitude + ", " + mName);
	}

	static void decode(String uriText)
	{
		String body;
		if (uriText.startsWith("geo:"))
			body = uriText.substring("geo:".length());
		else if (uriText.startsWith("google.navigation:"))
			body = uriText.substring("google.navigation:".length());
		else
			return;

		String query = null;
		int q = body.indexOf('?');
		String path = q >= 0 ? body.substring(0, q) : body;
		String params = q >= 0 ? body.substring(q + 1) : (path.startsWith("q=") ? path : "");
		for (String param : params.split("&")) {
			if (param.startsWith("q="))
				query = Uri.decode(param.substring(2).replace('+', ' '));
		}

		clear();
		String label = null;
		if (query != null) {
			int open = query.indexOf('(');
			if (open >= 0 && query.endsWith(")")) {
				label = query.substring(open + 1, query.length() - 1);
				query = query.substring(0, open).trim();
			}
			setPosition(query);
		}
		if (!mHasPosition && !path.startsWith("q="))
			setPosition(path);
		if (mHasPosition && mLatitude == 0 && mLongitude == 0)
			mHasPosition = false;

		mName = mHasPosition ? label : null;
	}

	/**
	 * Takes "lat,lon" (extra ";u=..." ignored) as the position; false when it is not one.
	 */
	static boolean setPosition(String text)
	{
		String[] parts = text.split(";")[0].split(",");
		if (parts.length != 2)
			return false;
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lon = Double.parseDouble(parts[1].trim());
			if (Math.abs(lat) > 90 || Math.abs(lon) > 180)
				return false;
			mLatitude = lat;
			mLongitude = lon;
			mHasPosition = true;
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static double getLatitude()
	{
		return mLatitude;
	}

	public static double getLongitude()
	{
		return mLongitude;
	}

	/** The label given with the coordinates, or null. */
	public static String getName()
	{
		return mName;
	}

	/** Forgets the kept destination once it has been used. */
	public static void clear()
	{
		mHasPosition = false;
		mLatitude = 0;
		mLongitude = 0;
		mName = null;
	}
}
