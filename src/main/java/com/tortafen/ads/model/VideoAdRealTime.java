package com.tortafen.ads.model;

import android.content.Context;

import com.tortafen.ads.api.AdsApi;

import org.json.JSONObject;

/**
 * One ad as the ads server gives it: its id, video, banner image, and what a click opens (type 2 a
 * coupon id, 3 an app's package name, else a web page).
 */
public class VideoAdRealTime {

	final String mAdId;
	final String mVideoUrl;
	final String mImgUrl;
	final String mTarget;
	final int mType;

	public VideoAdRealTime(JSONObject json) {
		mAdId = json.optString("AdId", null);
		mVideoUrl = json.optString("VideoUrl", null);
		mImgUrl = json.optString("ImgUrl", null);
		mTarget = json.optString("Target", null);
		mType = json.optInt("Type");
	}

	public String getAdId() {
		return mAdId;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public String getTarget() {
		return mTarget;
	}

	public int getType() {
		return mType;
	}

	/** Reports a click on this ad. */
	public void uploadAdClickTask(Context context) {
		AdsApi.uploadAdClickTask(context, mAdId);
	}
}
