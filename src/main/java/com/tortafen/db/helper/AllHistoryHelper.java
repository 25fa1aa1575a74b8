package com.tortafen.db.helper;

import android.content.Context;
import android.util.Log;

import com.tortafen.db.AllHistoryDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Records the places the user opens into the history, each with its favorite type (see
 * FavoriteHelper). The adapter is opened and closed around every write.
 */
public class AllHistoryHelper<T extends AllHistoryDBAdapter> {

	private static final String TAG = "AllHistoryHelper";

	final Context mContext;
	final T mAdapter;

	public AllHistoryHelper(Context ctx, T adapter) {
		mContext = ctx;
		mAdapter = adapter;
	}

	/**
	 * Adds a copy of the item with the given type. A null item adds nothing.
	 */
	public void addToHistoryWithType(FavItemN3 item, int type) {
		if (item == null) {
			return;
		}
		FavItemN3 history = copy(item);
		history.basicOption = type;
		write(history);
	}

	/**
	 * Adds an engine search result: its name, address, region, phone, ubcode, position and road.
	 * A null result adds nothing.
	 */
	public void addToHistoryWithType(NDB_RESULT result, int type) {
		if (result == null) {
			return;
		}
		NDB_RESULT_MIX mix = SearchEngine.getMixByNDBResult(result);
		FavItemN3 history = new FavItemN3();
		if (mix != null) {
			history.setName(mix.name);
			history.setAddr(mix.address);
			history.setRegion(mix.admin_name);
			history.phoneNumber = mix.telephone == null ? "" : mix.telephone;
			history.bufferString = mix.getUbcode() == null ? "" : mix.getUbcode();
		}
		history.setLatLon(EvvovoApi.PROJ_MaptoWGS84(result.x, result.y));
		history.road_id = result.roadid_and_se;
		history.basicOption = type;
		write(history);
	}

	void write(FavItemN3 history) {
		try {
			mAdapter.open();
			mAdapter.insertHistory(history);
		} catch (RuntimeException e) {
			Log.w(TAG, "history not written", e);
		} finally {
			mAdapter.close();
		}
	}

	static FavItemN3 copy(FavItemN3 item) {
		FavItemN3 history = new FavItemN3();
		history.setName(item.poiName);
		history.setAddr(item.location);
		history.setRegion(item.region);
		history.phoneNumber = item.phoneNumber == null ? "" : item.phoneNumber;
		history.bufferString = item.bufferString == null ? "" : item.bufferString;
		history.lat = item.lat;
		history.lon = item.lon;
		history.road_id = item.road_id;
		return history;
	}
}
