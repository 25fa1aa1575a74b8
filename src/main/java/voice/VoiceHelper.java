package voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Speaks the voice assistant's intro with the engine's TTS and tells the screen when it has been
 * said (after the speech's length at the TTS's 16 kHz). Stopping it ends the speech and drops the
 * pending finish.
 */
public class VoiceHelper {

	static final int TTS_SAMPLE_RATE = 16000;

	public enum Step {
		INTRO
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AudioTrack mTrack;
	public VoiceHelper(Context context) {
	}

	public void start(Context context, final VoiceHelperCallback.Callback callback) {
		stop();
		final String content = context.getString(R.string.vr_intro_speech);
		short[] samples = EngineApi.SND_GetTTSBuffer(content);
		long duration = samples == null ? 0 : samples.length * 1000L / TTS_SAMPLE_RATE;
		if (samples != null && samples.length > 0) {
			mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, TTS_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
			ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.nativeOrder());
			pcm.asShortBuffer().put(samples);
			mTrack.write(pcm, pcm.capacity(), AudioTrack.WRITE_BLOCKING);
			mTrack.play();
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				callback.onFinish(Step.INTRO.ordinal(), content);
			}
		}, duration);
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
		if (mTrack != null) {
			mTrack.release();
			mTrack = null;
		}
	}
}
