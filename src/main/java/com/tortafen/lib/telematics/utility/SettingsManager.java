package com.tortafen.lib.telematics.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The telematics library's own settings: the pass code it last got and the account it signs in with.
 */
public class SettingsManager {

	static final String PREFS_NAME = "telematics";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static class PassCode {
		static final String KEY_PASS_CODE = "pass_code";
		static final String KEY_PASS_CODE_TIME = "pass_code_time";

		public static String getPassCode(Context context) {
			return getPreferences(context).getString(KEY_PASS_CODE, null);
		}

		public static long getPassCodeTimeStamp(Context context) {
			return getPreferences(context).getLong(KEY_PASS_CODE_TIME, 0);
		}

		/** Keeps the pass code with the time it was got. */
		public static void setPassCode(Context context, String passCode) {
			getPreferences(context).edit().putString(KEY_PASS_CODE, passCode)
					.putLong(KEY_PASS_CODE_TIME, CommonUtility.currentTimeMillis()).apply();
		}
	}

	public static class Login {
		public static String getAccount(Context context) {
			return getPreferences(context).getString("account", null);
		}

		public static String getPassword(Context context) {
			return getPreferences(context).getString("password", null);
		}
	}
}
