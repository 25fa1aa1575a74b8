/*
 * One switch page is reused for several navigation hints, picked by the "layout_id" string extra.
 * getTitleOf maps the hint to the switch title and the page-view name, and getPrefKeyOf maps it to
 * a boolean preference key. updatePrefs checks the switch from that key, defaulting to true, and a
 * change writes it through SettingsManager.setCommonPagePref. When the preferences report a change
 * to that key, onSharedPreferenceChanged passes the new value to the matching SettingEngine call.
 * An unknown hint gives an empty title and a null key, so the switch then neither reads nor writes
 * anything.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsSwitchWidget;

/**
 * One navigation hint of UIPrefSettingNaviHint, switched on or off. The hint is named by the
 * "layout_id" extra (TMCInfo, CCTV, ComplexRoadSim, ComplexRoadZoomIn, RoadDirection,
 * MutilRoadDirection, NationalFreeway, DestinationDirection); its preference is stored and handed
 * to the engine.
 */
public class UIPrefSettingNaviCommonPage extends BasePreferenceActivity {

	private SettingsSwitchWidget mSwitch;
	private String mHint = "";

	@Override
	public int getLayoutId() {
		return R.layout.pref_setting_navi_common_page;
	}

	@Override
	public void findViews() {
		mSwitch = (SettingsSwitchWidget) findViewById(R.id.switch_navi_common);
	}

	@Override
	public void getBundle(Bundle bundle) {
		// Without extras mHint keeps its initial value, which matches no hint.
		if (bundle != null)
			mHint = bundle.getString("layout_id", "");
		// The title is set here, so findViews must already have run for mSwitch to be non-null.
		mSwitch.setTitle(getTitleOf(mHint));
	}

	@Override
	public String getPageViewName() {
		return getTitleOf(mHint);
	}

	static String getTitleOf(String hint) {
		// A switch on a null String would throw, but mHint is never null: its initial value and
		// the getString default are both "".
		switch (hint) {
		case "TMCInfo": return "即時路況";
		case "CCTV": return "路況影像";
		case "ComplexRoadSim": return "複雜路口";
		case "ComplexRoadZoomIn": return "路口放大圖";
		case "RoadDirection": return "方向看板";
		case "MutilRoadDirection": return "車道指引";
		case "NationalFreeway": return "地標建物";
		case "DestinationDirection": return "目的地提示";
		default: return "";
		}
	}

	/** The preference of the hint, null for an unknown hint. */
	static String getPrefKeyOf(String hint) {
		switch (hint) {
		case "TMCInfo": return "showTMCView";
		case "CCTV": return "showCCTVView";
		case "ComplexRoadSim": return SettingDefaultValue.COMPLEX_SIM_VIEW;
		case "ComplexRoadZoomIn": return SettingDefaultValue.COMPLEX_ROAD_VIEW;
		case "RoadDirection": return SettingDefaultValue.ROAD_DIRECTION;
		case "MutilRoadDirection": return SettingDefaultValue.MULTI_ROAD_DIRECTION;
		case "NationalFreeway": return SettingDefaultValue.NATIONAL_BUILDING;
		case "DestinationDirection": return SettingDefaultValue.DESTINATION_LINE;
		default: return null;
		}
	}

	@Override
	public void updatePrefs() {
		String key = getPrefKeyOf(mHint);
		if (key != null)
			mSwitch.setChecked(mPrefs.getBoolean(key, true));
	}

	@Override
	public void setListener() {
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String key = getPrefKeyOf(mHint);
				// An unknown hint writes nothing.
				if (key != null)
					SettingsManager.setCommonPagePref(key, isChecked);
			}
		});
	}

	/**
	 * Hands the stored value of this page's hint to the engine.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to other keys are ignored, and the null key of an unknown hint matches no
		// change.
		if (key == null || !key.equals(getPrefKeyOf(mHint)))
			return;
		// Uses the same default true as updatePrefs, so the engine and the switch agree on a key
		// that was never stored.
		boolean isOn = sharedPreferences.getBoolean(key, true);
		switch (mHint) {
		case "TMCInfo": SettingEngine.TmcView.setIsShowTmcView(isOn); break;
		case "ComplexRoadSim": SettingEngine.ComplexSimView.setComplexSimView(isOn); break;
		case "ComplexRoadZoomIn": SettingEngine.setShowExtInfo(1, 0, isOn); break;
		case "RoadDirection": SettingEngine.setUsingRoadSign(isOn); break;
		case "MutilRoadDirection": SettingEngine.setShowLaneInfo(isOn); break;
		case "NationalFreeway": SettingEngine.HighWayMode.setHighwayMode(isOn); break;
		case "DestinationDirection": SettingEngine.GuideLine.setDrawGuideLine(isOn); break;
		default: break; // CCTV: read by the map screen when it shows the TMC info
		}
	}
}
