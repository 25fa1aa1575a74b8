/*
 * Turns a server reply into one POI coupon. parsingData copies the fields of the array's first
 * object into the public members, and the string getters pass them through UtilityApi.adjustNull.
 * The limit-days and received/left texts come from a fresh CouponData filled from this object, so
 * both classes format them alike. Any later array elements are ignored.
 */
package com.tortafen.model.webdata;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.CouponListResult.CouponData;
import com.tortafen.model.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The coupon a POI offers, from the first object of its data. Its texts are made as a
 * {@link CouponData} makes them.
 */
public class PoiCpInfoResult extends WebResultAbstract {

	public int mCpid;
	public String mStartdt;
	public String mEnddt;
	public String mTitle;
	public String mMarketingTitle;
	public String mPicurl;
	public int mCptype;
	public int mLimitdays;
	public String mName;
	public int mReceivenum;
	public int mLeftnum;
	public String mPrice_msg;
	public int mPrice;

	public PoiCpInfoResult(String jsonData) {
		super(jsonData);
	}

	public PoiCpInfoResult(JSONObject jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		JSONObject item = _jsonResult.optJSONObject(0);
		// With an empty array or a non-object first element, every field keeps its default: 0 for
		// numbers and null for strings.
		if (item == null)
			return;
		mCpid = item.optInt(CouponData.KEY_CPID);
		mStartdt = item.optString(CouponData.KEY_STARTDT);
		mEnddt = item.optString(CouponData.KEY_ENDDT);
		mTitle = item.optString(CouponData.KEY_TITLE);
		mMarketingTitle = item.optString(CouponData.KEY_MARKETING_TITLE);
		mPicurl = item.optString(CouponData.KEY_PICURL);
		mCptype = item.optInt(CouponData.KEY_CPTYPE);
		mLimitdays = item.optInt(CouponData.KEY_LIMIT_DAY);
		mName = item.optString(CouponData.KEY_NAME);
		// Both counts fall back to -1 rather than 0 when the key is missing or not numeric, so an
		// unknown count stays distinct from none left.
		mReceivenum = item.optInt(CouponData.KEY_RECEIVENUM, -1);
		mLeftnum = item.optInt(CouponData.KEY_LEFTNUM, -1);
		mPrice_msg = item.optString(CouponData.KEY_PRICE_MSG);
		mPrice = item.optInt(CouponData.KEY_PRICE);
	}

	/**
	 * A new CouponData is built on every call from the current fields; nothing is cached, so a
	 * later parse shows through.
	 */
	private CouponData toCouponData() {
		CouponData data = new CouponData();
		data.setCouponData(this);
		return data;
	}

	public String getPicUrl() {
		return UtilityApi.adjustNull(mPicurl);
	}

	public String getTitle() {
		return UtilityApi.adjustNull(mTitle);
	}

	public String getMarketingTitle() {
		return UtilityApi.adjustNull(mMarketingTitle);
	}

	public String getPriceMsg() {
		return UtilityApi.adjustNull(mPrice_msg);
	}

	public String getName() {
		return UtilityApi.adjustNull(mName);
	}

	public String getLimitDaysText(Context context) {
		return toCouponData().getLimitDaysText(context);
	}

	public String getReceivenumAndLeftnumText(Context context) {
		return toCouponData().getReceivenumAndLeftnumText(context);
	}
}
