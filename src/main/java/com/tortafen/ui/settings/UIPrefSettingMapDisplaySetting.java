/*
 * Two switches turn the 3D city buildings and the landmarks on or off. updatePrefs sets each
 * switch from ThreeDimensionalModel's current value. Each switch change makes two calls: the
 * ...ViewOpen setter, which takes this activity as its context, and the matching setShow... call.
 * getBundle and onSharedPreferenceChanged do nothing, so these settings never pass through the
 * shared-preference callback.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.navi.SettingEngine.ThreeDimensionalModel;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.widget.SettingsSwitchWidget;

/**
 * Map display settings: the 3D city buildings and the landmarks, stored and handed to the engine.
 */
public class UIPrefSettingMapDisplaySetting extends BasePreferenceActivity {

	private SettingsSwitchWidget mSwitchCityModel;
	private SettingsSwitchWidget mSwitchLandmark;

	@Override
	public int getLayoutId() {
		return R.layout.pref_setting_map_display;
	}

	@Override
	public void findViews() {
		mSwitchCityModel = (SettingsSwitchWidget) findViewById(R.id.switch_map_city_model);
		mSwitchLandmark = (SettingsSwitchWidget) findViewById(R.id.switch_map_landmark);
	}

	@Override
	public void getBundle(Bundle bundle) {
	}

	@Override
	public String getPageViewName() {
		// The page-view name reported for this screen.
		return "地圖顯示";
	}

	@Override
	public void updatePrefs() {
		// Each switch shows the model's current value, not a value read from this activity's
		// preferences.
		mSwitchCityModel.setChecked(ThreeDimensionalModel.isShowCityModelBuilding());
		mSwitchLandmark.setChecked(ThreeDimensionalModel.isShowLandmark());
	}

	@Override
	public void setListener() {
		mSwitchCityModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The same value goes to both calls, so the context-taking setter and the
				// setShow... call stay in step.
				ThreeDimensionalModel.setShowBuildingViewOpen(UIPrefSettingMapDisplaySetting.this, isChecked);
				ThreeDimensionalModel.setShowBuilding(isChecked);
			}
		});
		mSwitchLandmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ThreeDimensionalModel.setShowLandmarkViewOpen(UIPrefSettingMapDisplaySetting.this, isChecked);
				ThreeDimensionalModel.setShowLandmark(isChecked);
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}
