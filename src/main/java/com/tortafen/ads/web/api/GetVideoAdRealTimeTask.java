package com.tortafen.ads.web.api;

import android.content.Context;

import com.tortafen.ads.manager.AdsManager;

/**
 * Asks the ads server for an ad to play now, for the signed-in account and its pass.
 */
public class GetVideoAdRealTimeTask extends BaseAdsTask {

	public GetVideoAdRealTimeTask(Context context, boolean showProcessing, WebApiInterface webApiInterface) {
		super(context, showProcessing, webApiInterface);
	}

	@Override
	String getAction() {
		return "GetVideoAdRealTime";
	}

	@Override
	String getBody() {
		return AdsManager.getLogInBody(mContext, AdsManager.getPass(mContext));
	}
}
