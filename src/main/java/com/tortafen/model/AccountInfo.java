package com.tortafen.model;

/**
 * The member account the tag-based favorite screen syncs with: the token the server gave at
 * sign-in, empty when signed out.
 */
public class AccountInfo {

	String mToken;

	public AccountInfo(String token) {
		mToken = token == null ? "" : token;
	}

	public String getToken() {
		return mToken;
	}
}
