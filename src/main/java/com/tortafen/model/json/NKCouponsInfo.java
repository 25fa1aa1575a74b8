/*
 * Builds the request body for the picked coupon: the pass code under "input_code" and a one-object
 * "input_datas" array holding the coupon id as a string.
 */
package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Gets the NaviKing coupon of the offer the member picked: its "couponid".
 */
public class NKCouponsInfo extends WebPostImpl {

	final String mCouponIdStr;

	public NKCouponsInfo(String passCode, String couponIdStr) {
		mPassCode = passCode;
		mCouponIdStr = couponIdStr;
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("couponid").value(mCouponIdStr)
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			// If the stringer throws a JSONException, null is returned instead of a body.
			return null;
		}
	}
}
