package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Asks for one page of a POI's content: its "ubcode", the "Page" (from 1) and "RowCount" rows
 * a page.
 */
public class UKExtraInfo extends WebPostImpl {

	final String mUbcode;
	final int mPage;
	final int mRowCount;

	public UKExtraInfo(String passCode, String ubcode, int page, int rowCount) {
		mPassCode = passCode;
		mUbcode = ubcode;
		mPage = page;
		mRowCount = rowCount;
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("ubcode").value(mUbcode).key("Page").value(mPage).key("RowCount").value(mRowCount)
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public String getUbcode() {
		return mUbcode;
	}
}
