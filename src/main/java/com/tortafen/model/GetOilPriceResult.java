/*
 * Builds an OilPriceData from oil price JSON using the static getOilPriceJSONObject, which can
 * also be called on its own for one JSON object. parsingData walks the array and overwrites both
 * the parsed data and its raw JSON text on each element, so only the last element is kept.
 */
package com.tortafen.model;

import com.tortafen.utility.DebugHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOilPriceResult extends WebResultAbstract {

	private final static String TAG = "GetOilPriceResult";
	OilPriceData mOilPriceData;
	String mOilPriceRawData;

	public GetOilPriceResult(JSONObject jsonData) {
		super(jsonData);
    }

	public GetOilPriceResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			// An empty array leaves an OilPriceData from its no-argument constructor, and
			// mOilPriceRawData stays null.
			mOilPriceData = new OilPriceData();
			for (int i = 0; i < _jsonResult.length(); i++) {
				JSONObject jsonItem = _jsonResult.getJSONObject(i);
				mOilPriceData = getOilPriceJSONObject(jsonItem);
				mOilPriceRawData = jsonItem.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public OilPriceData getOilPriceData() {
		return mOilPriceData;
	}

	public String getOilPriceRawData() {
		return mOilPriceRawData;
	}

	/**
	 * get OilPriceData from the JSON.
	 */
	public static OilPriceData getOilPriceJSONObject(JSONObject jsonItem) {
		// optDouble gives NaN for a missing or non-numeric key, while optInt and optLong below
		// give 0.
		double oil92 = jsonItem.optDouble("oil92");
		double oil95 = jsonItem.optDouble("oil95");

		DebugHelper.debugLog(TAG, "01 oil92:" + oil92);
		DebugHelper.debugLog(TAG, "01 oil95:" + oil95);

		double oil98 = jsonItem.optDouble("oil98");
		double oildiesel = jsonItem.optDouble("oildiesel");
		double change = jsonItem.optDouble("change");
		int forecast = jsonItem.optInt("forecast");
		long startdate = jsonItem.optLong("startdate");
		long updatetime = jsonItem.optLong("updatetime");

		// The constructor takes prices as 98, 95, 92 and diesel, which is not the order they are
		// read above.
		OilPriceData oilPriceData = new OilPriceData(oil98, oil95, oil92, oildiesel, change, forecast, startdate, updatetime);
		return oilPriceData;
    }

}
