package com.tortafen.lib.telematics.model;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the telematics server: {"output_code": 1 on success, "output_msg": text,
 * "output_datas": [...]}. The data array goes to {@link #parsingData}; a reply that is no JSON
 * gives code 0.
 */
public abstract class BaseWebResponseData {

	protected int mOutputCode;
	protected String mOutputMsg;

	public BaseWebResponseData(String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			mOutputCode = json.optInt("output_code");
			mOutputMsg = json.optString("output_msg");
			JSONArray datas = json.optJSONArray("output_datas");
			parsingData(datas == null ? new JSONArray() : datas);
		} catch (JSONException | NullPointerException e) {
			mOutputCode = 0;
		}
	}

	protected BaseWebResponseData(Parcel in) {
	}

	public abstract void parsingData(JSONArray jsonResult);

	public boolean isSuccess() {
		return mOutputCode == 1;
	}

	public int getOutputCode() {
		return mOutputCode;
	}

	public String getOutputMsg() {
		return mOutputMsg;
	}
}
