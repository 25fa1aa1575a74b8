package com.tortafen.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the real-time data of the last search, keyed by ukcode, for the list and the map. The
 * gas station and parking managers differ only in the request they send.
 */
public abstract class RealTimeDataManager<D> {

	/** Map data older than this has no ukcodes the server knows. */
	static final String MIN_MAP_VERSION = "20140101";

	private final String mTag;

	protected HashMap<String, D> mDataMap;

	/** Told on the main thread how a request goes. */
	public interface WebCallback {
		void onStart();

		void onSuccess();

		void onFail();
	}

	protected RealTimeDataManager(String tag) {
		mTag = tag;
	}

	/**
	 * Asks the server for the data of these ukcodes; null when the request fails. Runs off the
	 * main thread.
	 */
	protected abstract HashMap<String, D> fetch(Context appCtx, ArrayList<String> ubCodeList);

	public void clearData() {
		mDataMap = null;
	}

	public boolean isMapVersionSupport(Context ctx) {
		return Utility.getMapVersion(ctx).compareTo(MIN_MAP_VERSION) >= 0;
	}

	/**
	 * Fetches the data of these ukcodes on a thread of its own. On success the data replaces the
	 * kept one; on failure the kept data stays.
	 */
	protected void syncFromWeb(Context ctx, final ArrayList<String> ubCodeList, final WebCallback callback) {
		final Context appCtx = ctx.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, D> data = fetch(appCtx, ubCodeList);
				final boolean success = data != null;
				if (success) {
					mDataMap = data;
				}
				Log.i(mTag, success ? data.size() + " items" : "failed");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callback.onSuccess();
						} else {
							callback.onFail();
						}
					}
				});
			}
		}, mTag).start();
	}
}
