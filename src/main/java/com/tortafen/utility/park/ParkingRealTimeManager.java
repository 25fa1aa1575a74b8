package com.tortafen.utility.park;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.ParkingData;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Keeps the real-time parking data of the last search, keyed by ukcode, for the list and the map.
 */
public class ParkingRealTimeManager {

	private static final String TAG = "ParkingRealTimeManager";

	/** Map data older than this has no ukcodes the server knows. */
	static final String MIN_MAP_VERSION = "20140101";

	static ParkingRealTimeManager sInstance;

	HashMap<String, ParkingData> mParkingDataMap;

	/** Told on the main thread how a request goes. */
	public interface WebCallback {
		void onStart();

		void onSuccess();

		void onFail();
	}

	public static synchronized ParkingRealTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ParkingRealTimeManager();
		}
		return sInstance;
	}

	/** The data of the last successful request, null when there is none. */
	public HashMap<String, ParkingData> getParkingDataMap() {
		return mParkingDataMap;
	}

	public void clearData() {
		mParkingDataMap = null;
	}

	public boolean isMapVersionSupport(Context ctx) {
		return Utility.getMapVersion(ctx).compareTo(MIN_MAP_VERSION) >= 0;
	}

	/** Whether the search is the parking kind, which has a map of its own. */
	public boolean isShowParkingMap(Context ctx, String kindName) {
		return ctx.getString(R.string.ui_navi_menu_parking).equals(kindName);
	}

	/**
	 * Fetches the data of the lots with these ukcodes (of the engine results dbResults) on a
	 * thread of its own. On success the data replaces the kept one; on failure the kept data stays.
	 */
	public void syncExtraParkingDataFromWeb(Context ctx, final ArrayList<String> ubCodeList,
			ArrayList<NDB_RESULT> dbResults, final WebCallback callback) {
		final Context appCtx = ctx.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParkingByUKsResult result = WebAgent.getParkingByUKs(appCtx,
						new GasStationsUKArrayInfo("", ubCodeList));
				final boolean success = result != null && result.isSuccess();
				if (success) {
					mParkingDataMap = result.getParkingDataMap();
				}
				Log.i(TAG, "parking lots " + (success ? mParkingDataMap.size() : "failed"));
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
		}, TAG).start();
	}
}
