/*
 * Reads an activation code and its limit date from the first object of a JSON result array, and
 * hands both back through Utility.adjustNull when they are read.
 */
package com.tortafen.model;

import com.tortafen.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarNaviActiveCodeResult extends WebResultAbstract {
	String mActiveCode;
	String mLimitDate;

	public CarNaviActiveCodeResult(String jsonData) {
		super(jsonData);
	}
	
	public CarNaviActiveCodeResult(JSONObject jsonData) {
		super(jsonData);
	}

	
	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			// Only index 0 is read; later elements are ignored. A missing key or an empty array
			// throws JSONException, which is printed and leaves ActiveCode set and LimitDate null,
			// or both null.
			JSONObject jsonResult = _jsonResult.getJSONObject(0);
			
			mActiveCode = jsonResult.getString("ActiveCode");
			mLimitDate = jsonResult.getString("LimitDate");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getActiveCode() {
		return Utility.adjustNull(mActiveCode);
	}
	
	public String getLimitDate() {
		return Utility.adjustNull(mLimitDate);
		
	}
}
