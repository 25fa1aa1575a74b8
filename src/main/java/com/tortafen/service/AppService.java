package com.tortafen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs for as long as the app does, so the system treats the app's process as one with a running
 * service and keeps it, with its engine link and downloads, while the screens are in the
 * background.
 */
public class AppService extends Service
{
	private static final String TAG = "AppService";

	public static void startAppService(Context context)
	{
		context.startService(new Intent(context, AppService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(TAG, "onStartCommand()");
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
