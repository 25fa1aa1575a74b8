package com.velvalia.sys;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.HciCloudSys;

/**
 * Starts and stops the cloud SDK's system layer with the app's account (AccountInfo), before the
 * handwriting recogniser (HciCloudHwrHelper) starts. init returns the SDK's code: 0 success,
 * 101 already started.
 */
public class HciCloudSysHelper {

	private static HciCloudSysHelper mInstance;

	private HciCloudSysHelper() {
	}

	public static synchronized HciCloudSysHelper getInstance() {
		if (mInstance == null) {
			mInstance = new HciCloudSysHelper();
		}
		return mInstance;
	}

	public int init(Context context) {
		AccountInfo account = AccountInfo.getInstance();
		String config = "appKey=" + account.getAppKey() + ",developerKey=" + account.getDeveloperKey()
				+ ",cloudUrl=" + account.getCloudUrl() + ",authPath=" + context.getFilesDir().getAbsolutePath();
		return HciCloudSys.hciInit(config, context);
	}

	public int release() {
		return HciCloudSys.hciRelease();
	}
}
