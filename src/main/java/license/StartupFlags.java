package license;

/**
 * How the current start was reached: set by the trial screens just before they open the start
 * screen again.
 */
public class StartupFlags {

	static boolean sFromTrial;

	public static void setFromTrial(boolean fromTrial) {
		sFromTrial = fromTrial;
	}
}
