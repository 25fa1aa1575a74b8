package com.velvalia.sys;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The cloud handwriting service account of the app: app key, developer key and cloud address,
 * read from the "key=value" lines of the asset AccountInfo.txt. Without that file (or with a
 * value missing) the account does not load and handwriting stays off.
 */
public class AccountInfo {
	private static final String TAG = AccountInfo.class.getSimpleName();

	static final String ACCOUNT_FILE = "AccountInfo.txt";

	private static AccountInfo mInstance;

	final HashMap<String, String> mValues = new HashMap<String, String>();

	private AccountInfo() {
	}

	public static synchronized AccountInfo getInstance() {
		if (mInstance == null) {
			mInstance = new AccountInfo();
		}
		return mInstance;
	}

	/**
	 * True when the asset holds an appKey, a developerKey and a cloudUrl.
	 */
	public boolean loadAccountInfo(Context context) {
		mValues.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ACCOUNT_FILE), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					if (eq > 0) {
						mValues.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "no " + ACCOUNT_FILE);
			return false;
		}
		return !getAppKey().isEmpty() && !getDeveloperKey().isEmpty() && !getCloudUrl().isEmpty();
	}

	String get(String key) {
		String value = mValues.get(key);
		return value == null ? "" : value;
	}

	public String getAppKey() {
		return get("appKey");
	}

	public String getDeveloperKey() {
		return get("developerKey");
	}

	public String getCloudUrl() {
		return get("cloudUrl");
	}
}
