package com.tortafen.service;

import android.content.Context;

import java.io.File;

import kr.co.evvovo.engine.evvovo_api;

/**
 * Sets up the engine's voice prompts: the engine's TTS writes each prompt as a wave file into the
 * app's cache, and the engine then plays it through the sound listener.
 */
public class EngineTtsHelper {
	static final String TTS_FOLDER = "engine_tts";

	static void init(Context context) {
		File dir = new File(context.getCacheDir(), TTS_FOLDER);
		dir.mkdirs();
		evvovo_api.SND_SetTTSOutputPath(dir.getPath());
	}
}
