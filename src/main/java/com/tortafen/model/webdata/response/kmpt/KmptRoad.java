package com.tortafen.model.webdata.response.kmpt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A road of the travel-time service: its id, its name and whether its two ways are named
 * positive and reverse (else south and north).
 */
public class KmptRoad implements Parcelable {

	public static final Creator<KmptRoad> CREATOR = new Creator<KmptRoad>() {
		@Override
		public KmptRoad createFromParcel(Parcel in) {
			return new KmptRoad(in.readInt(), in.readString(), in.readInt() != 0);
		}

		@Override
		public KmptRoad[] newArray(int size) {
			return new KmptRoad[size];
		}
	};

	final int mRoadId;
	final String mName;
	final boolean mPositiveWay;

	KmptRoad(int roadId, String name, boolean positiveWay) {
		mRoadId = roadId;
		mName = name;
		mPositiveWay = positiveWay;
	}

	/** A road known by its id and name alone, as a section that leads onto it names it. */
	public KmptRoad(int roadId, String name) {
		this(roadId, name, false);
	}

	KmptRoad(JSONObject item) {
		this(item.optInt("RoadId"), item.optString("Name"), item.optBoolean("PositiveWay"));
	}

	public int getRoadId() {
		return mRoadId;
	}

	public String getName() {
		return mName;
	}

	public boolean isPositiveWay() {
		return mPositiveWay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRoadId);
		dest.writeString(mName);
		dest.writeInt(mPositiveWay ? 1 : 0);
	}
}
