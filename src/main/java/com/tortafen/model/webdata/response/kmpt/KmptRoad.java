package com.tortafen.model.webdata.response.kmpt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A road of the travel-time service: its id and name.
 */
public class KmptRoad implements Parcelable {

	public static final Creator<KmptRoad> CREATOR = new Creator<KmptRoad>() {
		@Override
		public KmptRoad createFromParcel(Parcel in) {
			return new KmptRoad(in.readInt(), in.readString());
		}

		@Override
		public KmptRoad[] newArray(int size) {
			return new KmptRoad[size];
		}
	};

	final int mRoadId;
	final String mName;

	KmptRoad(int roadId, String name) {
		mRoadId = roadId;
		mName = name;
	}

	KmptRoad(JSONObject item) {
		this(item.optInt("RoadId"), item.optString("Name"));
	}

	public int getRoadId() {
		return mRoadId;
	}

	public String getName() {
		return mName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRoadId);
		dest.writeString(mName);
	}
}
