package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the newer server API: {"code": 1 on success, "message": text, "data": [...]}. The
 * "data" array goes to {@link #parsingData} while the reply is built; a reply that is no JSON gives
 * code 0.
 */
public abstract class JsonResponseBase {

	protected int code;
	protected String message;

	public JsonResponseBase(String resultString) {
		try {
			JSONObject json = new JSONObject(resultString);
			code = json.optInt("code");
			message = json.optString("message");
			parsingData(json.optJSONArray("data"));
		} catch (JSONException | NullPointerException e) {
			code = 0;
		}
	}

	public abstract void parsingData(JSONArray dataArray);

	public boolean isSuccess() {
		return code == 1;
	}
}
