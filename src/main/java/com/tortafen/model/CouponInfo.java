package com.tortafen.model;

/**
 * A discount coupon the server gives a member: the web page where it is used.
 */
public class CouponInfo {

	private final String mUrl;

	public CouponInfo(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
