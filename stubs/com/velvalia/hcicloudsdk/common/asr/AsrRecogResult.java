/*
 * Stand-in for the cloud voice SDK's AsrRecogResult (outside code this project does not hold): the
 * candidates of one recognition, best first.
 */
package com.velvalia.hcicloudsdk.common.asr;

import java.util.ArrayList;

public class AsrRecogResult {

	private final ArrayList<AsrRecogItem> mItems = new ArrayList<AsrRecogItem>();

	public ArrayList<AsrRecogItem> getRecogItemList() {
		return mItems;
	}

	/** One candidate: its text and score. */
	public static class AsrRecogItem {
		private final String mResult;
		private final int mScore;

		public AsrRecogItem(String result, int score) {
			mResult = result;
			mScore = score;
		}

		public String getRecogResult() {
			return mResult;
		}

		public int getScore() {
			return mScore;
		}
	}
}
