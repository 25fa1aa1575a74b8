package com.tortafen.model;

import org.json.JSONObject;

/**
 * One stop of a trip day. The position is kept in degrees scaled by 10^6, so 25.033 is 25033000.
 */
public class TripPoiDetail {

	public String mPoiname = "";
	public String mAddress = "";
	public String mTel = "";
	/** The POI's ubcode, empty for a stop that is no database POI. */
	public String mUbCode = "";
	public int mLat;
	public int mLon;

	public KwPosition getWgs84() {
		return KwPosition.createBy10_6(mLat, mLon);
	}

	/**
	 * From a stop of the trip data: "POIName", "Address", "Tel", "UBCode", and "Lat"/"Lon" in
	 * degrees.
	 */
	public static TripPoiDetail fromJson(JSONObject json) {
		TripPoiDetail detail = new TripPoiDetail();
		detail.mPoiname = json.optString("POIName");
		detail.mAddress = json.optString("Address");
		detail.mTel = json.optString("Tel");
		detail.mUbCode = json.optString("UBCode");
		detail.mLat = (int) Math.round(json.optDouble("Lat", 0) * 1000000);
		detail.mLon = (int) Math.round(json.optDouble("Lon", 0) * 1000000);
		return detail;
	}
}
