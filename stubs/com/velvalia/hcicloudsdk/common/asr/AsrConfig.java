/*
 * Stand-in for the cloud voice SDK's AsrConfig (outside code this project does not hold): session
 * parameters written as the SDK's "key=value,key=value" config string.
 */
package com.velvalia.hcicloudsdk.common.asr;

import java.util.LinkedHashMap;
import java.util.Map;

public class AsrConfig {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public String getStringConfig() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : mParams.entrySet()) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(param.getKey()).append('=').append(param.getValue());
		}
		return sb.toString();
	}
}
