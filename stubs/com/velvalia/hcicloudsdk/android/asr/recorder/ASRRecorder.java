/*
 * Stand-in for the cloud voice SDK's ASRRecorder (outside code this project does not hold).
 * Nothing is recorded or recognised for real: each start "hears" the next text a tester queued
 * with queueResult(...). After RECORD_MS of recording it reports the volume, the start of
 * recognition and the result: the heard text as the cloud's result, or, with a loaded word-list
 * grammar, the heard text when it is one of the grammar's words (else no candidate). With nothing
 * queued it reports no voice input. Events come on the main thread.
 */
package com.velvalia.hcicloudsdk.android.asr.recorder;

import android.os.Handler;
import android.os.Looper;

import com.velvalia.hcicloudsdk.common.asr.AsrGrammarId;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.recorder.ASRCommonRecorder.RecorderEvent;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ASRRecorder {

	/** How long one utterance is recorded before it is recognised. */
	public static final long RECORD_MS = 1000;
	/** Recorder states: not initialised, idle, recording. */
	static final int STATE_NOT_INIT = 0, STATE_IDLE = 1, STATE_RECORDING = 2;

	private static final ArrayDeque<String> sQueued = new ArrayDeque<String>();
	private static List<String> sLoadedGrammar = new ArrayList<String>();
	private static int sGrammarCount = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ASRRecorderListener mListener;
	private int mState = STATE_NOT_INIT;

	/** What the next recording will hear (for testers). */
	public static synchronized void queueResult(String text) {
		sQueued.add(text);
	}

	static synchronized String nextHeard() {
		return sQueued.poll();
	}

	/** The words of the word-list grammar loaded last, one a line. */
	public static List<String> getLoadedGrammar() {
		return sLoadedGrammar;
	}

	public void init(String initConfig, ASRRecorderListener listener) {
		mListener = listener;
		mState = STATE_IDLE;
	}

	public int getRecorderState() {
		return mState;
	}

	public void loadGrammar(String config, String grammar, AsrGrammarId id) {
		List<String> words = new ArrayList<String>();
		for (String line : grammar.split("\n"))
			if (line.trim().length() > 0)
				words.add(line.trim());
		sLoadedGrammar = words;
		id.setGrammarId(++sGrammarCount);
	}

	public void start(String config, String grammar) {
		final boolean byGrammar = config.contains("grammarType=id");
		mState = STATE_RECORDING;
		mListener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mState = STATE_IDLE;
				String heard = nextHeard();
				if (heard == null) {
					mListener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_NO_VOICE_INPUT);
					return;
				}
				mListener.onRecorderRecording(new byte[0], Math.min(10, heard.length()));
				mListener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE);
				AsrRecogResult result = new AsrRecogResult();
				if (!byGrammar || sLoadedGrammar.contains(heard))
					result.getRecogItemList().add(new AsrRecogResult.AsrRecogItem(heard, 100));
				mListener.onRecorderEventRecogFinsh(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE, result);
			}
		}, RECORD_MS);
	}

	public void cancel() {
		mHandler.removeCallbacksAndMessages(null);
		if (mState == STATE_RECORDING)
			mState = STATE_IDLE;
	}

	public void release() {
		cancel();
		mState = STATE_NOT_INIT;
	}
}
