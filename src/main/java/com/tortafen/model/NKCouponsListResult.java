package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The NaviKing coupon offered to the member, from the first data object (null without one).
 */
public class NKCouponsListResult extends WebResultAbstract {

	NKCouponsListData mNKCouponData;

	public NKCouponsListResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		mNKCouponData = item == null ? null : new NKCouponsListData(item);
	}

	public NKCouponsListData getNKCouponData() {
		return mNKCouponData;
	}
}
