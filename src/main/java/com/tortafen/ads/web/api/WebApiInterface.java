package com.tortafen.ads.web.api;

/**
 * Hears the raw reply of an ads request, null when none came.
 */
public interface WebApiInterface {
	void onResultDone(String result);
}
