package com.tortafen.web;

import android.util.Log;

import com.tortafen.lib.telematics.web.ServerAddress;

/**
 * Sends the app's requests: each is a JSON body posted to the server's "/api/" + action, through
 * the telematics library's sender. The server is the one that {@link ServerAddress} sets. Keeps the
 * last raw reply for the screens that read the server's own wording.
 */
public class WebService {

	private static final String TAG = "WebService";
	public static final int TIMEOUT_MILLISEC = com.tortafen.lib.telematics.web.WebService.TIMEOUT_MILLISEC;
	static final String API_PATH = "/api/";

	private static volatile String mPostResult;

	public static String getBaseUrl() {
		return ServerAddress.getServer() + API_PATH;
	}

	/** Posts the body to the action; the reply, or null when there is no network, no server or an HTTP error. */
	public static String post(String action, String jsonBody) {
		String result = null;
		try {
			result = com.tortafen.lib.telematics.web.WebService.fetchResultByPostData(getBaseUrl() + action, jsonBody, TIMEOUT_MILLISEC);
		} catch (Exception e) {
			Log.w(TAG, action + " failed", e);
		}
		mPostResult = result;
		return result;
	}

	/** The last raw reply, "null" when the last request got none. */
	public static String getPostResult() {
		return String.valueOf(mPostResult);
	}
}
