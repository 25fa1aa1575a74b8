package com.tortafen.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Stand-in for the native voice-prompt wave library (the library cannot be had). An engine is a
 * folder of wave files; a prompt is read from NAME.wav in it as 16-bit PCM samples.
 */
public class WavNtvEngine {

	static final HashMap<Integer, File> mEngines = new HashMap<Integer, File>();
	static int mNextHandle = 1;

	/**
	 * A handle for the folder, or 0 when it does not exist.
	 */
	public static synchronized int NewWAVEngine(String waveDir) {
		File dir = new File(waveDir);
		if (!dir.isDirectory())
			return 0;
		int handle = mNextHandle++;
		mEngines.put(handle, dir);
		return handle;
	}

	/**
	 * The samples of the prompt, or null for an unknown handle or prompt.
	 */
	public static synchronized short[] GetWAVResult1(int handle, char[] name) {
		File dir = mEngines.get(handle);
		if (dir == null)
			return null;
		File wave = new File(dir, new String(name) + ".wav");
		try (InputStream in = new FileInputStream(wave)) {
			byte[] bytes = new byte[(int) wave.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0)
					break;
				read += n;
			}
			return pcmSamples(ByteBuffer.wrap(bytes, 0, read).order(ByteOrder.LITTLE_ENDIAN));
		} catch (IOException e) {
			return null;
		}
	}

	/** Walks the RIFF chunks to the "data" chunk. */
	static short[] pcmSamples(ByteBuffer buffer) {
		buffer.position(12);
		while (buffer.remaining() >= 8) {
			byte[] id = new byte[4];
			buffer.get(id);
			int size = buffer.getInt();
			if ("data".equals(new String(id, java.nio.charset.StandardCharsets.US_ASCII))) {
				short[] samples = new short[Math.min(size, buffer.remaining()) / 2];
				buffer.asShortBuffer().get(samples);
				return samples;
			}
			buffer.position(Math.min(buffer.limit(), buffer.position() + size + (size & 1)));
		}
		return null;
	}

	public static synchronized void DestroyWAVEngine(int handle) {
		mEngines.remove(handle);
	}
}
