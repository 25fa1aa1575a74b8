package com.tortafen.n5;

import android.content.Context;

import java.util.Random;

/**
 * The recorded voice prompts (wave TTS) of voice control: each group holds the names of the
 * wave files that say one thing, one of which is played at random.
 */
public class VoiceWaveFile {

	public static final String[] WAVES_14_SORRY = { "14_sorry_1.wav", "14_sorry_2.wav" };
	public static final String[] WAVES_24_NAVI_TO_HOME = { "24_navi_to_home.wav" };
	public static final String[] WAVES_24_NAVI_TO_OFFICE = { "24_navi_to_office.wav" };
	public static final String[] WAVES_25_LEAVE = { "25_leave_1.wav", "25_leave_2.wav" };

	static final Random RANDOM = new Random();

	/** One wave file name of the group, at random. */
	public static String getRandomWavePath(Context context, String[] waves) {
		return waves[RANDOM.nextInt(waves.length)];
	}
}
