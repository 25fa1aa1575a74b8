/*
 * Turns a JSON array of parking lots into ParkingData objects keyed by their "ukcode" value, then
 * serves them as a list or as the map itself. Each call to parsingData replaces the map, and both
 * getters read whatever the last call left.
 */
package com.tortafen.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingByUKsResult extends WebResultAbstract {

	HashMap<String, ParkingData> mParkingDataList;

	public ParkingByUKsResult(JSONObject jsonData) {
		super(jsonData);
	}

	public ParkingByUKsResult(String jsonData) {
		super(jsonData);
	}

	/**
	 * Every key is read with an opt method, so a missing string becomes "" and a missing lat or
	 * lon becomes NaN. An entry that repeats a ukcode overwrites the earlier one, and entries
	 * without a ukcode all collapse under "". A JSONException from a non-object element stops the
	 * loop but keeps the entries already stored.
	 */
	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			mParkingDataList = new HashMap<String, ParkingData>();

			for (int i = 0; i < _jsonResult.length(); i++) {
				JSONObject jsonItem = _jsonResult.getJSONObject(i);
				String name = jsonItem.optString("name");
				String address = jsonItem.optString("address");
				String tel = jsonItem.optString("tel");
				String ukCode = jsonItem.optString("ukcode");

				String flagRealtime = jsonItem.optString("flag_realtime");
				String e_Stall = jsonItem.optString("e_stall");
				String t_Stall = jsonItem.optString("t_stall");

				String op_time = jsonItem.optString("op_time");
				String fee = jsonItem.optString("fee");
				String note = jsonItem.optString("note");
				double lat = jsonItem.optDouble("lat");
				double lon = jsonItem.optDouble("lon");

				String rate = jsonItem.optString("rate");
				String ratePreTime = jsonItem.optString("rate_onetime");
				String message = jsonItem.optString("message2");

				ParkingData parkingData = new ParkingData(name, address, tel, ukCode, flagRealtime, e_Stall, t_Stall,
						op_time, fee, note, lat, lon, rate, ratePreTime, message);

				mParkingDataList.put(ukCode, parkingData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list in HashMap iteration order, not response order. The list is empty when
	 * nothing was parsed.
	 */
	public ArrayList<ParkingData> getParkingDataList() {

		ArrayList<ParkingData> parkingDataList = new ArrayList<ParkingData>();

		if (mParkingDataList != null && mParkingDataList.size() > 0) {

			for (Map.Entry<String, ParkingData> entry : mParkingDataList.entrySet()) {
				parkingDataList.add(entry.getValue());
			}
		}

		return parkingDataList;
	}

	/**
	 * Returns the internal map itself, which is null before parsingData runs.
	 */
	public HashMap<String, ParkingData> getParkingDataMap() {
		return mParkingDataList;
	}
}
