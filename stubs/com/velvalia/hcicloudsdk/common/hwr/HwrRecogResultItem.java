/*
 * Stand-in for one candidate of the cloud SDK's handwriting recognition
 * (com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem).
 */
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {

	final String mResult;

	public HwrRecogResultItem(String result) {
		mResult = result;
	}

	public String getResult() {
		return mResult;
	}
}
