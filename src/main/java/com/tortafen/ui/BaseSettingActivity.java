package com.tortafen.ui;

import android.os.Bundle;

/**
 * The settings page base of another version, under its own hook names. It is
 * BasePreferenceActivity with these names: initViews finds the views, setListeners wires them,
 * onReadState reads the extras, getScreenName names the page for analytics and onPrefChanged
 * shows the stored values.
 */
public abstract class BaseSettingActivity extends BasePreferenceActivity {

	public abstract void initViews();

	public abstract void setListeners();

	public abstract void onReadState(Bundle savedInstanceState);

	public abstract String getScreenName();

	public abstract void onPrefChanged();

	@Override
	public void findViews() {
		initViews();
	}

	@Override
	public void setListener() {
		setListeners();
	}

	@Override
	protected void getBundle(Bundle bundle) {
		onReadState(bundle);
	}

	@Override
	public String getPageViewName() {
		return getScreenName();
	}

	@Override
	public void updatePrefs() {
		onPrefChanged();
	}
}
