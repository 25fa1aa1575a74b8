/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics of Play
 * services analytics), which the served play-services-analytics AAR does not hold. It sends
 * nothing: trackers record their hits here, in the order they were sent.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;
	private static final List<Map<String, String>> sSentHits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleAnalytics();
		return sInstance;
	}

	/** A tracker configured by the given XML resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker(configResId);
	}

	public void reportActivityStop(Activity activity) {
	}

	/** The hits all trackers have sent so far. */
	public static List<Map<String, String>> getSentHits() {
		synchronized (sSentHits) {
			return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sSentHits));
		}
	}

	static void record(Map<String, String> hit) {
		synchronized (sSentHits) {
			sSentHits.add(hit);
		}
	}
}
