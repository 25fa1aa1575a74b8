/*
 * Reads a POI's summary from the first data item of a reply, or from a bare object that the parent
 * treats as that item, and lets it travel in a Bundle. Only the four summary fields go into a
 * Parcel, so a copy rebuilt from one reports success but has no message or raw data.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POI's summary: its id, average rating, number of ratings and coupon headline.
 */
public class POIInfoResult extends WebResultAbstract implements Parcelable {

	public static final Creator<POIInfoResult> CREATOR = new Creator<POIInfoResult>() {
		@Override
		public POIInfoResult createFromParcel(Parcel in) {
			return new POIInfoResult(in);
		}

		@Override
		public POIInfoResult[] newArray(int size) {
			return new POIInfoResult[size];
		}
	};

	String mPoiId;
	float mRating;
	int mReviewsCount;
	String mCpContent;

	public POIInfoResult(JSONObject jsonData) {
		super(jsonData);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other mixes up the values.
	 */
	protected POIInfoResult(Parcel in) {
		super(in);
		mPoiId = in.readString();
		mRating = in.readFloat();
		mReviewsCount = in.readInt();
		mCpContent = in.readString();
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		if (item == null)
			return;
		mPoiId = item.optString("poiid");
		// A missing rating becomes 0. A missing cpcontent stays null, unlike poiid, which becomes
		// empty text.
		mRating = (float) item.optDouble("rating", 0);
		mReviewsCount = item.optInt("reviewscount");
		mCpContent = item.optString("cpcontent", null);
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
}
