/*
 * Stand-in for the cloud voice SDK's ASRCommonRecorder (outside code this project does not hold):
 * only the recorder events the app's listener reads.
 */
package com.velvalia.hcicloudsdk.recorder;

public class ASRCommonRecorder {

	public enum RecorderEvent {
		RECORDER_EVENT_BEGIN_RECORD, RECORDER_EVENT_BEGIN_RECOGNIZE, RECORDER_EVENT_NO_VOICE_INPUT,
		RECORDER_EVENT_RECOGNIZE_COMPLETE
	}
}
