package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Asks which NaviKing coupon is offered to the member; it has no fields.
 */
public class NKCouponsListInfo extends WebPostImpl {

	public NKCouponsListInfo() {
		mPassCode = "";
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
