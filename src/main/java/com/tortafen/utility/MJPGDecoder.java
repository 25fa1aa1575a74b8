package com.tortafen.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tortafen.lib.telematics.web.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a traffic camera's stream, MJPEG or a single JPEG picture, and hands each decoded frame to
 * its callback, on a thread of its own, until the stream ends or it is told to stop (command 2).
 * The address goes to the server that {@link ServerAddress} sets, with its path kept.
 */
public class MJPGDecoder extends Thread {

	private static final String TAG = "MJPGDecoder";

	/** The command that ends the decoding. */
	public static final int COMMAND_STOP = 2;

	/** Each call comes on the decoder's thread. */
	public interface MjpegDecoderCallBack {
		/** Each frame of the stream. */
		void onLoaded(Bitmap frame);

		/** The stream could not be read. */
		void onError(String message);

		/** The stream ended, read through (true) or not. */
		void onFinished(boolean success);
	}

	final String mUrl;
	final MjpegDecoderCallBack mCallBack;
	volatile boolean mStopped;

	public MJPGDecoder(String url, MjpegDecoderCallBack callBack) {
		mUrl = url;
		mCallBack = callBack;
	}

	/** Only COMMAND_STOP is known; another command throws UnsupportedOperationException. */
	public void sendCommandMsg(int command) {
		if (command != COMMAND_STOP) {
			throw new UnsupportedOperationException("unknown command " + command);
		}
		mStopped = true;
		interrupt();
	}

	@Override
	public void run() {
		boolean success = false;
		try (Response response = new OkHttpClient().newCall(new Request.Builder().url(ServerAddress.pointAt(mUrl)).build()).execute()) {
			if (response.isSuccessful()) {
				readFrames(response.body().byteStream());
				success = !mStopped;
			} else {
				mCallBack.onError("HTTP " + response.code());
			}
		} catch (IOException | IllegalArgumentException e) {
			Log.w(TAG, "no stream from " + mUrl, e);
			mCallBack.onError(String.valueOf(e.getMessage()));
		}
		mCallBack.onFinished(success);
	}

	/** Each frame is the bytes from a JPEG start marker (FF D8) to its end marker (FF D9). */
	void readFrames(InputStream in) throws IOException {
		ByteArrayOutputStream frame = null;
		int previous = -1;
		int b;
		while (!mStopped && (b = in.read()) != -1) {
			if (frame == null) {
				if (previous == 0xFF && b == 0xD8) {
					frame = new ByteArrayOutputStream();
					frame.write(0xFF);
					frame.write(0xD8);
				}
			} else {
				frame.write(b);
				if (previous == 0xFF && b == 0xD9) {
					byte[] bytes = frame.toByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null && !mStopped) {
						mCallBack.onLoaded(bitmap);
					}
					frame = null;
				}
			}
			previous = b;
		}
	}
}
