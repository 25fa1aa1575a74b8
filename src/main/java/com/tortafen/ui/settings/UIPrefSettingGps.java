/*
 * Lets the user choose whether location comes from the system provider or from NMEA input. The
 * choice is stored as a GpsSource ordinal through SettingsManager.Gps. On create, the stored
 * ordinal decides which of two radio widgets starts checked. Checking either widget then switches
 * the live MyLocationManager source, stores the new choice and unchecks the other widget. The
 * unchecked widget's listener ignores the false state, so this cross-unchecking does not bounce
 * back.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

public class UIPrefSettingGps extends BasePreferenceActivity {

	SettingsRadioGroupWidget mRadioGroup;
	SettingsRadioButtonWidget mRadioGpsSystem;
	SettingsRadioButtonWidget mRadioGpsAdvanceNmea;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displaySettingSelection();
	}

	private void displaySettingSelection() {
		// Holds a GpsSource ordinal; a value that matches neither SYSTEM nor NMEA leaves both
		// buttons as the layout set them.
		int index = SettingsManager.Gps.getGpsSource(this);

		if (index == MyLocationManager.GpsSource.SYSTEM.ordinal()) {
			mRadioGpsSystem.setChecked(true);
		} else if (index == MyLocationManager.GpsSource.NMEA.ordinal()) {
			mRadioGpsAdvanceNmea.setChecked(true);
		}
	}

	@Override
	public void getBundle(Bundle bundle) {
	}


	@Override
	public String getPageViewName() {
		return getString(R.string.ga_event_gps_setting);
	}


	@Override
	public int getLayoutId() {
		return R.layout.setting_navi_gps;
	}


	@Override
	public void findViews() {
		mRadioGroup = (SettingsRadioGroupWidget) findViewById(R.id.radio_group_widget_gps_setting);
		mRadioGpsSystem = (SettingsRadioButtonWidget) findViewById(R.id.radio_btn_gps_system);
		mRadioGpsAdvanceNmea = (SettingsRadioButtonWidget) findViewById(R.id.radio_btn_gps_advance_nmea);
	}


	@Override
	public void setListener() {
		mRadioGpsSystem
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the change to checked acts; the false call made when the other
						// button is selected is ignored here.
						if (isChecked) {
							setToSystemLocation();
						}
					}
				});

		mRadioGpsAdvanceNmea
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							setToAdvanceNmeaLocation();
						}
					}
				});
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void updatePrefs() {

	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


	}


	/**
	 * Switches the running location manager to the system source, then persists SYSTEM so the
	 * screen shows it checked next time. With no manager instance, nothing is switched, stored or
	 * unchecked.
	 */
	void setToSystemLocation() {
		MyLocationManager localMgr = MyLocationManager.getLocationManager();
		if (localMgr != null) {
			localMgr.setGpsSourceToSystem(this);
			SettingsManager.Gps.setGpsSource(this, MyLocationManager.GpsSource.SYSTEM);

			// The radio widgets are cleared by hand; this fires the NMEA listener with false,
			// which does nothing.
			mRadioGpsAdvanceNmea.setChecked(false);
		}
	}


	/**
	 * Mirror of setToSystemLocation for the NMEA source: it persists NMEA and clears the system
	 * button.
	 */
	void setToAdvanceNmeaLocation() {
		MyLocationManager localMgr = MyLocationManager.getLocationManager();
		if (localMgr != null) {
			localMgr.setGpsSourceToNmea(this);
			SettingsManager.Gps.setGpsSource(this, MyLocationManager.GpsSource.NMEA);

			mRadioGpsSystem.setChecked(false);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * action bar settings
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		boolean bRet;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			bRet = true;
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}

		return bRet;
	}

}
