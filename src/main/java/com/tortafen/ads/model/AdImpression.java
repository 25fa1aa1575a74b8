package com.tortafen.ads.model;

import android.content.Context;
import android.provider.Settings;

/**
 * One click on an ad: the ad, the device and when.
 */
public class AdImpression {

	String mAdId;
	String mDeviceId;
	long mTime;

	public void setAdImpression(Context context, String adId) {
		mAdId = adId;
		mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		mTime = System.currentTimeMillis();
	}

	public String getAdId() {
		return mAdId;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public long getTime() {
		return mTime;
	}
}
