/*
 * Stand-in for the cloud SDK's handwriting recognition result
 * (com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult): the candidates, best first.
 */
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {

	ArrayList<HwrRecogResultItem> mItems = new ArrayList<HwrRecogResultItem>();

	public ArrayList<HwrRecogResultItem> getResultItemList() {
		return mItems;
	}

	public void setResultItemList(ArrayList<HwrRecogResultItem> items) {
		mItems = items;
	}
}
