/*
 * Opens an app's store page by viewing a market: details link for the package name; when no
 * installed app can handle that link, the failure is only logged and nothing opens.
 */
package market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens an app's page in the device's app store.
 */
public class MarketLauncher {

	private static final String TAG = "MarketLauncher";

	public static void openStorePage(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no app store", e);
		}
	}
}
