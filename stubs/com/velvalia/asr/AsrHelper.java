/*
 * Stand-in for com.velvalia.asr.AsrHelper of the cloud voice SDK (outside code this project does
 * not hold): the session settings of one recognition capability. Its configs name the capability
 * key; a local grammar's command ids are the lines of the grammar the recorder loaded last.
 */
package com.velvalia.asr;

import android.content.Context;

import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;

public class AsrHelper {

	private static boolean sForceCheckAuth = false;
	private String mCapKey;

	public AsrHelper(Context context, String capKey) {
		mCapKey = capKey;
	}

	public AsrInitParam getAsrInitParam(Context context, String capKey) {
		AsrInitParam param = new AsrInitParam();
		param.addParam("initCapKeys", capKey);
		return param;
	}

	public AsrConfig getAsrConfig(Context context, String capKey) {
		AsrConfig config = new AsrConfig();
		config.addParam("capKey", capKey);
		return config;
	}

	public void release() {
		mCapKey = null;
	}

	/** The line of the last loaded grammar that the word is; -1 when it is none. */
	public static int getCommandId(String word) {
		return ASRRecorder.getLoadedGrammar().indexOf(word);
	}

	/** The next session checks the cloud authorisation again. */
	public static void setForceCheckAuth() {
		sForceCheckAuth = true;
	}

	public static boolean isForceCheckAuth() {
		return sForceCheckAuth;
	}
}
