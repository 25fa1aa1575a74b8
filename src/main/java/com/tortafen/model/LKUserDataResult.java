package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in member's data, the first data object as the server gives it.
 */
public class LKUserDataResult extends WebResultAbstract {

	JSONObject mUserData;

	public LKUserDataResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mUserData = _jsonResult.optJSONObject(0);
	}

	public JSONObject getUserData() {
		return mUserData;
	}
}
