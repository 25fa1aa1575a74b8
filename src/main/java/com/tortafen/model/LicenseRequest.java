package com.tortafen.model;

import com.google.gson.Gson;

/**
 * The body of a licence check: the store's licence response as the app got it (its response code,
 * signed data and signature) and the app that it is for.
 */
public class LicenseRequest {

	public final Params params;

	public LicenseRequest(Params params) {
		this.params = params;
	}

	public static class Params {
		public final int responseCode;
		public final String signedData;
		public final String signature;
		public final String packageName;
		public final String versionCode;

		public Params(int responseCode, String signedData, String signature, String packageName, String versionCode) {
			this.responseCode = responseCode;
			this.signedData = signedData;
			this.signature = signature;
			this.packageName = packageName;
			this.versionCode = versionCode;
		}
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
