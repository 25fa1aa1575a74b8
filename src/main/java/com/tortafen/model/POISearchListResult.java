package com.tortafen.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web data of the POIs asked for by their ubcodes, keyed by ubcode.
 */
public class POISearchListResult extends WebResultAbstract {

	/** One POI's web data: its rating and number of ratings. */
	public static class POISearchList {
		final String mUbcode;
		final float mRating;
		final int mReviewsCount;

		POISearchList(JSONObject item) {
			mUbcode = item.optString("ubcode");
			mRating = (float) item.optDouble("rating", 0);
			mReviewsCount = item.optInt("reviewscount");
		}

		public String getUbcode() {
			return mUbcode;
		}

		public float getRating() {
			return mRating;
		}

		public int getReviewsCount() {
			return mReviewsCount;
		}
	}

	HashMap<String, POISearchList> mPOISearchList;

	public POISearchListResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mPOISearchList = new HashMap<String, POISearchList>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item != null)
				mPOISearchList.put(item.optString("ubcode"), new POISearchList(item));
		}
	}

	public HashMap<String, POISearchList> getPOISearchList() {
		return mPOISearchList;
	}
}
