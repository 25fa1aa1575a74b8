/*
 * Builds the navigation settings menu: rows that open sub-screens, switches that persist GPS and
 * map options, and home and office entries. onCreate loads the stored home and office info, may
 * show a member-registration tip, and sets the analytics category used by the listeners' events.
 * It also hides or shows rows by device and debug checks. onResume reloads the home and office
 * summaries and uploads the settings values, so edits made in the launched screens show up on
 * return. updatePrefs and the two update methods copy stored values back into the switches.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.navi.RecordGpsLogManager;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

/**
 * 導航設定主要功能選單，不屬於各項設定內容。
 */
public class UIPrefSettingMain extends BasePreferenceActivity {

	/**
	 * Extra key that the routing-mode and GPS launches set to true.
	 */
	public final String BUNDLE_PARENT_IS_SETTING = "isParentFromSetting";

	SettingsButtonWidget mButtonOpenUIPrefSettingNaviHint;
	SettingsButtonWidget mButtonOpenUIPrefSettingMapDisplaySetting;
	SettingsButtonWidget mButtonOpenUIPrefSettingDefaultRoutingMode;
	SettingsButtonWidget mButtonGpsLocationMethod;

	SettingsSwitchWidget mSwitchBackgroundCloseGps;
	SettingsSwitchWidget mSwitchRecordGpsLog;
	SettingsSwitchWidget mSwitchMapGoBackgroundBtn;

	SettingsButtonWidget mButtonSettingHome;
	SettingsButtonWidget mButtonSettingCompany;

	ListView mListView;

	/**
	 * Home and office records loaded by updateHomeAndCompanyAddr. setHomeOrOfficeLister reads
	 * them, so they must be loaded before any home or office click.
	 */
	HomeOrOffice mHomeInfo;
	HomeOrOffice mOfficeInfo;

	/**
	 * Analytics category for this screen's events; it stays null until setGACategoryName runs in
	 * onCreate.
	 */
	public String GA_EVENT_CATEGORY_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded here as well as in onResume, so the records and summaries are set before any
		// click.
		updateHomeAndCompanyAddr();
		remindRegisterMember();

		setGACategoryName();

