package com.tortafen.api.web;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;

/**
 * A {@link WebAsyncTask} for the value-added services: without a working network it sends nothing
 * and reports onResultFail at once.
 */
public class WebValueAddedAsyncTask<T> extends WebAsyncTask<T> {

	public WebValueAddedAsyncTask(Context context, WebAgentCallback<T> webAgentCallback) {
		super(context, webAgentCallback);
	}

	@Override
	public WebValueAddedAsyncTask<T> setWebCallback(WebCallback<T> webCallback) {
		super.setWebCallback(webCallback);
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!UtilityApi.isNetworkWorking(mContext))
			cancel(false);
	}
}
