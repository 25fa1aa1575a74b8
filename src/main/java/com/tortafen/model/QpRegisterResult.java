package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the licence server to a Google Std QP registration or a trial status check: the
 * registration's status (the trial type), phone number, key, the server's time and the expiry.
 */
public class QpRegisterResult extends WebResultAbstract
{
	public String mStatus;
	public String mPhoneNumber;
	public String mAuthKey;
	public String mServerTime;
	public String mExpiredTime;

	public QpRegisterResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject jsonResult = _jsonResult.optJSONObject(0);
		if (jsonResult == null)
			return;
		mStatus = jsonResult.optString("Status");
		mPhoneNumber = jsonResult.optString("Phone");
		mAuthKey = jsonResult.optString("AuthKey");
		mServerTime = jsonResult.optString("ServerTime");
		mExpiredTime = jsonResult.optString("ExpiredTime");
	}
}
