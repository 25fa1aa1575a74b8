package com.tortafen.api.ad;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Registers the device for push messages (Firebase Cloud Messaging) when the app has a Firebase
 * set-up; without one, push messages are off.
 */
public class GcmManager {

	private static final String TAG = "GcmManager";

	public static void register(Context context) {
		if (FirebaseApp.getApps(context).isEmpty()) {
			Log.i(TAG, "no Firebase set-up, push messages off");
			return;
		}
		// Firebase registers the device and hands the token to the app's messaging service.
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
	}
}
