package com.tortafen.model;

import com.tortafen.utility.download.DBVersionResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply of the update check: the newer items the server has for the client, each
 * {"Category": 0 map, 1 app, 7 VR data, "Version", "Size" in bytes, "Intro", "Url", "HighSpeedUrl",
 * "LowSpeedUrl"}, sorted here by category; an item {"NewCouponData": true} tells of new coupon data.
 */
public class ClientUpdateResult extends WebResultAbstract {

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
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item == null)
				continue;
			if (item.optBoolean("NewCouponData"))
				mHasNewCoupon = true;
			if (!item.has("Category"))
				continue;
			DBVersionResult result = new DBVersionResult();
			result.mCatogory = item.optInt("Category");
			result.mVersion = item.optString("Version");
			result.mSize = item.optLong("Size");
			result.mIntro = item.optString("Intro");
			result.mWebsite = item.optString("Url");
			result.mHighSpeedUrl = item.optString("HighSpeedUrl", result.mWebsite);
			result.mlowSpeedUrl = item.optString("LowSpeedUrl", result.mWebsite);
			if (result.mCatogory == 0)
				mMapUpdateResult.add(result);
			else if (result.mCatogory == 1)
				mAppUpdateResult.add(result);
			else if (result.mCatogory == 7)
				mVRUpdateResult.add(result);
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
