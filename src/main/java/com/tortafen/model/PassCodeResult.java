package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pass code the server hands out for an account, a Facebook id or a device. A refused sign-in
 * may still carry one for the device.
 */
public class PassCodeResult extends WebResultAbstract {

	String mPassCode;

	public PassCodeResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		mPassCode = item == null ? null : item.optString("PassCode", null);
	}

	public String getPassCode() {
		return mPassCode;
	}

	public String getMsg() {
		return getResultMsg();
	}
}
