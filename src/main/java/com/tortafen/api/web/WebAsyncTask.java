package com.tortafen.api.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs a {@link WebAgentCallback} in the background and reports to a {@link WebCallback}: a result
 * goes to onResultSucceed, a null result or an exception to onResultFail; onResultFinal follows both.
 */
public class WebAsyncTask<T> extends AsyncTask<Void, Void, T> {

	private static final String TAG = "WebAsyncTask";

	protected final Context mContext;
	private final WebAgentCallback<T> mWebAgentCallback;
	private WebCallback<T> mWebCallback;

	public WebAsyncTask(Context context, WebAgentCallback<T> webAgentCallback) {
		mContext = context;
		mWebAgentCallback = webAgentCallback;
	}

	public WebAsyncTask<T> setWebCallback(WebCallback<T> webCallback) {
		mWebCallback = webCallback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (mWebCallback != null)
			mWebCallback.onPreExecute();
	}

	@Override
	protected T doInBackground(Void... params) {
		try {
			return mWebAgentCallback.getWebAgentResult();
		} catch (RuntimeException e) {
			Log.w(TAG, "request failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (mWebCallback == null)
			return;
		if (result != null)
			mWebCallback.onResultSucceed(result);
		else
			mWebCallback.onResultFail();
		mWebCallback.onResultFinal();
	}

	@Override
	protected void onCancelled() {
		onPostExecute(null);
	}
}
