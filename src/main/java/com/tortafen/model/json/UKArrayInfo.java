package com.tortafen.model.json;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Asks for the web data of several POIs: their ubcodes as one comma list, "ubcode".
 */
public class UKArrayInfo extends WebPostImpl {

	final ArrayList<String> mUbCodeList;

	public UKArrayInfo(String passCode, ArrayList<String> ubCodeList) {
		mPassCode = passCode;
		mUbCodeList = ubCodeList;
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("ubcode").value(TextUtils.join(",", mUbCodeList))
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
