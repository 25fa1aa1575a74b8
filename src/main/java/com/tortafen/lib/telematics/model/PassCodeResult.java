package com.tortafen.lib.telematics.model;

import org.json.JSONArray;

/**
 * The pass code that the telematics server hands out for a device or an account.
 */
public class PassCodeResult extends BaseWebResponseData {

	String mPassCode;

	public PassCodeResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray jsonResult) {
		if (jsonResult.length() > 0)
			mPassCode = jsonResult.optJSONObject(0) == null ? null : jsonResult.optJSONObject(0).optString("PassCode", null);
	}

	public String getPassCode() {
		return mPassCode;
	}
}
