package com.tortafen.ads.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads server's answer to "an ad now": {"output_code": 1 with an ad, "output_msg": text,
 * "output_datas": [the ad]}. A reply that is no JSON gives code 0.
 */
public class GetVideoAdRealTimeResult {

	int mOutputCode;
	String mOutputMsg;
	VideoAdRealTime mVideoAdRealTime;

	public GetVideoAdRealTimeResult(String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			mOutputCode = json.optInt("output_code");
			mOutputMsg = json.optString("output_msg");
			JSONArray datas = json.optJSONArray("output_datas");
			if (datas != null && datas.optJSONObject(0) != null)
				mVideoAdRealTime = new VideoAdRealTime(datas.optJSONObject(0));
		} catch (JSONException e) {
			mOutputMsg = jsonData;
		}
	}

	public int getOutputCode() {
		return mOutputCode;
	}

	public String getOutputMsg() {
		return mOutputMsg;
	}

	public VideoAdRealTime getVideoAdRealTime() {
		return mVideoAdRealTime;
	}
}
