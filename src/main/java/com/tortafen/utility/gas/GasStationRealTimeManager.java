package com.tortafen.utility.gas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortafen.model.GasStationData;
import com.tortafen.model.GasStationsByUKsResult;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Keeps the real-time gas station data of the last search, keyed by ukcode, for the list and the
 * map.
 */
public class GasStationRealTimeManager {

	private static final String TAG = "GasStationRealTimeManager";

	/** Map data older than this has no ukcodes the server knows. */
	static final String MIN_MAP_VERSION = "20140101";

	static GasStationRealTimeManager sInstance;

	HashMap<String, GasStationData> mGasStationDataMap;

	/** Told on the main thread how a request goes. */
	public interface WebCallback {
		void onStart();

		void onSuccess();

		void onFail();
	}

	public static synchronized GasStationRealTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new GasStationRealTimeManager();
		}
		return sInstance;
	}

	/** The data of the last successful request, null when there is none. */
	public HashMap<String, GasStationData> getGasStationDataMap() {
		return mGasStationDataMap;
	}

	public void clearData() {
		mGasStationDataMap = null;
	}

	public boolean isMapVersionSupport(Context ctx) {
		return Utility.getMapVersion(ctx).compareTo(MIN_MAP_VERSION) >= 0;
	}

	/** Whether the search is the gas station kind, which has a map of its own. */
	public boolean isShowGasStationMap(Context ctx, String kindName) {
		return ctx.getString(R.string.ui_navi_menu_gas_station).equals(kindName);
	}

	/**
	 * Fetches the data of the stations with these ukcodes (of the engine results dbResults) on a
	 * thread of its own. On success the data replaces the kept one; on failure the kept data stays.
	 */
	public void syncExtraGasStationsDataFromWeb(Context ctx, final ArrayList<String> ubCodeList,
			ArrayList<NDB_RESULT> dbResults, final WebCallback callback) {
		final Context appCtx = ctx.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				GasStationsByUKsResult result = WebAgent.getGasStationsByUKs(appCtx,
						new GasStationsUKArrayInfo("", ubCodeList));
				final boolean success = result != null && result.isSuccess();
				if (success) {
					mGasStationDataMap = result.getGasStationDataMap();
				}
				Log.i(TAG, "gas stations " + (success ? mGasStationDataMap.size() : "failed"));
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
