/*
 * Stand-in for the cloud voice SDK's ITtsSynthHandler (outside code this project does not hold):
 * what TtsSynthesizer runs on its synthesis thread.
 */
package com.velvalia.hcicloudsdk.common.tts;

public interface ITtsSynthHandler {

	void onStart();

	/** Synthesises the text with the given config. */
	void run(String text, String config);

	void onStop();
}
