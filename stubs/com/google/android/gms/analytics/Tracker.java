/*
 * Stand-in for Google Analytics' Tracker (Play services analytics, not in the served AAR). send()
 * records the hit with GoogleAnalytics, adding the current screen name; nothing leaves the app.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final int mConfigResId;
	private String mScreenName;
	private boolean mAdvertisingIdCollection;

	Tracker(int configResId) {
		mConfigResId = configResId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		mAdvertisingIdCollection = enabled;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (mScreenName != null)
			hit.put("&cd", mScreenName);
		GoogleAnalytics.record(hit);
	}
}
