package com.tortafen.api.caller;

import android.net.Uri;

import com.tortafen.api.exception.ApiException;
import com.tortafen.api.model.CallerData;

/**
 * Hands a target to the navigation app through its scheme:
 * naviking3d://navi?lat=..&lng=..&engine=..&name=..&type=..
 */
public class NaviKing3dCaller {

	public static final String SCHEME = "naviking3d";

	public static String createScheme(CallerData data) {
		return new Uri.Builder().scheme(SCHEME).authority("navi")
				.appendQueryParameter("lat", String.valueOf(data.getLat()))
				.appendQueryParameter("lng", String.valueOf(data.getLng()))
				.appendQueryParameter("engine", String.valueOf(data.getEngineSelected()))
				.appendQueryParameter("name", data.getTargetName())
				.appendQueryParameter("type", String.valueOf(data.getType()))
				.build().toString();
	}

	/** The target of a scheme URL made by {@link #createScheme}. */
	public static CallerData parseSchemeUrl(String url) throws ApiException {
		Uri uri = Uri.parse(url);
		// Only the scheme is checked, so any authority is accepted.
		if (!SCHEME.equals(uri.getScheme()))
			throw new ApiException("not a " + SCHEME + " URL: " + url);
		try {
			// A missing lat or lng makes parseDouble throw NullPointerException, and a missing
			// engine or type makes parseInt throw NumberFormatException. Both become an
			// ApiException. A missing name is not checked and stays null.
			return new CallerData(Double.parseDouble(uri.getQueryParameter("lat")), Double.parseDouble(uri.getQueryParameter("lng")),
					Integer.parseInt(uri.getQueryParameter("engine")), uri.getQueryParameter("name"),
					Integer.parseInt(uri.getQueryParameter("type")));
		} catch (NumberFormatException | NullPointerException e) {
			throw new ApiException("bad " + SCHEME + " URL: " + url);
		}
	}
}
