package com.tortafen.model;

import java.util.Locale;

/**
 * A WGS84 position in degrees.
 */
public class KwPosition {

	/** Taipei Main Station, used when no position is known yet. */
	static final double DEFAULT_LAT = 25.0478;
	static final double DEFAULT_LON = 121.517;

	public double mLat;
	public double mLon;

	public KwPosition(double lat, double lon) {
		mLat = lat;
		mLon = lon;
	}

	/**
	 * From coordinates stored as degrees times 10^6.
	 */
	public static KwPosition createBy10_6(long lat, long lon) {
		return new KwPosition(lat / 1000000.0, lon / 1000000.0);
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
	 * For example "N25.047800,E121.517000".
	 */
	public String toLatELonFormat() {
		return String.format(Locale.US, "N%.6f,E%.6f", mLat, mLon);
	}
}
