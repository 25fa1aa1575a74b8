/*
 * Shows a system notification for each incoming Firebase push and reports the device's new token
 * and each received push to the server. On a message, the raw RemoteMessage becomes a PushMessage.
 * The notification payload is built from that message, the analytics client id and the last known
 * location. The notification is posted, and then receipt is reported with a fresh read of location
 * and client id. Coordinates default to zero when no location is known or reading it fails.
 */
package com.tortafen.fcm;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import notification.NotificationConfig;
import notification.PushPayload;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.MyLocationManager;

import common.AnalyticsHelper;
import common.NotificationChannelHelper;

import message.PushMessage;

import push.PushRegistrar;
import push.NotificationPoster;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The guard comes after the super call, so the base class still sees a null message; only
        // the conversion and notification are skipped.
        if (remoteMessage == null) return;
        PushMessage pushMessage = PushMessage.fromRemoteMessage(remoteMessage);

        new StringBuilder().append("getPushId:").append(pushMessage.getPushId());
        new StringBuilder().append("getTitle:").append(pushMessage.getTitle());
        new StringBuilder().append("getBody:").append(pushMessage.getBody());
        new StringBuilder().append("getAction:").append(pushMessage.getAction());
        // Receipt is reported from inside showNotification, so this path needs no separate report
        // call.
        showNotification(this, pushMessage, pushMessage.createIntent(this));
    }


    @Override
    public void onNewToken(String s) {
        new StringBuilder().append("onNewToken:").append(s);
        // Every token Firebase issues is handed to the registrar with the service as context.
        PushRegistrar.registerToken(this, s);
    }

    public static void showNotification(
        Context context,
        PushMessage pushMessage,
        Intent intent) {
        // These zeros stay in the payload when there is no last known location or when reading it
        // throws.
        double locationLatitude = 0;
        double locationLongitude = 0;
        String ga_client_id = AnalyticsHelper.getClientId(context);
        Location location = MyLocationManager.getLastKnowLocation(context);
        if (location != null) {
            try {
                locationLatitude = location.getLatitude();
                locationLongitude = location.getLongitude();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PushPayload payload = new PushPayload(
            pushMessage.getPushId(),
            locationLatitude,
            locationLongitude,
            ga_client_id,
            pushMessage.getTitle(),
            pushMessage.getBody()
        );

        // Two icon drawables and a background color resource are passed through to the poster.
        NotificationConfig config = new NotificationConfig(
            R.drawable.notification_icon,
            R.drawable.white_notification_icon,
            R.color.send_notification_background_color
        );

        // Notification channels exist only from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before the builder is posted, so on Android O and above it
            // exists by the time the notification is shown.
            NotificationChannelHelper.createNotificationChannel(context);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tortafen");
        NotificationPoster.postNotification(context, intent, payload, config, builder);
        // This runs after posting and reads location and client id again, independently of the
        // payload above.
        sendPushLocation(context, pushMessage);
    }

    public static void sendPushLocation(Context context, PushMessage pushMessage) {
        double locationLatitude = 0;
        double locationLongitude = 0;
        String ga_client_id = AnalyticsHelper.getClientId(context);
        Location location = MyLocationManager.getLastKnowLocation(context);
        if (location != null) {
            try {
                locationLatitude = location.getLatitude();
                locationLongitude = location.getLongitude();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The report carries the push id, the coordinates (zero when unknown) and the analytics
        // client id.
        PushRegistrar.reportPushReceived(context, pushMessage.getPushId(),
                locationLatitude,
                locationLongitude,
                ga_client_id
        );
    }
}
