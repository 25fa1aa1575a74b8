/*
 * Stand-in for the cloud voice SDK's AsrGrammarId (outside code this project does not hold): the
 * id a loaded grammar gets.
 */
package com.velvalia.hcicloudsdk.common.asr;

public class AsrGrammarId {

	private int mGrammarId;

	public int getGrammarId() {
		return mGrammarId;
	}

	public void setGrammarId(int grammarId) {
		mGrammarId = grammarId;
	}
}
