package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.utility.SettingsManager;

/**
 * Which first-use panels of voice control were shown: the voice assistant's intro and its help
 * page. Kept in the common settings.
 */
public class ActionPanels {

	static final String PREF_VR_HELP_SHOWN = "vr_help_shown";
	static final String PREF_SHOW_VR_INTRO = "show_vr_intro";

	static SharedPreferences prefs(Context context) {
		return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS);
	}

	/** Whether the help page was shown once after the intro. */
	public static boolean isVrHelpShown(Context context) {
		return prefs(context).getBoolean(PREF_VR_HELP_SHOWN, false);
	}

	public static void setVrHelpShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean(PREF_VR_HELP_SHOWN, shown).commit();
	}

	/** Whether the intro is shown when voice control starts. */
	public static void setShowVrIntro(Context context, boolean show) {
		prefs(context).edit().putBoolean(PREF_SHOW_VR_INTRO, show).commit();
	}
}
