/*
 * Holds one parking lot's details and turns its string fields into numbers and localized display
 * text. Counts, rates and fees arrive as strings. The *Int accessors parse them and return -1 for
 * values that are absent or not integers, and getStallInfo and getRateInfo pick their text from
 * those results. Instances come from the field constructor with parsed JSON values, or are rebuilt
 * from a Parcel, and both parcel methods share one field order.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class ParkingData implements Parcelable {

	public static final String TAG = "ParkingData";

	public static final int DISPLAY_TYPE_PARKING_LOT = 0;

	public static final int DISPLAY_TYPE_PARKING_PRE_HOUR = 1;

	public static final int DISPLAY_TYPE_PARKING_PRE_TIME = 2;

	static final int PARKING_BUS_STOP_LIMIT = -6;

	static final int PARKING_CURRENTLY_CLOSED = -3;

	/**
	 * When this is false, both display methods return "" for every object.
	 */
	private static final boolean USE_NEW_DISPLAY_FORMAT = true;

	String mName;
	String mAddress;
	String mTel;
	String mUkCode;
	String mFlagRealtime;
	String mE_Stall;
	String mT_Stall;
	String mOp_Time;
	String mFee;
	String mNote;
	double mLat;
	double mLon;

	String mRate;
	String mRatePreTime;
	String mMessage;

	public String getName() {
		return mName;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getUkCode() {
		return mUkCode;
	}

	public String getFlagRealtime() {
		return mFlagRealtime;
	}

	/**
	 * Only the exact string "1" counts as realtime; null, "" and "true" do not.
	 */
	public boolean checkRealtime() {
		return mFlagRealtime != null && mFlagRealtime.equals("1");
	}

	public String getE_Stall() {
		return mE_Stall;
	}

	/**
	 * Returns -1 when the string fails checkStringNotEmpty or is not an integer. A negative number
	 * in the data, such as "-3", is returned as parsed, and a stored "-1" looks the same as the
	 * fallback.
	 */
	public int getE_StallInt() {

		if (UtilityApi.checkStringNotEmpty(mE_Stall)) {
			try {
				return Integer.parseInt(mE_Stall);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	public int getT_StallInt() {

		if (UtilityApi.checkStringNotEmpty(mT_Stall)) {
			try {
				return Integer.parseInt(mT_Stall);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	public String getT_Stall() {
		return mT_Stall;
	}

	/**
	 * A negative empty count, whether from bad data or a negative value, shows mMessage instead of
	 * counts. With e "12" and t "50", the two raw strings become the arguments of
	 * parking_empty_count. A valid empty count with a negative total gives "".
	 */
	public String getStallInfo(Context context) {
		String stallInfo = "";

		if (USE_NEW_DISPLAY_FORMAT) {
			if (getE_StallInt() < 0) {
				stallInfo = mMessage;
			} else if (getE_StallInt() >= 0 && getT_StallInt() >= 0) {
				stallInfo = String.format(context.getString(R.string.parking_empty_count), getE_Stall(), getT_Stall());
			}
		}

		return stallInfo;
	}

	/**
	 * mRate wins whenever it parses to zero or more, so "40" formats 40 into parking_rate. Only
	 * when that result is negative does mRatePreTime, for example "30", feed
	 * parking_rate_per_time. If both are negative, the result is "".
	 */
	public String getRateInfo(Context context) {
		String rateInfo = "";

		if (USE_NEW_DISPLAY_FORMAT) {
			if (getRateInt() >= 0) {
				rateInfo = String.format(context.getString(R.string.parking_rate), getRateInt());
			} else if (getRatePreTimeInt() >= 0) {
				rateInfo = String.format(context.getString(R.string.parking_rate_per_time), getRatePreTimeInt());
			}
		}

		return rateInfo;
	}

	public String getOp_Time() {
		return mOp_Time;
	}

	/**
	 * Formats the raw fee string into parking_fare_info when checkStringNotEmpty accepts it, and
	 * returns "" otherwise.
	 */
	public String getFareInfo(Context ctx) {
		return UtilityApi.checkStringNotEmpty(mFee) ? String.format(ctx.getString(R.string.parking_fare_info), mFee)
				: "";
	}

	public String getNote() {
		return mNote;
	}

	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}

	public String getRate() {
		return mRate;
	}

	/**
	 * Uses the same -1 fallback as getE_StallInt; the Integer.valueOf result is auto-unboxed.
	 */
	public int getRateInt() {
		if (UtilityApi.checkStringNotEmpty(mRate)) {
			try {
				return Integer.valueOf(mRate);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	public int getRatePreTimeInt() {
		if (UtilityApi.checkStringNotEmpty(mRatePreTime)) {
			try {
				return Integer.valueOf(mRatePreTime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * Stores the arguments as given, with no parsing or validation, so bad numeric strings surface
	 * only in the *Int accessors.
	 */
	public ParkingData(String name, String address, String tel, String ukCode, String flagRealtime, String e_Stall,
			String t_Stall, String op_time, String fee, String note, double lat, double lon, String rate,
			String ratePretTime, String message) {
		mName = name;
		mAddress = address;
		mTel = tel;
		mUkCode = ukCode;

		mFlagRealtime = flagRealtime;
		mE_Stall = e_Stall;
		mT_Stall = t_Stall;

		mOp_Time = op_time;
		mFee = fee;
		mNote = note;
		mLat = lat;
		mLon = lon;

		mRate = rate;
		mRatePreTime = ratePretTime;
		mMessage = message;
	}

	/**
	 * Leaves every string null and both coordinates at 0.0.
	 */
	public ParkingData() {

	}

	/**
	 * Must read in writeToParcel's order. lat and lon are doubles placed between the string
	 * groups, so moving them shifts every later field.
	 */
	public ParkingData(Parcel parcel) {
		mName = parcel.readString();
		mAddress = parcel.readString();
		mTel = parcel.readString();
		mUkCode = parcel.readString();
		mFlagRealtime = parcel.readString();

		mE_Stall = parcel.readString();
		mT_Stall = parcel.readString();

		mOp_Time = parcel.readString();
		mFee = parcel.readString();
		mNote = parcel.readString();
		mLat = parcel.readDouble();
		mLon = parcel.readDouble();

		mRate = parcel.readString();
		mRatePreTime = parcel.readString();
		mMessage = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(mName);
		parcel.writeString(mAddress);
		parcel.writeString(mTel);
		parcel.writeString(mUkCode);
		parcel.writeString(mFlagRealtime);
		parcel.writeString(mE_Stall);
		parcel.writeString(mT_Stall);
		parcel.writeString(mOp_Time);
		parcel.writeString(mFee);
		parcel.writeString(mNote);
		parcel.writeDouble(mLat);
		parcel.writeDouble(mLon);

		parcel.writeString(mRate);
		parcel.writeString(mRatePreTime);
		parcel.writeString(mMessage);
	}

	public static final Parcelable.Creator<ParkingData> CREATOR = new Parcelable.Creator<ParkingData>() {

		@Override
		public ParkingData createFromParcel(Parcel in) {
			return new ParkingData(in);
		}

		@Override
		public ParkingData[] newArray(int size) {
			return new ParkingData[size];
		}
	};

}
