package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.utility.SettingsManager;

/**
 * The settings of another version that the first commit's SettingsManager does not hold, kept in
 * its common settings preferences.
 */
public class ActionPanels {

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
}
