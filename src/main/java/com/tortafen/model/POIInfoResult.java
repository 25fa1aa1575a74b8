package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The web summary of one POI: its id on the server, rating, number of reviews and coupon text.
 */
public class POIInfoResult implements Parcelable {

	String mPoiId;
	float mRating;
	int mReviewsCount;
	String mCpContent;

	/**
	 * From the POI's item: "poi_id", "rating", "reviews_count" and "cp_content".
	 */
	public POIInfoResult(JSONObject json) {
		mPoiId = json.optString("poi_id");
		mRating = (float) json.optDouble("rating", 0);
		mReviewsCount = json.optInt("reviews_count");
		mCpContent = json.optString("cp_content");
	}

	POIInfoResult(Parcel in) {
		mPoiId = in.readString();
		mRating = in.readFloat();
		mReviewsCount = in.readInt();
		mCpContent = in.readString();
	}

	public String getPoiId() {
		return mPoiId;
	}

	public float getRating() {
		return mRating;
	}

	public int getReviewsCount() {
		return mReviewsCount;
	}

	/** The coupon text, "" when there is none. */
	public String getCpContent() {
		return mCpContent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPoiId);
		dest.writeFloat(mRating);
		dest.writeInt(mReviewsCount);
		dest.writeString(mCpContent);
	}

	public static final Parcelable.Creator<POIInfoResult> CREATOR = new Parcelable.Creator<POIInfoResult>() {
		@Override
		public POIInfoResult createFromParcel(Parcel in) {
			return new POIInfoResult(in);
		}

		@Override
		public POIInfoResult[] newArray(int size) {
			return new POIInfoResult[size];
		}
	};
}
