package com.tortafen.model;

import com.tortafen.model.webdata.PoiCpInfoResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the web content of one POI in one reply: its first data object holds "poi_info",
 * "poi_detail", "poi_photo", "poi_reviews", "poi_avg_reviews" and "poi_cp_info"; a part that is
 * missing is null.
 */
public class POIRichResult extends WebResultAbstract {

	POIInfoResult mPOIInfo;
	POIDetailResult mPOIDetail;
	POIPhotoResult mPOIPhoto;
	ReviewInfoResult mPOIReviews;
	ReviewAvgInfoResult mPOIAvgReviews;
	PoiCpInfoResult mPoiCpInfo;

	public POIRichResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		if (item == null)
			return;
		mPOIInfo = item.has("poi_info") ? new POIInfoResult(part(item, "poi_info")) : null;
		mPOIDetail = item.has("poi_detail") ? new POIDetailResult(part(item, "poi_detail")) : null;
		mPOIPhoto = item.has("poi_photo") ? new POIPhotoResult(part(item, "poi_photo")) : null;
		mPOIReviews = item.has("poi_reviews") ? new ReviewInfoResult(part(item, "poi_reviews")) : null;
		mPOIAvgReviews = item.has("poi_avg_reviews") ? new ReviewAvgInfoResult(part(item, "poi_avg_reviews")) : null;
		mPoiCpInfo = item.has("poi_cp_info") ? new PoiCpInfoResult(part(item, "poi_cp_info")) : null;
	}

	/** One part as a successful reply of its own. */
	private static JSONObject part(JSONObject item, String key) {
		try {
			return new JSONObject().put("output_code", RESULT_SUCCESS)
					.put("output_datas", new JSONArray().put(item.get(key)));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Whether the new result differs from the one shown (always when nothing is shown yet). */
	public static boolean isNotSameData(POIRichResult shown, POIRichResult result) {
		if (result == null)
			return false;
		return shown == null || !String.valueOf(shown.getRawData()).equals(result.getRawData());
	}

	public POIInfoResult getPOIInfo() {
		return mPOIInfo;
	}

	public POIDetailResult getPOIDetail() {
		return mPOIDetail;
	}

	public POIPhotoResult getPOIPhoto() {
		return mPOIPhoto;
	}

	public ReviewInfoResult getPOIReviews() {
		return mPOIReviews;
	}

	public ReviewAvgInfoResult getPOIAvgReviews() {
		return mPOIAvgReviews;
	}

	public PoiCpInfoResult getPoiCpInfo() {
		return mPoiCpInfo;
	}
}
