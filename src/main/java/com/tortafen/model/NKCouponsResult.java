package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The NaviKing coupon the member got, from the first data object (null without one).
 */
public class NKCouponsResult extends WebResultAbstract {

	NKCouponsData mNKCouponsData;

	public NKCouponsResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		mNKCouponsData = item == null ? null : new NKCouponsData(item);
	}

	public NKCouponsData getNKCouponsData() {
		return mNKCouponsData;
	}
}
