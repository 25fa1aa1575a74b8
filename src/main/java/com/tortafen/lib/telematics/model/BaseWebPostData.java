package com.tortafen.lib.telematics.model;

/**
 * A request body for the telematics server: {"input_code": pass code, "input_datas": [...]}.
 */
public abstract class BaseWebPostData {

	protected String mPassCode;

	public abstract String getJsonResult();

	public boolean hasPassCode() {
		return mPassCode != null && mPassCode.length() > 0;
	}

	public void setPassCode(String passCode) {
		mPassCode = passCode;
	}
}
