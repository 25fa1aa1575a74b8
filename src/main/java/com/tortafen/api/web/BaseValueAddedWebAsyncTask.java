package com.tortafen.api.web;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the screens' own value-added web tasks: an AsyncTask that keeps the context it runs for.
 */
public abstract class BaseValueAddedWebAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected final Context mContext;

	public BaseValueAddedWebAsyncTask(Context context) {
		mContext = context;
	}
}
