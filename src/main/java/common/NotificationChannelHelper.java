/*
 * Registers the one notification channel, titled with the app's name at default importance, that
 * posts refer to by CHANNEL_ID.
 */
package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.tortafen.naviking3d.R;

/**
 * The notification channel the app's push messages are posted in.
 */
public class NotificationChannelHelper {

	public static final String CHANNEL_ID = "tortafen";

	public static void createNotificationChannel(Context context) {
		// NotificationChannel needs API 26 or later; creating an id already registered adds no
		// second channel.
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
	}
}
