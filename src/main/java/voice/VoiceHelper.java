package voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;

/**
 * Speaks the voice assistant's intro with the engine's TTS and tells the screen when it has been
 * said (after the speech's length at the TTS's 16 kHz). Stopping it drops the pending finish.
 */
public class VoiceHelper {

	static final int TTS_SAMPLE_RATE = 16000;

	public enum Step {
		INTRO
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	public VoiceHelper(Context context) {
	}

	public void start(Context context, final VoiceHelperCallback.Callback callback) {
		stop();
		final String content = context.getString(R.string.vr_intro_speech);
		short[] samples = EngineApi.SND_GetTTSBuffer(content);
		long duration = samples == null ? 0 : samples.length * 1000L / TTS_SAMPLE_RATE;
		mHandler.postDelayed(new Runnable() {
			public void run() {
				callback.onFinish(Step.INTRO.ordinal(), content);
			}
		}, duration);
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
