package com.tortafen.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Passes the class of the calling screen along in an intent extra, so the next screen can tell
 * where it was opened from.
 */
public class CallingUtiliy {
	private static final String TAG = "CallingUtiliy";

	/** Extra key holding the calling class's name. */
	public static final String KEY_CALLING_CLASS = "CallingClassName";

	public static void putCallingClassName(Activity activity, Intent intent) {
		intent.putExtra(KEY_CALLING_CLASS, activity.getClass().getName());
	}

	/**
	 * Returns the calling class named in the bundle, or null when the bundle names none or the
	 * name is not an activity class of this app.
	 */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> getCallingClass(Bundle bundle) {
		if (bundle == null) {
			return null;
		}

		String className = bundle.getString(KEY_CALLING_CLASS);
		if (className == null) {
			return null;
		}

		try {
			Class<?> cls = Class.forName(className);
			if (Activity.class.isAssignableFrom(cls)) {
				return (Class<? extends Activity>) cls;
			}
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "Unknown calling class: " + className);
		}
		return null;
	}

	/**
	 * True when the calling class is the given class. A null calling class never matches.
	 */
	public static boolean checkCallingClassNameEqule(Class<?> callingClass, Class<?> targetClass) {
		return callingClass != null && targetClass != null && callingClass.getName().equals(targetClass.getName());
	}
}
