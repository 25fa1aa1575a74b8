/*
 * Reads a POI's reviews in either shape the server sends and keeps them as a list with the total
 * count. Each review can go into a Parcel on its own; the result as a whole cannot.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POI's reviews: either one object {"max": how many it has, "reviews": [...]} or, for a page of
 * them, the reviews themselves.
 */
public class ReviewInfoResult extends WebResultAbstract {

	/** One review: who wrote it, when, its rating and text. */
	public static class ReviewsDatas implements Parcelable {

		public static final Creator<ReviewsDatas> CREATOR = new Creator<ReviewsDatas>() {
			@Override
			public ReviewsDatas createFromParcel(Parcel in) {
				// Arguments are evaluated left to right, matching the write order of name, date,
				// rating, content.
				return new ReviewsDatas(in.readString(), in.readString(), in.readFloat(), in.readString());
			}

			@Override
			public ReviewsDatas[] newArray(int size) {
				return new ReviewsDatas[size];
			}
		};

		final String mName;
		final String mDate;
		final float mRating;
		final String mContent;

		ReviewsDatas(String name, String date, float rating, String content) {
			mName = name;
			mDate = date;
			mRating = rating;
			mContent = content;
		}

		public String getName() {
			return mName;
		}

		public String getDate() {
			return mDate;
		}

		public float getRating() {
			return mRating;
		}

		public String getContent() {
			return mContent;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mName);
			dest.writeString(mDate);
			dest.writeFloat(mRating);
			dest.writeString(mContent);
		}
	}

	int mReviewMaxCount;
	ArrayList<ReviewsDatas> mReviewsList;

	public ReviewInfoResult(String jsonData) {
		super(jsonData);
	}

	public ReviewInfoResult(JSONObject jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		// Made first, so the list is never null once the result is built, even for a failed or
		// empty reply.
		mReviewsList = new ArrayList<ReviewsDatas>();
		JSONObject first = _jsonResult.optJSONObject(0);
		// When the first item holds "reviews", that array is the list; otherwise every data item
		// is taken as a review. So [{"max":25,"reviews":[a,b]}] gives two reviews, and [a,b,c]
		// gives three.
		JSONArray reviews = first != null && first.has("reviews") ? first.optJSONArray("reviews") : _jsonResult;
		for (int i = 0; reviews != null && i < reviews.length(); i++) {
			JSONObject review = reviews.optJSONObject(i);
			if (review != null)
				mReviewsList.add(new ReviewsDatas(review.optString("name"), review.optString("date"),
						(float) review.optDouble("rating", 0), review.optString("content")));
		}
		// In the wrapped shape the total is "max", falling back to the list size, so the first
		// example gives 25. In the plain shape the total is the list size, 3.
		mReviewMaxCount = first != null && first.has("reviews") ? first.optInt("max", mReviewsList.size()) : mReviewsList.size();
	}

	public int getReviewMaxCount() {
		return mReviewMaxCount;
	}

	public ArrayList<ReviewsDatas> getReviewsList() {
		return mReviewsList;
	}
}
