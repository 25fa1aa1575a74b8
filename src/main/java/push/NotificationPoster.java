/*
 * Builds and posts a notification for a push from the config's icons and colour and the payload's
 * title and body; tapping it starts the given intent and dismisses the notification.
 */
package push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import notification.NotificationConfig;
import notification.PushPayload;

/**
 * Shows a push as a notification that opens the intent when tapped; one notification a push id.
 */
public class NotificationPoster {

	public static void postNotification(Context context, Intent intent, PushPayload payload,
			NotificationConfig config, NotificationCompat.Builder builder) {
		// The push id's hash is both the notification id and the PendingIntent request code, so
		// posting the same push id again replaces the earlier notification and updates its intent
		// instead of adding another.
		int id = payload.getPushId().hashCode();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(config.getSmallIcon())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), config.getLargeIcon()))
				.setColor(ContextCompat.getColor(context, config.getColor()))
				.setContentTitle(payload.getTitle())
				.setContentText(payload.getBody())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
