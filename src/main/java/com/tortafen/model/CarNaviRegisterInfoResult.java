/*
 * Reads serial number, activation, software version and limit date from the first object of a JSON
 * result array. Getters pass the stored strings through Utility.adjustNull.
 */
package com.tortafen.model;

import com.tortafen.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarNaviRegisterInfoResult extends WebResultAbstract {
	String mSN;
	String mActiveCode;
	String mSoftVer;
	String mLimitDate;

	public CarNaviRegisterInfoResult(String jsonData) {
		super(jsonData);
	}
	
	public CarNaviRegisterInfoResult(JSONObject jsonData) {
		super(jsonData);
	}

	
	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			// Only index 0 is read. Keys are read in order, so a JSONException on a missing key
			// keeps the fields read before it and leaves the later ones null. Note that "Active",
			// not "ActiveCode", fills mActiveCode.
			JSONObject jsonResult = _jsonResult.getJSONObject(0);
			
			mSN = jsonResult.getString("SN");
			mActiveCode = jsonResult.getString("Active");
			mSoftVer = jsonResult.getString("SoftVer");
			mLimitDate = jsonResult.getString("LimitDate");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getSN() {
		return Utility.adjustNull(mSN);
	}
	
	public String getActiveCode() {
		return Utility.adjustNull(mActiveCode);
	}
	
	public String getLimitDate() {
		return Utility.adjustNull(mLimitDate);
	}
	
}
