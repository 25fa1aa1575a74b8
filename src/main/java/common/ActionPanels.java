package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.utility.SettingsManager;

/**
 * The settings of another version that the first commit's SettingsManager does not hold, kept in
 * its common settings preferences: the theme and parking pages' choices, and which first-use panels
 * of voice control were shown (the voice assistant's intro and its help page).
 */
public class ActionPanels {

	static final String PREF_VR_HELP_SHOWN = "vr_help_shown";
	static final String PREF_SHOW_VR_INTRO = "show_vr_intro";

	/**
	 * The theme switch of the theme settings page, and whether it was changed since the theme was
	 * last applied.
	 */
	public static class ThemeStore {
		private static final String PREF_THEME_ENABLED = "themeEnabled";
		private static final String PREF_THEME_CHANGED = "themeChanged";

		public static boolean isThemeEnabled(Context ctx) {
			return prefs(ctx).getBoolean(PREF_THEME_ENABLED, false);
		}

		public static void setThemeEnabled(Context ctx, boolean enabled) {
			prefs(ctx).edit().putBoolean(PREF_THEME_ENABLED, enabled).commit();
		}

		public static void setThemeChanged(Context ctx, boolean changed) {
			prefs(ctx).edit().putBoolean(PREF_THEME_CHANGED, changed).commit();
		}
	}

	/**
	 * The parking space the driver looks for: 0 a normal one, 1 an accessible one.
	 */
	public static class ParkingStore {
		private static final String PREF_PARKING_TYPE = "parkingType";

		public static int getParkingType(Context ctx) {
			return prefs(ctx).getInt(PREF_PARKING_TYPE, 0);
		}

		public static void setParkingType(Context ctx, int parkingType) {
			prefs(ctx).edit().putInt(PREF_PARKING_TYPE, parkingType).commit();
		}
	}

	static SharedPreferences prefs(Context ctx) {
		return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);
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
