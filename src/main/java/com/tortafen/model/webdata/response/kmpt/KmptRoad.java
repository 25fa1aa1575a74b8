package com.tortafen.model.webdata.response.kmpt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A road with travel-time (KMPT) service, as the road list of the server names it.
 */
public class KmptRoad implements Parcelable {

	int mRoadId;
	String mName;

	/** From the list's item: "RoadID" and "Name". */
	public KmptRoad(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mName = json.optString("Name");
	}

	KmptRoad(Parcel in) {
		mRoadId = in.readInt();
		mName = in.readString();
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

	public static final Parcelable.Creator<KmptRoad> CREATOR = new Parcelable.Creator<KmptRoad>() {
		@Override
		public KmptRoad createFromParcel(Parcel in) {
			return new KmptRoad(in);
		}

		@Override
		public KmptRoad[] newArray(int size) {
			return new KmptRoad[size];
		}
	};
}
