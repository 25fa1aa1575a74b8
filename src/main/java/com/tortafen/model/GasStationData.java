package com.tortafen.model;

import android.content.Context;

import com.tortafen.naviking3d.R;

/**
 * A gas station's real-time web data: brand, opening hours, payment, services, fuel types,
 * self-service, by its ukcode. Any of them may be null.
 */
public class GasStationData {

	final String mBrand;
	final String mBusiness;
	final String mPayment;
	final String mService;
	final String mType;
	final String mSelfInfo;
	final String mUkCode;

	public GasStationData(String brand, String business, String payment, String service, String type, String selfInfo, String ukCode) {
		mBrand = brand;
		mBusiness = business;
		mPayment = payment;
		mService = service;
		mType = type;
		mSelfInfo = selfInfo;
		mUkCode = ukCode;
	}

	public String getBusiness() {
		return mBusiness;
	}

	/** The self-service info, or the "no self-service" text when the station gave none. */
	public String getSelfInfo(Context context) {
		if (mSelfInfo == null || mSelfInfo.length() == 0)
			return context.getString(R.string.gas_station_self_none);
		return mSelfInfo;
	}
}
