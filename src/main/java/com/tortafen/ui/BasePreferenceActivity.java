package com.tortafen.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tortafen.utility.SettingsManager;

/**
 * Base of the settings pages that edit SettingsManager's settings preferences. The page is told
 * of every change while it is in front (onSharedPreferenceChanged), and updatePrefs shows the
 * stored values each time it comes to the front.
 */
public abstract class BasePreferenceActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "BasePreferenceActivity";

	protected SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SettingsManager's setting getters read these preferences, so they are set before the
		// page's views read them.
		mPrefs = SettingsManager.getSharedPreferencesMutilProcess(this, SettingsManager.getDefaultSharedPreferencesName(this));
		SettingsManager.setSettingPreferences(mPrefs);
		super.onCreate(savedInstanceState);
		initCurrentValueAndTitle();
	}

	/**
	 * Sets up the page's current values and title once it is created; nothing by default.
	 */
	protected void initCurrentValueAndTitle() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		updatePrefs();
	}

	@Override
	protected void onPause() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	/**
	 * Shows the stored values in the page's views.
	 */
	public abstract void updatePrefs();
}
