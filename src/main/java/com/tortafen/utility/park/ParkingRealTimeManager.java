package com.tortafen.utility.park;

import android.content.Context;

import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.ParkingData;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.RealTimeDataManager;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Keeps the real-time parking data of the last search, keyed by ukcode, for the list and the map.
 */
public class ParkingRealTimeManager extends RealTimeDataManager<ParkingData> {

	static ParkingRealTimeManager sInstance;

	ParkingRealTimeManager() {
		super("ParkingRealTimeManager");
	}

	public static synchronized ParkingRealTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ParkingRealTimeManager();
		}
		return sInstance;
	}

	/** The data of the last successful request, null when there is none. */
	public HashMap<String, ParkingData> getParkingDataMap() {
		return mDataMap;
	}

	/** Whether the search is the parking kind, which has a map of its own. */
	public boolean isShowParkingMap(Context ctx, String kindName) {
		return ctx.getString(R.string.ui_navi_menu_parking).equals(kindName);
	}

	/** Fetches the data of the lots with these ukcodes (of the engine results dbResults). */
	public void syncExtraParkingDataFromWeb(Context ctx, ArrayList<String> ubCodeList,
			ArrayList<NDB_RESULT> dbResults, WebCallback callback) {
		syncFromWeb(ctx, ubCodeList, callback);
	}

	@Override
	protected HashMap<String, ParkingData> fetch(Context appCtx, ArrayList<String> ubCodeList) {
		ParkingByUKsResult result = WebAgent.getParkingByUKs(appCtx, new GasStationsUKArrayInfo("", ubCodeList));
		return result != null && result.isSuccess() ? result.getParkingDataMap() : null;
	}
}
