/*
 * Builds the download service's notifications: a progress notification with a stop action, a
 * finished-download notification offering restart or dismiss, and a foreground notification. Each
 * opens the launcher activity when tapped, and the stop, restart and dismiss actions are
 * PendingIntents delivered by action string. Builders are returned unposted, so callers pick the
 * ID from the constants here.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tortafen.OpeningActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.service.DownloadService;

public class NotificationHelper {

	public static final int NAVIKING_NOTIFY_ID = 255;

	public static void clearShortcut(Activity activity) {
		// Cancels ID 255, the same value as FOREGROUND_ID and DOWNLOAD_SERVICE_ID, so it removes
		// whichever of those is showing.
		getNoificationManager(activity).cancel(NAVIKING_NOTIFY_ID);
	}

	static NotificationManager getNoificationManager(Activity activity) {
		return (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static Intent getResumeIntent(Context ctx) {
		Intent resultIntent = new Intent(ctx, OpeningActivity.class);
		// MAIN plus LAUNCHER matches a launcher tap, so with the caller's flags the existing task
		// is brought forward instead of a second one starting.
		resultIntent.setAction("android.intent.action.MAIN");
		resultIntent.addCategory("android.intent.category.LAUNCHER");
		return resultIntent;
	}

	public static NotificationCompat.Builder getRestartNotificationBuild(Context ctx) {
		NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(ctx);

		// Uptime truncated to int gives a request code that differs between calls, so service
		// intents of separate notifications do not replace each other.
		int requestCode = (int)SystemClock.uptimeMillis();

		// Open App
		Intent intent = getResumeIntent(ctx);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Fixed REQUEST_CODE with FLAG_ONE_SHOT lets the tap intent fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);

		// Restart App
		Intent restartReceive = new Intent(ctx, DownloadService.class);
		restartReceive.setAction("com.tortafen.service.DownloadService.restart");
		PendingIntent pendingIntentRestart = PendingIntent.getService(ctx, requestCode, restartReceive, PendingIntent.FLAG_CANCEL_CURRENT);

		mBuilder.setSmallIcon(getNotificationIcon());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		}

		mBuilder.setContentTitle(ctx.getString(R.string.dialog_download_db_finish_title));
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setContentText(ctx.getString(R.string.dialog_download_db_finish_msg));

		// Dismiss notification
		Intent emptyIntent = new Intent();
		emptyIntent.setAction("com.tortafen.service.DownloadService.clean.notification");
		// Restart and dismiss share requestCode but differ in action, so they stay separate
		// PendingIntents; the dismiss intent names no component, only an action.
		PendingIntent emptyPendingIntent = PendingIntent.getService(ctx, requestCode, emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT);


		mBuilder.addAction(0, ctx.getString(R.string.dialog_download_db_finish_btn_restart), pendingIntentRestart);
		mBuilder.addAction(0, ctx.getString(R.string.dialog_download_db_finish_btn_next_time), emptyPendingIntent);

		// From API 16 the expanded view shows the full message text.
		if (Build.VERSION.SDK_INT >= 16) {
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			bigText.bigText(ctx.getString(R.string.dialog_download_db_finish_msg));
			mBuilder.setStyle(bigText);
		}

		// The notification is removed when its content is tapped.
		mBuilder.setAutoCancel(true);

		return mBuilder;
	}

	public static NotificationCompat.Builder addDownloadShortcutToNotiMgr(Context ctx, int status, float persent, String title,String message, boolean isHideStopBtn) {

		NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(ctx);

		int requestCode = (int)SystemClock.uptimeMillis();

		Intent intent = getResumeIntent(ctx);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);

		Intent pauseReceive = new Intent(ctx, DownloadService.class);
		pauseReceive.setAction("com.tortafen.service.DownloadService.stop");
		PendingIntent pendingIntentStop = PendingIntent.getService(ctx, requestCode, pauseReceive, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setSmallIcon(getNotificationIcon());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setColor(Color.parseColor("#732f82"));
		}
		
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(pendingIntent);

		if (persent == 100 ) {
			mBuilder.setProgress(100, 100, false);
		}else {
			// Progress is out of 100; a fraction is truncated, so 42.7 shows 42.
			mBuilder.setProgress(100, (int)persent, false);
		}
		mBuilder.setContentText(message);

		// The stop action is omitted when isHideStopBtn is true; FLAG_UPDATE_CURRENT above updates
		// a matching existing stop intent instead of replacing it.
		if(!isHideStopBtn) {
			mBuilder.addAction(R.drawable.btn_stop_normal, "停止", pendingIntentStop);
		}

		return mBuilder;
	}

	private static int getNotificationIcon() {
		// From Lollipop small icons are drawn as a single-colour shape, so a white icon is used
		// there.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.white_notification_icon : R.drawable.notification_icon;
	}

	public static void addLocalDownloadReceive(Context ctx, RemoteViews remoteView, int requestCode) {
		Intent pauseReceive = new Intent(ctx, DownloadService.class);
		pauseReceive.setAction("com.tortafen.service.DownloadService.stop");
		PendingIntent pendingIntentStop = PendingIntent.getService(ctx, requestCode, pauseReceive, PendingIntent.FLAG_UPDATE_CURRENT);
		// Wires btn_pause of a custom layout to the stop action; the caller's requestCode keeps it
		// apart from other stop intents.
		remoteView.setOnClickPendingIntent(R.id.btn_pause, pendingIntentStop);

	}

	public static final int FOREGROUND_ID = 255;
	public static final int DOWNLOAD_SERVICE_ID = 255;
	public static final int DOWNLOAD_SERVICE_RESTRAT_ID = 254;


	/**
	 * Shared by every launcher content intent here; with equivalent intents they match the same
	 * PendingIntent.
	 */
	public static final int REQUEST_CODE = 999;

	private static PendingIntent getForgroundPendingIntent(Context context) {

		Intent resultIntent = new Intent(context, OpeningActivity.class);
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Same request code and an equivalent intent as the content intents above, since intent
		// flags do not affect PendingIntent matching.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, resultIntent, PendingIntent.FLAG_ONE_SHOT);
		return pendingIntent;
	}

	public static Notification getForgroundNotification(Context context, int CONTENT_TITLE_RES_ID, int CONTENT_TEXT_RES_ID) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder
			.setSmallIcon(NotificationHelper.getNotificationIcon())
			.setContentTitle(context.getString(CONTENT_TITLE_RES_ID))
			.setContentText(context.getString(CONTENT_TEXT_RES_ID));

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(Color.parseColor("#732f82"));
		}

		PendingIntent pendingIntent = NotificationHelper.getForgroundPendingIntent(context);
		builder.setContentIntent(pendingIntent);

		// Returns a built Notification rather than a builder; posting it is left to the caller.
		return builder.build();
	}


}
