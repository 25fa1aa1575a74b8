/*
 * Parses a JSON array of gas station entries into GasStationData objects keyed by each entry's
 * ukcode. For each element, the gasself and gasbusiness arrays are each joined into one string,
 * and only these two strings plus the ukcode are passed to GasStationData; its other constructor
 * arguments are null. getGasStationDataList copies the map's values into a new list, while
 * getGasStationDataMap returns the map itself.
 */
package com.tortafen.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasStationsByUKsResult extends WebResultAbstract {
	HashMap<String, GasStationData> mGasStationDataMap;

	public GasStationsByUKsResult(JSONObject jsonData) {
		super(jsonData);
	}

	public GasStationsByUKsResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			// The map is rebuilt on every call, so earlier results are dropped; it stays null if
			// parsingData never ran. A null array throws NullPointerException, which the
			// JSONException catch does not handle.
			mGasStationDataMap = new HashMap<String, GasStationData>();
			for (int i = 0; i < _jsonResult.length(); i++) {
				JSONObject jsonItem = _jsonResult.getJSONObject(i);
				String serviceInfo = "";
				String businessInfo = "";
				// optString gives "" when ukcode is absent. Entries with the same ukcode,
				// including several without one, overwrite each other, and the last one wins.
				String ukCode = jsonItem.optString("ukcode");
				JSONArray serviceJsonArray = jsonItem.optJSONArray("gasself");
				// Elements are joined with "、" between them and none after the last: ["a","b","c"]
				// becomes "a、b、c" and ["a"] becomes "a". A missing or empty array gives "". The
				// gasbusiness block below follows the same rule.
				if (serviceJsonArray != null) {
					if (serviceJsonArray.length() == 0) {
						serviceInfo = "";
					} else if (serviceJsonArray.length() == 1) {
						serviceInfo = serviceJsonArray.optString(0);
					} else {
						for (int j = 0; j < serviceJsonArray.length(); j++) {
							if (j == serviceJsonArray.length() - 1) {
								serviceInfo += serviceJsonArray.optString(j);
							} else {
								serviceInfo += serviceJsonArray.optString(j)
										+ "、";
							}
						}
					}
				}
				JSONArray businessJsonArray = jsonItem
						.optJSONArray("gasbusiness");
				if (businessJsonArray != null) {
					if (businessJsonArray.length() == 0) {
						businessInfo = "";
					} else if (businessJsonArray.length() == 1) {
						businessInfo = businessJsonArray.optString(0);
					} else {
						for (int j = 0; j < businessJsonArray.length(); j++) {
							if (j == businessJsonArray.length() - 1) {
								businessInfo += businessJsonArray.optString(j);
							} else {
								businessInfo += businessJsonArray.optString(j)
										+ "、";
							}
						}
					}
				}
				
				GasStationData gasStationData = new GasStationData(null,
						businessInfo, null, null, null, serviceInfo, ukCode);
				mGasStationDataMap.put(ukCode, gasStationData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order follows HashMap iteration, not the input order. An empty or unset map gives an empty
	 * list, never null.
	 */
	public ArrayList<GasStationData> getGasStationDataList() {
		ArrayList<GasStationData> gasStationDataList = new ArrayList<GasStationData>();
		if (mGasStationDataMap != null && mGasStationDataMap.size() > 0) {
			for (Map.Entry<String, GasStationData> entry : mGasStationDataMap.entrySet()) {
			    gasStationDataList.add(entry.getValue());
			}
		}
		return gasStationDataList;
	}
	
	public HashMap<String, GasStationData> getGasStationDataMap() {
		return mGasStationDataMap;
	}
	
}
