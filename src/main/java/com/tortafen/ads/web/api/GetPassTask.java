package com.tortafen.ads.web.api;

import android.content.Context;

import com.tortafen.ads.manager.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ads server for the "pass" token of the signed-in account and keeps it.
 */
public class GetPassTask extends BaseAdsTask {

	public GetPassTask(Context context, boolean showProcessing, WebApiInterface webApiInterface) {
		super(context, showProcessing, webApiInterface);
	}

	@Override
	String getAction() {
		return "GetPass";
	}

	@Override
	String getBody() {
		return AdsManager.getLogInBody(mContext, "");
	}

	@Override
	void handleResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.optJSONArray("output_datas") == null ? null : json.optJSONArray("output_datas").optJSONObject(0);
			if (json.optInt("output_code") == 1 && data != null)
				AdsManager.setPass(mContext, data.optString("PassCode", null));
		} catch (JSONException | NullPointerException e) {
			// no pass this time
		}
	}
}
