package com.tortafen.model.json;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * A favourites backup: "Type" 0 uploads the favourites (the one parameter, a JSON array as text),
 * 1 downloads them; the parameters go in "Paras".
 */
public class FavoriteBackupInfo extends WebPostImpl {

	final int mType;
	final String[] mParas;

	public FavoriteBackupInfo(String passCode, int type, String[] paras) {
		mPassCode = passCode;
		mType = type;
		mParas = paras;
	}

	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("Type").value(mType).key("Paras").value(new JSONArray(Arrays.asList(mParas)))
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
