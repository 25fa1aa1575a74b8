package com.tortafen.api.web;

/**
 * What a screen does around one web request: before it, with its result, when it failed (no network,
 * server error or no reply) and at the end in either case. All on the main thread.
 */
public interface WebCallback<T> {
	void onPreExecute();

	void onResultSucceed(T result);

	void onResultFail();

	void onResultFinal();
}
