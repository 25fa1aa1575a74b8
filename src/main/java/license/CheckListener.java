package license;

/**
 * Progress and outcome of {@link DeviceInfo#checkTrialStatus}, on the main thread: onProgress while
 * the licence server is asked, onNone once the check is no longer in progress, then one outcome.
 */
public interface CheckListener {

	void onProgress();

	/** The server has a trial registration of this device, of this trial type. */
	void onResult(int type);

	void onNone();

	/** The server has no trial registration of this device that it accepts. */
	void onNeedRegister();

	/** No answer came. */
	void onNoNetwork();
}
