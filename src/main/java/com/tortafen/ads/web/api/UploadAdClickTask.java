/*
 * Builds a click report from the stored account body and posts it as UploadAdClick, ignoring the
 * reply.
 */
package com.tortafen.ads.web.api;

import android.content.Context;

import com.tortafen.ads.manager.AdsManager;
import com.tortafen.ads.model.AdImpression;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one click on an ad to the ads server.
 */
public class UploadAdClickTask extends BaseAdsTask {

	final AdImpression mAdImpression;

	public UploadAdClickTask(Context context, AdImpression adImpression) {
		super(context, false, result -> { });
		mAdImpression = adImpression;
	}

	@Override
	String getAction() {
		return "UploadAdClick";
	}

	@Override
	String getBody() {
		try {
			JSONObject body = new JSONObject(AdsManager.getLogInBody(mContext, AdsManager.getPass(mContext)));
			// Adds the click to the body's single entry: input_datas[0] gains AdId, DeviceID and
			// Time in milliseconds beside phonenumber, password, opid and appid.
			body.getJSONArray("input_datas").getJSONObject(0).put("AdId", mAdImpression.getAdId())
					.put("DeviceID", mAdImpression.getDeviceId()).put("Time", mAdImpression.getTime());
			return body.toString();
		} catch (JSONException | NullPointerException e) {
			// A body that can't be built goes out as null.
			return null;
		}
	}
}
