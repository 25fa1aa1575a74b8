package com.tortafen.ads.web.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.lib.telematics.web.WebService;

/**
 * Posts one request to the ads server ("/ads/" + action on the server that {@link ServerAddress}
 * sets) in the background, optionally behind a progress dialog, and hands the raw reply to its
 * {@link WebApiInterface} on the main thread.
 */
abstract class BaseAdsTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "AdsTask";

	final Context mContext;
	final boolean mShowProcessing;
	final WebApiInterface mWebApiInterface;
	ProgressDialog mProgressDialog;

	BaseAdsTask(Context context, boolean showProcessing, WebApiInterface webApiInterface) {
		mContext = context;
		mShowProcessing = showProcessing;
		mWebApiInterface = webApiInterface;
	}

	abstract String getAction();

	abstract String getBody();

	@Override
	protected void onPreExecute() {
		if (mShowProcessing && mContext instanceof Activity)
			mProgressDialog = ProgressDialog.show(mContext, null, "...", true);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return WebService.fetchResultByPostData(ServerAddress.getServer() + "/ads/" + getAction(), getBody(), WebService.TIMEOUT_MILLISEC);
		} catch (Exception e) {
			Log.w(TAG, getAction() + " failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		handleResult(result);
		mWebApiInterface.onResultDone(result);
	}

	/** What the task itself keeps of the reply. */
	void handleResult(String result) {
	}
}
