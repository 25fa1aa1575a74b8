/*
 * Stand-in for the cloud voice SDK's ASRRecorderListener (outside code this project does not
 * hold): what the recorder tells the app while it records and recognises.
 */
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.recorder.ASRCommonRecorder.RecorderEvent;

public interface ASRRecorderListener {

	void onRecorderEventError(RecorderEvent recorderEvent, int errorCode);

	void onRecorderEventRecogFinsh(RecorderEvent recorderEvent, AsrRecogResult recogResult);

	void onRecorderEventStateChange(RecorderEvent recorderEvent);

	void onRecorderRecording(byte[] volumedata, int volume);

	void onRecorderEventRecogProcess(RecorderEvent recorderEvent, AsrRecogResult recogResult);
}
