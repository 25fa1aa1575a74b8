package com.tortafen.model;

import org.json.JSONArray;

/**
 * The reply to a member request (register, captcha, password): its code and message only.
 */
public class LoginCodeResult extends WebResultAbstract {

	public LoginCodeResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
	}
}
