/*
 * Stand-in for com.velvalia.asr.AsrResult of the cloud voice SDK (outside code this project does
 * not hold): the parsed text of a cloud recognition. It reads the result text plainly as JSON
 * {"action": list type, "result": [recognised words]}; text that is no such JSON is one
 * recognised word with no action. A local grammar's result is its word, with the action
 * "command" when the word is one of the grammar's commands.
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

	/** A local grammar's result: the word, a command when its command id is 0 or more. */
	public static AsrResult convertLocalResult(String sResult, int commandId) {
		AsrResult result = new AsrResult("");
		result.mAction = commandId >= 0 ? "command" : null;
		result.mResult = new String[] { sResult };
		return result;
	}

	/** The list type the cloud gave the words (what kind of search they ask for); null without one. */
	public String getAction() {
		return mAction;
	}

	/** The kind of the result (its action); null without one. */
	public String getMode() {
		return mAction;
	}

	/** The recognised words, best first; never empty. */
	public String[] getResult() {
		return mResult;
	}
}
