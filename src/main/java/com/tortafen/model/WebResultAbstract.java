package com.tortafen.model;

import android.os.Parcel;

import com.tortafen.api.utility.UtilityApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the app's server: {"output_code": 1 on success, "output_msg": text, "output_datas":
 * [...]}. The data array goes to {@link #parsingData} while the result is built (so subclasses keep
 * no field initialisers for what they parse). No reply, or one that is no JSON, gives code 0 and an
 * empty data array.
 */
public abstract class WebResultAbstract {

	public static final int RESULT_SUCCESS = 1;

	int mResultCode;
	String mResultMsg;
	String mRawData;

	public WebResultAbstract(String jsonData) {
		mRawData = jsonData;
		try {
			parse(new JSONObject(jsonData));
		} catch (JSONException | NullPointerException e) {
			mResultCode = 0;
			parsingData(new JSONArray());
		}
	}

	/** An object without "output_datas" is read as the one data item. */
	public WebResultAbstract(JSONObject jsonData) {
		mRawData = String.valueOf(jsonData);
		if (jsonData == null) {
			parsingData(new JSONArray());
			return;
		}
		if (jsonData.has("output_datas") || jsonData.has("output_code")) {
			parse(jsonData);
		} else {
			mResultCode = RESULT_SUCCESS;
			parsingData(new JSONArray().put(jsonData));
		}
	}

	/** Subclasses that are Parcelable read their own fields after this. */
	protected WebResultAbstract(Parcel in) {
		mResultCode = RESULT_SUCCESS;
	}

	private void parse(JSONObject json) {
		mResultCode = json.optInt("output_code");
		mResultMsg = json.optString("output_msg");
		JSONArray datas = json.optJSONArray("output_datas");
		parsingData(datas == null ? new JSONArray() : datas);
	}

	public abstract void parsingData(JSONArray _jsonResult);

	public int getResultCode() {
		return mResultCode;
	}

	/** The server's code, negative for the reasons a member request was refused. */
	public int getErrorCode() {
		return mResultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public boolean isSuccess() {
		return mResultCode == RESULT_SUCCESS;
	}

	public String getRawData() {
		return mRawData;
	}

	/** Whether the object holds a value for the key that is not null or empty. */
	protected boolean checkObjNotEmpty(JSONObject jsonObject, String key) {
		return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key)
				&& UtilityApi.checkStringNotEmpty(jsonObject.optString(key));
	}
}
