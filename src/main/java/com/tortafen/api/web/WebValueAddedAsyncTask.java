package com.tortafen.api.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

/**
 * A {@link WebAsyncTask} for the value-added services: without a working network it sends nothing,
 * tells the user so and reports onResultFail at once; while the request runs a progress dialog
 * shows. Both dialogs show only over an activity, and each can be turned off.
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

	private boolean mShowNetworkDialog = true;
	private boolean mShowProgressDialog = true;
	private ProgressDialog mProgressDialog;

	public WebValueAddedAsyncTask<T> notShowNetworkDialog() {
		mShowNetworkDialog = false;
		return this;
	}

	public WebValueAddedAsyncTask<T> notShowProgressDialog() {
		mShowProgressDialog = false;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		boolean overActivity = mContext instanceof Activity && !((Activity) mContext).isFinishing();
		if (!UtilityApi.isNetworkWorking(mContext)) {
			if (mShowNetworkDialog && overActivity)
				new AlertDialog.Builder(mContext).setMessage(R.string.network_connect_error)
						.setPositiveButton(android.R.string.ok, null).show();
			cancel(false);
		} else if (mShowProgressDialog && overActivity) {
			mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.ui_dialog_body_msg_wait));
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		super.onPostExecute(result);
	}
}