		initGpsLocationMethodVisiable();
		initRecordGpsLogVisiable();
		initMapGoBackgroundBtnVisiable();
	}

	private void setGACategoryName() {
		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_about_navi_setting);
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_event_navi_setting);
	}

	private void remindRegisterMember() {
		MemberHelper.checkRegisterStatusAndShowTip(UIPrefSettingMain.this,
				9, false);
	}

	/**
	 * ****************************************** XML RELATED. ****************************************
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_info_setting_main;
	}

	@Override
	public void findViews() {
		mButtonOpenUIPrefSettingNaviHint = (SettingsButtonWidget) findViewById(R.id.btn_openUIPrefSettingNaviHint);
		mButtonOpenUIPrefSettingMapDisplaySetting = (SettingsButtonWidget) findViewById(R.id.btn_openUIPrefSettingMapDisplaySetting);
		mButtonOpenUIPrefSettingDefaultRoutingMode = (SettingsButtonWidget) findViewById(R.id.btn_openUIPrefSettingDefaultRoutingMode);
		mButtonGpsLocationMethod = (SettingsButtonWidget) findViewById(R.id.btn_userSelectedGpsLocationMethod);

		mSwitchRecordGpsLog = (SettingsSwitchWidget) findViewById(R.id.btn_recored_gps_log);
		mSwitchBackgroundCloseGps = (SettingsSwitchWidget) findViewById(R.id.btn_userBackgourdCloseGps);
		mSwitchMapGoBackgroundBtn = (SettingsSwitchWidget) findViewById(R.id.btn_Map_Go_Background);

		mButtonSettingHome = (SettingsButtonWidget) findViewById(R.id.btn_setting_home);
		mButtonSettingCompany = (SettingsButtonWidget) findViewById(R.id.btn_setting_company);

	}

	void initGpsLocationMethodVisiable() {
		// On devices matching the ALPINE check, the GPS source row is removed, so UIPrefSettingGps
		// cannot be opened from this menu.
		if (DeviceHelper.IsALPINEVersion(this)) {
			mButtonGpsLocationMethod.setVisibility(View.GONE);
		}

	}

	void initRecordGpsLogVisiable() {
		mSwitchRecordGpsLog.setVisibility(View.VISIBLE);
	}

	void initMapGoBackgroundBtnVisiable() {
		// The map-background switch appears only when the debug check allows it; GONE also frees
		// its space in the layout.
		if (DebugHelper.isNeedMapGoBackgroundBtn(this)) {
			mSwitchMapGoBackgroundBtn.setVisibility(View.VISIBLE);
		} else {
			mSwitchMapGoBackgroundBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public void setListener() {

		mButtonOpenUIPrefSettingNaviHint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga80_action_about_navi_setting_click_prompt_msg);
				startTargetActivity(UIPrefSettingMain.this, UIPrefSettingNaviHint.class);
			}
		});

		mButtonOpenUIPrefSettingMapDisplaySetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga81_action_about_navi_setting_click_show_map);
				startTargetActivity(UIPrefSettingMain.this, UIPrefSettingMapDisplaySetting.class);
			}
		});

		mButtonOpenUIPrefSettingDefaultRoutingMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga83_action_about_navi_setting_click_default_navi_mode);

				Intent i = new Intent(UIPrefSettingMain.this,
						UIPrefSettingDefaultRoutingMode.class);
				// If the target is already in the task, CLEAR_TOP closes the activities above it
				// rather than stacking another copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra(BUNDLE_PARENT_IS_SETTING, true);
				startActivity(i);
			}
		});

		mButtonGpsLocationMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga83_1_action_about_navi_setting_click_gps_location);


				Intent i = new Intent(UIPrefSettingMain.this, UIPrefSettingGps.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra(BUNDLE_PARENT_IS_SETTING, true);
				startActivity(i);
			}
		});


		// Stores the new flag first, then starts or ends recording to match. This also runs when
		// updatePrefs or updateBtnSwitchRecordGpsLog changes the checked state, since setChecked
		// notifies listeners of a change.
		mSwitchRecordGpsLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga87_action_about_navi_setting_click_record_gps_log);

				RecordGpsLogManager.setRecoredGpsLogVaule(UIPrefSettingMain.this, isChecked);
				if (isChecked) {
					RecordGpsLogManager.startRecored(UIPrefSettingMain.this);
				} else {
					RecordGpsLogManager.endRecored(UIPrefSettingMain.this);
				}
			}
		});

		// The only switch here that sends no analytics event; it just stores the flag.
		mSwitchMapGoBackgroundBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsManager.setMapGoBackgroundBtn(UIPrefSettingMain.this, isChecked);
			}
		});

		mSwitchBackgroundCloseGps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga87_action_about_navi_setting_click_get_gps_signal_if_free_navi);

				// Stores isChecked as the background GPS signal setting, the value that
				// updatePrefs and updateBtnSwitchBackgroundCloseGps read back.
				SettingsManager.setBackgroudReceiveGpsSignal(UIPrefSettingMain.this, isChecked);
			}
		});

		mButtonSettingHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga85_action_about_navi_setting_click_home);

				// 2: home entry
				setHomeOrOfficeLister(2);
			}
		});

		mButtonSettingCompany.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				gaClickEvent(GA_EVENT_CATEGORY_NAME,
						R.string.ga86_action_about_navi_setting_click_company);

				// 4: office entry
				setHomeOrOfficeLister(4);
			}
		});
	}

	/**
	 * ****************************************** action bar setting button related.
	 * ****************************************
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet;
		switch (item.getItemId()) {
			// The Up/Home item just finishes this screen and reports the item handled; other items
			// go to the base class.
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

	/**
	 * ****************************************** implemented base methods. ****************************************
	 */
	@Override
	public void getBundle(Bundle bundle) {

	}

	public void updateHomeAndCompanyAddr() {
		mHomeInfo = SettingsManager.getHomeInfo(this);
		mOfficeInfo = SettingsManager.getOfficeInfo(this);

		// A saved name wins over the address for the summary. With name "" and addr "X" the
		// summary shows "X"; when both are empty, it falls back to the not-set-up string.
		String homeAddr = (mHomeInfo.name.length() == 0) ? mHomeInfo.addr : mHomeInfo.name;
		String officeAddr = (mOfficeInfo.name.length() == 0) ? mOfficeInfo.addr : mOfficeInfo.name;

		String noSetting = getString(R.string.tv_un_setup);
		mButtonSettingHome.setSummary(homeAddr.length() > 0 ? homeAddr : noSetting);
		mButtonSettingCompany.setSummary(officeAddr.length() > 0 ? officeAddr : noSetting);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the summaries after returning from the home or office screens, which may have
		// changed them.
		updateHomeAndCompanyAddr();

		// Sends the current settings values through MemberHelper each time the screen resumes.
		MemberHelper.uploadSettingsValues(this);

	}

	/**
	 * Records the category in mEntryType. An empty record opens the edit screen; otherwise the
	 * info screen opens with the address, region and category. A value of 2 selects home and any
	 * other value selects office.
	 */
	public void setHomeOrOfficeLister(int _cate) {
		mEntryType = _cate;

		String name;
		String tel;
		boolean isEmpty;
		if (_cate == 2) {
			name = mHomeInfo.addr;
			tel = mHomeInfo.region;
			isEmpty = mHomeInfo.isEmpty();
		} else {
			name = mOfficeInfo.addr;
			tel = mOfficeInfo.region;
			isEmpty = mOfficeInfo.isEmpty();
		}

		if (isEmpty) {
			Intent itnt = UIInfoHomeOrCompany.getIntent(this, UIInfoHomeOrCompany.class, _cate);
			startActivity(itnt);
		} else {
			Intent itnt = UIInfoHomeOrCompanyInfo.getIntent(this, UIInfoHomeOrCompanyInfo.class,
					name, tel, _cate);
			startActivity(itnt);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void updatePrefs() {
		// Copies the stored values into the switches. A switch whose state changes here fires its
		// listener, which writes the same value back and, for the log switch, starts or ends
		// recording.
		mSwitchBackgroundCloseGps.setChecked(SettingsManager.getBackgroudReceiveGpsSignal(
				this));

		mSwitchRecordGpsLog.setChecked(RecordGpsLogManager.getRecoredGpsLogVaule(this));

		mSwitchMapGoBackgroundBtn.setChecked(SettingsManager.getMapGoBackgroundBtn(this));

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}

	/**
	 * Lets callers resync this one switch with the stored background GPS setting without touching
	 * the others.
	 */
	public void updateBtnSwitchBackgroundCloseGps() {
		mSwitchBackgroundCloseGps.setChecked(SettingsManager.getBackgroudReceiveGpsSignal(
				this));
	}

	public void updateBtnSwitchRecordGpsLog() {
		mSwitchRecordGpsLog.setChecked(RecordGpsLogManager.getRecoredGpsLogVaule(this));
	}
}
