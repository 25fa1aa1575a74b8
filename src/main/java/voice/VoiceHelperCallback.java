package voice;

/**
 * What a VoiceHelper tells its screen.
 */
public class VoiceHelperCallback {

	public interface Callback {
		/** The step (its ordinal in VoiceHelper.Step) has been spoken; content is what was said. */
		void onFinish(int step, String content);
	}
}
