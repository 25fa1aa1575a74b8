package com.tortafen.lib.telematics.web;

/**
 * One request: the action it names, the base URL it goes to and its JSON body.
 */
public class WebItem {

	final String mRequestActionName;
	final String mBaseUrl;
	String mPostData;

	public WebItem(String requestActionName, String baseUrl) {
		mRequestActionName = requestActionName;
		mBaseUrl = baseUrl;
	}

	public String getRequestUrl() {
		return mBaseUrl + mRequestActionName;
	}

	public String getPostData() {
		return mPostData;
	}

	public void setPostData(String postData) {
		mPostData = postData;
	}
}
