package com.tortafen.utility.gas;

import android.content.Context;

import com.tortafen.model.GasStationData;
import com.tortafen.model.GasStationsByUKsResult;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.RealTimeDataManager;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Keeps the real-time gas station data of the last search, keyed by ukcode, for the list and the
 * map.
 */
public class GasStationRealTimeManager extends RealTimeDataManager<GasStationData> {

	static GasStationRealTimeManager sInstance;

	GasStationRealTimeManager() {
		super("GasStationRealTimeManager");
	}

	public static synchronized GasStationRealTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new GasStationRealTimeManager();
		}
		return sInstance;
	}

	/** The data of the last successful request, null when there is none. */
	public HashMap<String, GasStationData> getGasStationDataMap() {
		return mDataMap;
	}

	/** Whether the search is the gas station kind, which has a map of its own. */
	public boolean isShowGasStationMap(Context ctx, String kindName) {
		return ctx.getString(R.string.ui_navi_menu_gas_station).equals(kindName);
	}

	/** Fetches the data of the stations with these ukcodes (of the engine results dbResults). */
	public void syncExtraGasStationsDataFromWeb(Context ctx, ArrayList<String> ubCodeList,
			ArrayList<NDB_RESULT> dbResults, WebCallback callback) {
		syncFromWeb(ctx, ubCodeList, callback);
	}

	@Override
	protected HashMap<String, GasStationData> fetch(Context appCtx, ArrayList<String> ubCodeList) {
		GasStationsByUKsResult result = WebAgent.getGasStationsByUKs(appCtx, new GasStationsUKArrayInfo("", ubCodeList));
		return result != null && result.isSuccess() ? result.getGasStationDataMap() : null;
	}
}
