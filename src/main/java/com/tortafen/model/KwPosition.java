package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A WGS84 position in degrees, latitude first.
 */
public class KwPosition implements Parcelable {

	/** Taipei Main Station, used when no position was ever known. */
	static final double DEFAULT_LAT = 25.047924;
	static final double DEFAULT_LON = 121.517081;

	public double mLat;
	public double mLon;

	public KwPosition(double lat, double lon) {
		mLat = lat;
		mLon = lon;
	}

	/**
	 * From coordinates stored scaled by 10^6, so 25033000 becomes 25.033.
	 */
	public static KwPosition createBy10_6(long lat, long lon) {
		return new KwPosition(lat / 1000000d, lon / 1000000d);
	}

	public static KwPosition createByDefaultPosition() {
		return new KwPosition(DEFAULT_LAT, DEFAULT_LON);
	}

	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}

	/**
	 * Latitude then longitude with the hemisphere letters, e.g. "N25.047924,E121.517081".
	 */
	public String toLatELonFormat() {
		return String.format(Locale.US, "%s%.6f,%s%.6f", mLat < 0 ? "S" : "N", Math.abs(mLat),
				mLon < 0 ? "W" : "E", Math.abs(mLon));
	}

	@Override
	public String toString() {
		return toLatELonFormat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
	}

	public static final Parcelable.Creator<KwPosition> CREATOR = new Parcelable.Creator<KwPosition>() {
		@Override
		public KwPosition createFromParcel(Parcel in) {
			return new KwPosition(in.readDouble(), in.readDouble());
		}

		@Override
		public KwPosition[] newArray(int size) {
			return new KwPosition[size];
		}
	};
}
