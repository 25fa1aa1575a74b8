/*
 * Stand-in for the cloud SDK's handwriting recognition settings
 * (com.velvalia.hcicloudsdk.common.hwr.HwrConfig): "key=value,key=value" pairs, kept in order.
 */
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.LinkedHashMap;
import java.util.Map;

public class HwrConfig {

	final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

	/** Adds the pairs of a "key=value,..." text; pairs without "=" are skipped. */
	public void parseStringConfig(String config) {
		if (config == null) {
			return;
		}
		for (String pair : config.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				mParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public String getStringConfig() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
