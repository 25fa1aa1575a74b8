package com.tortafen.model;

import org.json.JSONObject;

/**
 * A NaviKing coupon the member got: the text its button shows (its code).
 */
public class NKCouponsData {

	final String mBtnMsg;

	public NKCouponsData(JSONObject item) {
		mBtnMsg = item.optString("btnmsg");
	}

	public String getBtnMsg() {
		return mBtnMsg;
	}
}
