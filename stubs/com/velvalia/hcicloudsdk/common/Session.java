/*
 * Stand-in for the cloud voice and handwriting SDK's session handle
 * (com.velvalia.hcicloudsdk.common.Session), which this project does not hold: the id that
 * the SDK's session start gives and its recognition and stop calls take.
 */
package com.velvalia.hcicloudsdk.common;

public class Session {

	int mSessionId = -1;

	public int getSessionId() {
		return mSessionId;
	}

	public void setSessionId(int id) {
		mSessionId = id;
	}
}
