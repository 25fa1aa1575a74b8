package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The web data of a list of POIs, keyed by their ukcode: rating, number of reviews and whether a
 * coupon is offered.
 */
public class POISearchListResult extends WebResultAbstract {

	HashMap<String, POISearchList> mPOISearchList;

	public POISearchListResult(JSONObject jsonData) {
		super(jsonData);
	}

	public POISearchListResult(String jsonData) {
		super(jsonData);
	}

	/**
	 * Each item carries "ukcode", "rating", "reviewcount" and "coupon" (1 when offered). Items
	 * without a ukcode are skipped; a repeated ukcode keeps the last item.
	 */
	@Override
	public void parsingData(JSONArray _jsonResult) {
		mPOISearchList = new HashMap<String, POISearchList>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item != null && item.optString("ukcode").length() > 0) {
				POISearchList poi = new POISearchList(item.optString("ukcode"),
						(float) item.optDouble("rating", 0), item.optInt("reviewcount"),
						item.optInt("coupon") == 1);
				mPOISearchList.put(poi.mUkCode, poi);
			}
		}
	}

	/**
	 * Never null; empty when the reply had no data.
	 */
	public HashMap<String, POISearchList> getPOISearchList() {
		return mPOISearchList == null ? new HashMap<String, POISearchList>() : mPOISearchList;
	}

	/**
	 * The web data of one POI, shown on its list row.
	 */
	public static class POISearchList {

		String mUkCode;
		float mRating;
		int mReviewsCount;
		boolean mHasCoupon;

		public POISearchList(String ukCode, float rating, int reviewsCount, boolean hasCoupon) {
			mUkCode = ukCode;
			mRating = rating;
			mReviewsCount = reviewsCount;
			mHasCoupon = hasCoupon;
		}

		public float getRating() {
			return mRating;
		}

		public int getReviewsCount() {
			return mReviewsCount;
		}

		public boolean hasCoupon() {
			return mHasCoupon;
		}
	}
}
