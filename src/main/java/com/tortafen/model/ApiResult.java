package com.tortafen.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of a server action that returns no data: {"output_code": 1 on success, "output_msg": text}.
 */
public class ApiResult {

	@SerializedName("output_code")
	int resultCode;

	@SerializedName("output_msg")
	String message;

	/** Reads a reply; no reply or one that is no JSON gives code 0. */
	public static ApiResult fromJson(String json) {
		ApiResult result = null;
		try {
			result = new Gson().fromJson(json, ApiResult.class);
		} catch (JsonParseException e) {
			// falls through to code 0
		}
		return result == null ? new ApiResult() : result;
	}

	public int getResultCode() {
		return resultCode;
	}
}
