package com.tortafen.model;

import android.content.Context;

import com.tortafen.naviking3d.R;

import java.io.Serializable;

/**
 * The real-time facts of one gas station, keyed by its ukcode. The server sends only some of the
 * fields, the others stay null.
 */
public class GasStationData implements Serializable {

	private static final long serialVersionUID = 1L;

	String mName;
	/** The business hours and services, joined with "、". */
	String mBusiness;
	String mAddress;
	String mTel;
	String mGasType;
	/** The self-service offers, joined with "、". */
	String mSelf;
	String mUkCode;

	public GasStationData(String name, String business, String address, String tel, String gasType,
			String self, String ukCode) {
		mName = name;
		mBusiness = business;
		mAddress = address;
		mTel = tel;
		mGasType = gasType;
		mSelf = self;
		mUkCode = ukCode;
	}

	public String getBusiness() {
		return mBusiness;
	}

	/**
	 * The self-service offers, or the "none" text when there are none.
	 */
	public String getSelfInfo(Context ctx) {
		return mSelf == null || mSelf.length() == 0 ? ctx.getString(R.string.gas_station_self_none) : mSelf;
	}
}
