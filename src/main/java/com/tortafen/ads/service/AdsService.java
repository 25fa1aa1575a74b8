package com.tortafen.ads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tortafen.ads.model.GetVideoAdRealTimeResult;
import com.tortafen.ads.web.api.GetPassTask;
import com.tortafen.ads.web.api.GetVideoAdRealTimeTask;

/**
 * Runs the ads requests off a screen: on start it gets the pass for the signed-in account, or with
 * {@link #ACTION_PLAY} asks for an ad, then stops.
 */
public class AdsService extends Service {

	private static final String TAG = "AdsService";
	public static final String ACTION_PLAY = "com.tortafen.ads.PLAY";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
			new GetVideoAdRealTimeTask(this, false, result -> {
				Log.i(TAG, "ad: " + (result == null ? "no reply" : new GetVideoAdRealTimeResult(result).getOutputMsg()));
				stopSelf(startId);
			}).execute();
		} else {
			new GetPassTask(this, false, result -> stopSelf(startId)).execute();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
