/*
 * Sorts the update-check reply into three lists by download category and notes whether any item
 * flags new coupons; parsingData fills them, and the getters hand the lists out as they are.
 */
package com.tortafen.model;

import com.tortafen.utility.download.DBVersionResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of the update check: one item per newer download ("Category" 0 map, 1 app, 7 VR data,
 * with "Version", "Size", "Intro", "Website", "HighSpeedUrl", "LowSpeedUrl"); an item with
 * "NewCpInfo" true tells of coupons newer than the time the request named.
 */
public class ClientUpdateResult extends WebResultAbstract {

	public static final int CATEGORY_MAP = 0;
	public static final int CATEGORY_APP = 1;
	public static final int CATEGORY_VR = 7;

	ArrayList<DBVersionResult> mAppUpdateResult;
	ArrayList<DBVersionResult> mMapUpdateResult;
	ArrayList<DBVersionResult> mVRUpdateResult;
	boolean mHasNewCoupon;

	public ClientUpdateResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mAppUpdateResult = new ArrayList<DBVersionResult>();
		mMapUpdateResult = new ArrayList<DBVersionResult>();
		mVRUpdateResult = new ArrayList<DBVersionResult>();
		mHasNewCoupon = false;
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item == null)
				continue;
			// This check comes before the Category test, so an item carrying only the coupon flag
			// still sets it. For example, [{"NewCpInfo":true},{"Category":1,"Version":"2.0"}]
			// gives the flag true and one app update.
			if (item.optBoolean("NewCpInfo"))
				mHasNewCoupon = true;
			if (!item.has("Category"))
				continue;
			DBVersionResult version = new DBVersionResult();
			version.mCatogory = item.optInt("Category");
			version.mVersion = item.optString("Version");
			version.mSize = item.optLong("Size");
			version.mIntro = item.optString("Intro");
			version.mWebsite = item.optString("Website");
			version.mHighSpeedUrl = item.optString("HighSpeedUrl");
			version.mlowSpeedUrl = item.optString("LowSpeedUrl");
			// Categories other than 0, 1 and 7 are read but go into no list, and absent text
			// fields come out as empty strings.
			if (version.mCatogory == CATEGORY_MAP)
				mMapUpdateResult.add(version);
			else if (version.mCatogory == CATEGORY_APP)
				mAppUpdateResult.add(version);
			else if (version.mCatogory == CATEGORY_VR)
				mVRUpdateResult.add(version);
		}
	}

	public ArrayList<DBVersionResult> getAppUpdateResult() {
		return mAppUpdateResult;
	}

	public ArrayList<DBVersionResult> getMapUpdateResult() {
		return mMapUpdateResult;
	}

	public ArrayList<DBVersionResult> getVRUpdateResult() {
		return mVRUpdateResult;
	}

	public boolean hasNewCoupon() {
		return mHasNewCoupon;
	}
}
