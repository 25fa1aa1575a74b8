package com.tortafen.model.json;

/**
 * A request body for the app's server: {"input_code": pass code, "input_datas": [{...}]}.
 * {@link com.tortafen.web.WebAgent} fills in the pass code when the screen left it empty.
 */
public abstract class WebPostImpl {

	protected String mPassCode;

	public abstract String getJSONResult();

	public String getPassCode() {
		return mPassCode;
	}

	public void setPassCode(String passCode) {
		mPassCode = passCode;
	}
}
