package com.tortafen.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * Mails to customer service through the device's mail app: a subject naming the app and its
 * version, a body with the app and device details, and optionally attached files (GPS logs).
 */
public class MailHelper {

	private static final String TAG = "MailHelper";

	/** The app's name and version, e.g. "NaviKing 3.1.0". */
	public static String getAppNameAndReportSubject(Context context) {
		return context.getString(R.string.app_name) + " " + UtilityApi.AppInfo.getAppVersionName(context);
	}

	/** App, version, device and system lines, and the device id, for the support staff. */
	public static String getAppAndDeviceInfo(Context context) {
		return "\n\n" + getAppNameAndReportSubject(context)
				+ "\n" + Build.MANUFACTURER + " " + Build.MODEL
				+ "\nAndroid " + Build.VERSION.RELEASE
				+ "\n" + context.getString(R.string.customer_service_info_device_id) + UtilityApi.getDeviceId(context);
	}

	public static void sendMail(Activity activity, String[] to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		fill(intent, to, subject, body);
		start(activity, intent, false);
	}

	/**
	 * Sends the files as attachments; withChooser lets the user pick the mail app each time.
	 */
	public static void sendMailWithFile(Activity activity, String[] to, String subject, String body,
			ArrayList<Uri> uris, boolean withChooser) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		fill(intent, to, subject, body);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		start(activity, intent, withChooser);
	}

	static void fill(Intent intent, String[] to, String subject, String body) {
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
	}

	static void start(Activity activity, Intent intent, boolean withChooser) {
		try {
			activity.startActivity(withChooser ? Intent.createChooser(intent, null) : intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no mail app", e);
		}
	}
}
