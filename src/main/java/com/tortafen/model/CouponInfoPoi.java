/*
 * Carries a coupon's POI between screens through a Parcel. The only constructor reads the POI back
 * from a Parcel, so the field defaults hold only until it overwrites them. toWGS84Position packs
 * the stored latitude and longitude into a KwPosition.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The POI of a coupon, handed to the POI info screen under "poiinfo_coupon_poi_info": its name,
 * address, phone, category, opening state (0 unknown, 1 open, 2 closed), brand and kind, and its
 * WGS84 position.
 */
public class CouponInfoPoi implements Parcelable {

	String mName = "";
	String mAddress = "";
	String mTel = "";
	String mCateName = "";
	public int opentype;
	int mBrandId = -1;
	int mKindId = -1;
	double mLat;
	double mLon;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
	 * one method without the other shifts every later value.
	 */
	protected CouponInfoPoi(Parcel in) {
		mName = in.readString();
		mAddress = in.readString();
		mTel = in.readString();
		mCateName = in.readString();
		opentype = in.readInt();
		mBrandId = in.readInt();
		mKindId = in.readInt();
		mLat = in.readDouble();
		mLon = in.readDouble();
	}

	public String getName() {
		return mName;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getTel() {
		return mTel;
	}

	public String getCateName() {
		return mCateName;
	}

	public int getBrandId() {
		return mBrandId;
	}

	public int getKindId() {
		return mKindId;
	}

	public KwPosition toWGS84Position() {
		return new KwPosition(mLat, mLon);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mAddress);
		dest.writeString(mTel);
		dest.writeString(mCateName);
		// opentype is written between the strings and the ids, matching its place in the reading
		// constructor.
		dest.writeInt(opentype);
		dest.writeInt(mBrandId);
		dest.writeInt(mKindId);
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CouponInfoPoi> CREATOR = new Creator<CouponInfoPoi>() {
		@Override
		public CouponInfoPoi createFromParcel(Parcel in) {
			return new CouponInfoPoi(in);
		}

		@Override
		public CouponInfoPoi[] newArray(int size) {
			return new CouponInfoPoi[size];
		}
	};
}
