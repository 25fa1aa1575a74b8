package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * A member request: its type (1 register the phone number, 2 send the register captcha, 3 check it,
 * 6 send the forgotten-password captcha, 7 check it, 8 set a new password, 9 get the member's data)
 * and its parameters in order, sent as "Type" and "Paras".
 */
public class RegisterNaviKingInfo extends WebPostImpl {

	final int mType;
	final String[] mParas;

	public RegisterNaviKingInfo(String passCode, int type, String[] paras) {
		mPassCode = passCode;
		mType = type;
		mParas = paras;
	}

	@Override
	public String getJSONResult() {
		try {
			JSONStringer json = new JSONStringer().object().key("input_code").value(mPassCode)
					.key("input_datas").array().object().key("Type").value(mType).key("Paras").array();
			for (String para : mParas)
				json.value(para);
			return json.endArray().endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
