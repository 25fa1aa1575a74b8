/*
 * Holds one navigation target as engine map coordinates, a road id and a display name, and passes
 * it between components as a Parcelable. Constructors accept raw coordinates, a search result,
 * WGS84 latitude and longitude, or a KwPosition. Geographic input goes through EvvovoApi into map
 * units, and toKwPosition converts back. writeToParcel and the Parcel constructor must keep one
 * field order: name, x, y, road id.
 */
package com.tortafen.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;

import kr.co.evvovo.engine.struct.NDB_RESULT;

//自訂一個 target point class
public class TargetPoint implements Parcelable {

	/**
	 * Coordinates are in Evvovo map units. isAvaliable treats a zero on either axis as unset.
	 */
	int mEvvovoX;
	int mEvvovoY;
	int mRoadId;
	/**
	 * Null when built from a null search result or read from a parcel that held null; empty in the
	 * coordinate-only constructor.
	 */
	String mTargetName;

	public TargetPoint(int mtEvvovoX, int mtEvvovoY, int roadId,
			String mtTargetName) {
		mEvvovoX = mtEvvovoX;
		mEvvovoY = mtEvvovoY;
		mRoadId = roadId;
		mTargetName = mtTargetName;

	}

	public TargetPoint(int mtEvvovoX, int mtEvvovoY) {
		mEvvovoX = mtEvvovoX;
		mEvvovoY = mtEvvovoY;
		mRoadId = 0;
		mTargetName = "";
	}

	public TargetPoint(NDB_RESULT ndbResult) {

		// A null result returns at once, leaving both coordinates 0 and the name null, so
		// isAvaliable reports false.
		if (ndbResult == null || ndbResult == null)
			return;

		NDB_RESULT_MIX mixNDB = SearchEngine.getMixByNDBResult(ndbResult);

		// The name comes from the mixed record SearchEngine derives from this result, while
		// coordinates and road id come straight from ndbResult.
		this.mTargetName = mixNDB.name;
		this.mEvvovoX = ndbResult.x;
		this.mEvvovoY = ndbResult.y;
		this.mRoadId = ndbResult.roadid_and_se;

	}

	public TargetPoint(float wgs84Lat, float wgs84Lon, String targetName) {

		// convert latlan to evvovo coordination
		Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(wgs84Lon,
				wgs84Lat);

		// The converter takes longitude before latitude, hence the swapped arguments; the road id
		// stays at its default of 0.
		mEvvovoX = evvovoPoint.x;
		mEvvovoY = evvovoPoint.y;
		mTargetName = targetName;
	}

	public TargetPoint(KwPosition kwPostion, String targetName) {

		// convert kwposition to evvovo coordination
		Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(
				kwPostion.mLon, kwPostion.mLat);

		// Same conversion as the latitude and longitude constructor, reading mLon and mLat from
		// the position; the road id stays 0.
		mEvvovoX = evvovoPoint.x;
		mEvvovoY = evvovoPoint.y;
		mTargetName = targetName;

	}

	public TargetPoint(KwPosition kwPostion, String targetName, int roadId) {

		// convert kwposition to evvovo coordination
		Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(
				kwPostion.mLon, kwPostion.mLat);

		this.mEvvovoX = evvovoPoint.x;
		this.mEvvovoY = evvovoPoint.y;

		this.mTargetName = targetName;

		this.mRoadId = roadId;

	}

	public TargetPoint(Parcel in) {

		// Reads in the exact order writeToParcel writes; changing one side alone shifts every
		// later field.
		this.mTargetName = in.readString();
		this.mEvvovoX = in.readInt();
		this.mEvvovoY = in.readInt();
		this.mRoadId = in.readInt();

	}

	public boolean isAvaliable() {

		return this.mEvvovoX != 0 && this.mEvvovoY != 0;
	}

	public void setTargetName(String targetName) {

		this.mTargetName = targetName;

	}

	@Override
	public String toString() {

		// Converts back to WGS84 on every call, so logging a point calls into EvvovoApi each time.
		KwPosition latLonPosition = toKwPosition();

		String llongStr = latLonPosition.toLatELonFormat();

		return "TargetPoint@name:" + mTargetName + ",latLon:" + llongStr;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeString(mTargetName);
		parcel.writeInt(mEvvovoX);
		parcel.writeInt(mEvvovoY);
		parcel.writeInt(mRoadId);
	}

	public KwPosition toKwPosition() {

		return EvvovoApi.PROJ_MaptoWGS84(this.mEvvovoX, this.mEvvovoY);

	}

	public static final Parcelable.Creator<TargetPoint> CREATOR = new Parcelable.Creator<TargetPoint>() {
		@Override
		public TargetPoint createFromParcel(Parcel in) {
			return new TargetPoint(in);
		}

		@Override
		public TargetPoint[] newArray(int size) {
			return new TargetPoint[size];
		}
	};

	public int getEvvovoX() {
		return this.mEvvovoX;
	}

	public int getEvvovoY() {
		return this.mEvvovoY;
	}

	public String getTargetName() {
		return this.mTargetName;
	}

	public int getRoadId() {
		return this.mRoadId;
	}

	public void setEvvovoX(int evvovoX) {
		this.mEvvovoX = evvovoX;
	}

	public void setEvvovoY(int evvovoY) {
		this.mEvvovoY = evvovoY;
	}

}
