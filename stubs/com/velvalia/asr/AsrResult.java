/*
 * Stand-in for com.velvalia.asr.AsrResult of the cloud voice SDK (outside code this project does
 * not hold): the parsed text of a cloud recognition. It reads the result text plainly as JSON
 * {"action": list type, "result": [recognised words]}; text that is no such JSON is one
 * recognised word with no action.
 */
package com.velvalia.asr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrResult {

	private String mAction;
	private String[] mResult;

	public AsrResult(String sResult) {
		String text = sResult == null ? "" : sResult.trim();
		try {
			JSONObject json = new JSONObject(text);
			mAction = json.has("action") ? json.optString("action") : null;
			JSONArray words = json.optJSONArray("result");
			mResult = new String[words == null ? 0 : words.length()];
			for (int i = 0; i < mResult.length; i++)
				mResult[i] = words.optString(i);
			if (mResult.length == 0)
				mResult = new String[] { "" };
		} catch (JSONException e) {
			mAction = null;
			mResult = new String[] { text };
		}
	}

	/** The list type the cloud gave the words (what kind of search they ask for); null without one. */
	public String getAction() {
		return mAction;
	}

	/** The recognised words, best first; never empty. */
	public String[] getResult() {
		return mResult;
	}
}
