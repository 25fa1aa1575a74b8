package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a favourites backup: for a download, the backed-up favourites (the first data
 * object's "favorites", a JSON array as text or as an array; empty without any).
 */
public class DownloadFavoriteResult extends WebResultAbstract {

	JSONArray mFavoriteArray;

	public DownloadFavoriteResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mFavoriteArray = new JSONArray();
		JSONObject item = _jsonResult.optJSONObject(0);
		Object favorites = item == null ? null : item.opt("favorites");
		try {
			if (favorites instanceof JSONArray)
				mFavoriteArray = (JSONArray) favorites;
			else if (favorites instanceof String && !((String) favorites).isEmpty())
				mFavoriteArray = new JSONArray((String) favorites);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONArray getFavoriteArray() {
		return mFavoriteArray;
	}
}
