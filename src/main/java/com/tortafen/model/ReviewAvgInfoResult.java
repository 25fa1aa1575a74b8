/*
 * Keeps the average cost, stay length, best time to come and recommendation from a reply's first
 * data item, whether built from a reply string or an object, and carries them in a Parcel. Each
 * value is null when the server leaves it out, and isEmpty tells whether anything is worth
 * showing.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.api.utility.UtilityApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a POI's reviewers say on average: cost, hours stayed, best time to come, recommendation.
 */
public class ReviewAvgInfoResult extends WebResultAbstract implements Parcelable {

	public static final Creator<ReviewAvgInfoResult> CREATOR = new Creator<ReviewAvgInfoResult>() {
		@Override
		public ReviewAvgInfoResult createFromParcel(Parcel in) {
			return new ReviewAvgInfoResult(in);
		}

		@Override
		public ReviewAvgInfoResult[] newArray(int size) {
			return new ReviewAvgInfoResult[size];
		}
	};

	String mAvgCost;
	String mStopHr;
	String mComingTime;
	String mRecommend;

	public ReviewAvgInfoResult(String jsonData) {
		super(jsonData);
	}

	public ReviewAvgInfoResult(JSONObject jsonData) {
		super(jsonData);
	}

	/**
	 * Restores the four values in the order writeToParcel writes them; the parent sets the result
	 * code to success.
	 */
	protected ReviewAvgInfoResult(Parcel in) {
		super(in);
		mAvgCost = in.readString();
		mStopHr = in.readString();
		mComingTime = in.readString();
		mRecommend = in.readString();
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		if (item == null)
			return;
		// Passing null as the fallback keeps a missing key as null rather than empty text, so the
		// getters and isEmpty see it as absent.
		mAvgCost = item.optString("avgcost", null);
		mStopHr = item.optString("stophr", null);
		mComingTime = item.optString("comingtime", null);
		mRecommend = item.optString("recommend", null);
	}

	public String getAvgCost() {
		return mAvgCost;
	}

	public String getStopHr() {
		return mStopHr;
	}

	public String getComingTime() {
		return mComingTime;
	}

	public String getRecommend() {
		return mRecommend;
	}

	/** Whether there is no average at all. */
	public boolean isEmpty() {
		// True only when none of the four values passes checkStringNotEmpty.
		return !UtilityApi.checkStringNotEmpty(mAvgCost) && !UtilityApi.checkStringNotEmpty(mStopHr)
				&& !UtilityApi.checkStringNotEmpty(mComingTime) && !UtilityApi.checkStringNotEmpty(mRecommend);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAvgCost);
		dest.writeString(mStopHr);
		dest.writeString(mComingTime);
		dest.writeString(mRecommend);
	}
}
