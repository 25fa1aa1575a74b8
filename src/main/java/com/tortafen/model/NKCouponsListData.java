package com.tortafen.model;

import com.tortafen.api.utility.UtilityApi;

import org.json.JSONObject;

/**
 * The member's NaviKing coupon offer: the button's text and the coupon it gets.
 */
public class NKCouponsListData {

	final String mBtnMsg;
	final String mCouponIdStr;

	public NKCouponsListData(JSONObject item) {
		mBtnMsg = item.optString("btnmsg");
		mCouponIdStr = item.optString("couponid");
	}

	public String getBtnMsg() {
		return mBtnMsg;
	}

	public String getCouponIdStr() {
		return mCouponIdStr;
	}

	/** Whether there is a coupon to get. */
	public boolean checkCouponId() {
		return UtilityApi.checkStringNotEmpty(mCouponIdStr);
	}
}
