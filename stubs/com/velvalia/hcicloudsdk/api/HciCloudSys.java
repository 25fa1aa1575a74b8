/*
 * Stand-in for the cloud SDK's system layer (com.velvalia.hcicloudsdk.api.HciCloudSys), which this
 * project does not hold: it records the init settings; nothing is authorised or connected.
 * Codes as the SDK's: 0 success, 101 already initialised, 102 not initialised, 103 bad settings.
 */
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

public class HciCloudSys {

	public static final int HCI_ERR_NONE = 0;
	public static final int HCI_ERR_SYS_ALREADY_INIT = 101;
	public static final int HCI_ERR_SYS_NOT_INIT = 102;
	public static final int HCI_ERR_CONFIG_INVALID = 103;

	static String sConfig;

	public static synchronized int hciInit(String config, Context context) {
		if (sConfig != null) {
			return HCI_ERR_SYS_ALREADY_INIT;
		}
		if (config == null || config.isEmpty() || context == null) {
			return HCI_ERR_CONFIG_INVALID;
		}
		sConfig = config;
		return HCI_ERR_NONE;
	}

	public static synchronized int hciRelease() {
		if (sConfig == null) {
			return HCI_ERR_SYS_NOT_INIT;
		}
		sConfig = null;
		return HCI_ERR_NONE;
	}
}
