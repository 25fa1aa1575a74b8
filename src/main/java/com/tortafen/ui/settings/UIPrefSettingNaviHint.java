/*
 * Shows the navigation-hint settings screen: ten summary buttons, each reporting whether one hint
 * feature is on or off and opening a detail screen for it. updatePrefs reads each value from
 * SettingsManager and writes an on or off label into the matching button. onResume calls
 * updatePrefs, so the labels catch up after the user returns from a detail screen. setListener
 * links each button to its detail screen with a string key. The button fields are assigned only in
 * findViews, so that must run before updatePrefs or setListener touch them.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsButtonWidget;

public class UIPrefSettingNaviHint extends BasePreferenceActivity {

	/**
	 * One field per row of activity_navi_hint; each stays null until findViews runs, and
	 * updatePrefs dereferences all ten without checks.
	 */
	SettingsButtonWidget mButtonTmc, mButtonCCTV, mButtonComplex,
			mButtonZoomIn, mButtonCameraAlert, mButtonSpeedLimit,
			mButtonRoadDerection, mButtonMultRoad, mButtonNationalBuild,
			mButtonDestination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Summary labels for an enabled and a disabled feature; every button summary written by
	 * updatePrefs is one of these two strings.
	 */
	private final String OPEN = "開啟";
	private final String CLOSE = "關閉";

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_pref_navi_hint_setting);
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePrefs();
	}

	@Override
	public void findViews() {
		mButtonTmc = (SettingsButtonWidget) findViewById(R.id.btn_tmc);
		mButtonCCTV = (SettingsButtonWidget) findViewById(R.id.btn_cctv);
		mButtonComplex = (SettingsButtonWidget) findViewById(R.id.btn_complex);
		mButtonZoomIn = (SettingsButtonWidget) findViewById(R.id.btn_zoomin);
		mButtonCameraAlert = (SettingsButtonWidget) findViewById(R.id.btn_camera_alert);
		mButtonSpeedLimit = (SettingsButtonWidget) findViewById(R.id.btn_speed_limit);
		mButtonRoadDerection = (SettingsButtonWidget) findViewById(R.id.btn_road_derection);
		mButtonMultRoad = (SettingsButtonWidget) findViewById(R.id.btn_mult_road);
		mButtonNationalBuild = (SettingsButtonWidget) findViewById(R.id.btn_national_build);
		mButtonDestination = (SettingsButtonWidget) findViewById(R.id.btn_destination);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isUsed;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, UIPrefSettingMain.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the main settings screen is already in the task,
			// the activities above it, this one included, are finished instead of a second copy
			// being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			isUsed = true;
			break;
		default:
			// Any other item goes to the default handling, and its handled flag is returned
			// unchanged.
			isUsed = super.onOptionsItemSelected(item);
		}
		return isUsed;
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	@Override
	public void updatePrefs() {

		boolean bOpen;
		int status;

		bOpen = SettingsManager.getTmcInfoViewPref();
		mButtonTmc.setSummary(bOpen ? OPEN : CLOSE);

		bOpen = SettingsManager.getCctvViewPref();
		mButtonCCTV.setSummary(getSumaryByOpen(bOpen));

		bOpen = SettingsManager.getComplexSimViewPref();
		mButtonComplex.setSummary(getSumaryByOpen(bOpen));

		bOpen = SettingsManager.getComplexRoadViewPref();
		// The zoom-in button reports getComplexRoadViewPref; there is no separate zoom getter read
		// here.
		mButtonZoomIn.setSummary(getSumaryByOpen(bOpen));

		// The camera row shows on if any one of the five camera alert types is enabled. For
		// example, with only red-light alerts on, the summary is on; it is off only when all five
		// are off.
		bOpen = SettingsManager.getCameraAlertForFixedPref()
				|| SettingsManager.getCameraAlertForMobilePref()
				|| SettingsManager.getCameraAlertForDistancePref()
				|| SettingsManager.getCameraAlertForRedLightPref()
				|| SettingsManager.getCameraAlertForSectionPref();
		mButtonCameraAlert.setSummary(getSumaryByOpen(bOpen));

		// The speed-limit setting is an int rather than a flag: 0 shows off, and any other value,
		// such as 1 or 2, shows on.
		status = SettingsManager.getLimitRingPref();
		mButtonSpeedLimit.setSummary(status == 0 ? CLOSE : OPEN);

		bOpen = SettingsManager.getRoadDirectionPref();
		mButtonRoadDerection.setSummary(bOpen ? OPEN : CLOSE);

		bOpen = SettingsManager.getMultiRoadDirectionPref();
		mButtonMultRoad.setSummary(bOpen ? OPEN : CLOSE);

		bOpen = SettingsManager.getNationalBuildingPref();
		mButtonNationalBuild.setSummary(bOpen ? OPEN : CLOSE);

		bOpen = SettingsManager.getDestinationLinePref();
		mButtonDestination.setSummary(bOpen ? OPEN : CLOSE);

	}

	/**
	 * Maps a flag to one of the two labels; updatePrefs uses it for four buttons and writes the
	 * same choice inline for the other flag-based rows.
	 */
	public String getSumaryByOpen(boolean bOpen) {
		return bOpen ? OPEN : CLOSE;

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	public void setListener() {
		// Eight buttons open the shared UIPrefSettingNaviCommonPage and differ only by the string
		// key handed to startTargetActivity. Camera alerts and speed limit open their own screens
		// instead.
		mButtonTmc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"TMCInfo");
			}
		});

		mButtonCCTV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"CCTV");
			}
		});

		mButtonComplex.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"ComplexRoadSim");
			}
		});

		mButtonZoomIn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"ComplexRoadZoomIn");
			}
		});

		mButtonCameraAlert.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviForCamera.class,
						"CameraSpeedLimit");
			}
		});

		mButtonSpeedLimit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviForSpeedLimit.class,
						"RoadSpeedInfo");
			}
		});

		mButtonRoadDerection.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"RoadDirection");
			}
		});

		mButtonMultRoad.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"MutilRoadDirection");
			}
		});

		mButtonNationalBuild.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"NationalFreeway");
			}
		});

		mButtonDestination.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTargetActivity(UIPrefSettingNaviHint.this,
						UIPrefSettingNaviCommonPage.class,
						"DestinationDirection");
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_navi_hint;
	}

}
