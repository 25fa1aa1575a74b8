/*
 * Builds a request body with the pass code and a single input object holding the POI's ukcode, and
 * returns null if the stringer throws.
 */
package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Asks about one POI by its "ukcode".
 */
public class UKInfo extends WebPostImpl {

	final String mUkcode;

	public UKInfo(String passCode, String ukcode) {
		mPassCode = passCode;
		mUkcode = ukcode;
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("ukcode").value(mUkcode)
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
