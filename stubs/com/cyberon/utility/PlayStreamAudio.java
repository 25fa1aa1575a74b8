/*
 * Stand-in for com.cyberon.utility.PlayStreamAudio of the Cyberon voice engine (not served): a
 * play queue of TTS texts, wave files and sample buffers. Nothing is heard: play records what it
 * plays (getPlayed) and, after the queue's length at 16 kHz (a beep first when asked), tells the
 * handler that playing is done (message 2). Stop cancels that.
 */
package com.cyberon.utility;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayStreamAudio {

	static final int SAMPLE_RATE = 16000;
	static final int MSG_PLAY_DONE = 2;
	/** A beep lasts 0.2 s; a TTS text is given 0.15 s a character. */
	static final int BEEP_SAMPLES = 3200, TTS_SAMPLES_PER_CHAR = 2400;

	private static final List<String> sPlayed = new ArrayList<String>();

	private final Handler mHandler;
	private final List<String> mItems = new ArrayList<String>();
	private long mSamples = 0;

	public PlayStreamAudio(Context context, Handler handler, boolean bLoop) {
		mHandler = handler;
	}

	/** What was played, in order: "beep", "tts:TEXT", "wave:PATH", "buffer:SAMPLES". */
	public static synchronized List<String> getPlayed() {
		return new ArrayList<String>(sPlayed);
	}

	public void init() {
	}

	public void addTTSAudioItem(String text, int type) {
		mItems.add("tts:" + text);
		mSamples += (long) text.length() * TTS_SAMPLES_PER_CHAR;
	}

	public void addWaveFileAudioItem(String filePath) {
		mItems.add("wave:" + filePath);
		mSamples += Math.max(0, new File(filePath).length() - 44) / 2;
	}

	public void addWaveBufferAudioItem(short[] samples, boolean bCopy) {
		mItems.add("buffer:" + samples.length);
		mSamples += samples.length;
	}

	public void setSpeedofTTS(int nTTSIndex, int nSpeed) {
	}

	public void play() {
		play(false);
	}

	public void play(boolean bBeep) {
		long samples = mSamples + (bBeep ? BEEP_SAMPLES : 0);
		synchronized (PlayStreamAudio.class) {
			if (bBeep)
				sPlayed.add("beep");
			sPlayed.addAll(mItems);
		}
		mHandler.removeMessages(MSG_PLAY_DONE);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_DONE), samples * 1000 / SAMPLE_RATE);
	}

	public void clearItems() {
		mItems.clear();
		mSamples = 0;
	}

	public void stop(long timeout) {
		mHandler.removeMessages(MSG_PLAY_DONE);
	}

	public void release() {
		stop(0L);
		clearItems();
	}
}
