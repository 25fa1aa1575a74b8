package common;

import android.app.Activity;
import android.os.Bundle;

import com.tortafen.utility.BaseGoogleAnalytics;

/**
 * Screen views and events of the feature pages, sent through the app's Google Analytics tracker:
 * an event's category is its name, each bundle entry an action with its value as label.
 */
public class Analytics {

	public static void logScreen(Activity activity, String screenName) {
		BaseGoogleAnalytics.startEasyTrackerThenSendPageView(activity, screenName);
	}

	public static void logEvent(Activity activity, String name, Bundle params) {
		for (String key : params.keySet())
			BaseGoogleAnalytics.gaCreateEvent(activity, name, key, String.valueOf(params.get(key)));
	}
}
