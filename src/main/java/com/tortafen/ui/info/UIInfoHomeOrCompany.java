/*
 * Shows the page for a home or office that has not been set yet, and offers two ways to set it.
 * The inherited entry type picks the wording: types 1 and 2 mean home, and any other value means
 * office. The same test chooses the page-view name. One button opens the address search page. The
 * other saves the last known position through SettingsManager, then replaces this page with
 * UIInfoHomeOrCompanyInfo and finishes.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;

public class UIInfoHomeOrCompany extends BaseActivity {

	private static final String TAG = "UIInfoHomeOrCompany";

	private TextView mTvNotSetYet;
	private ImageView mTypeIcon;
	private Button mBtnInputAddr;
	private Button mBtnSetCurLocation;
	private TextView mTvMoreExplain;

	/**
	 * Builds the intent that opens targetActivityClass with its entry type under the key
	 * "EntryType". With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task comes to the
	 * front and the activities above it are closed.
	 */
	public static Intent getIntent(Context ctx,
			Class<? extends Activity> targetActivityClass, int entryType) {
		Intent intent = new Intent(ctx, targetActivityClass);
		intent.putExtra("EntryType", entryType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// updateUI writes into the view fields, so findViews must have bound them by the time
		// super.onCreate returns, or setText throws NullPointerException.
		updateUI();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_home_or_company;
	}

	@Override
	public String getPageViewName() {
		String name = isHomeType() ? getString(R.string.ga_page_view_pref_home_setting) 
				: getString(R.string.ga_page_view_pref_office_setting);
		return name;
	}

	@Override
	public void findViews() {
		super.findViews();

		mTypeIcon = (ImageView) findViewById(R.id.my_type_icon);
		mBtnInputAddr = (Button) findViewById(R.id.btn_input_addr);
		mBtnSetCurLocation = (Button) findViewById(R.id.btn_set_current_location);
		mTvNotSetYet = (TextView) findViewById(R.id.tv_not_set_yet);
		mTvMoreExplain = (TextView) findViewById(R.id.tv_more_explain);

	}

	@Override
	public void setListener() {
		mBtnInputAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = UIInfoMainA5i.getIntent(UIInfoHomeOrCompany.this, R.string.ui_name_home_search_choose_setting);
				// setFlags replaces every flag that UIInfoMainA5i.getIntent set on the intent,
				// leaving only FLAG_ACTIVITY_SINGLE_TOP.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

		});
		mBtnSetCurLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentLocation();
			}

		});
	}

	/**
	 * Keeps the last known position, under its region's name, as the home or the office (set
	 * by GPS, type 1), then shows it.
	 */
	void setCurrentLocation() {
		KwPosition position = MyLocationManager.getLastKnowKwPositionLocation(this);
		// The region name goes into all three text slots of the setting, so the saved place
		// carries no separate name or address.
		String region = SearchEngine.RegionFilter.getRegionNameByLonLat(position);
		// The settings keep map coordinates rather than WGS84; UIInfoHomeOrCompanyInfo converts
		// them back before opening the map.
		Point point = EvvovoApi.convertWgs84LonLatToMap(position);
		if (isHomeType()) {
			SettingsManager.setHomeByTypeThenInfo(this, 1, region, region, region, point.x, point.y, 0);
		} else {
			SettingsManager.setOfficeByTypeThenInfo(this, 1, region, region, region, point.x, point.y, 0);
		}
		// startActivity puts mEntryType into the intent: the page takes the setting type
		mEntryType = isHomeType() ? ENTRY_TYPE_SETTING_HOME : ENTRY_TYPE_SETTING_COMPANY;
		startActivity(UIInfoHomeOrCompanyInfo.getIntent(this, UIInfoHomeOrCompanyInfo.class, region, region, mEntryType));
		// Finishing drops this not-set page, so Back from the info page does not return here.
		finish();
	}

	@Override
	public void getBundle(Bundle bundle) {
		
	}

	boolean isHomeType() {
		// Entry types 1 and 2 both count as home; type 3, for example, takes the office branch
		// everywhere this is tested.
		return mEntryType == 1 || mEntryType == 2;
	}

	private void updateUI() {

		if (isHomeType()) {

			getActionBar().setTitle(R.string.ui_name_login_go_home);
			mTypeIcon.setImageResource(R.drawable.icon_home);
			mBtnInputAddr.setText(R.string.ui_btn_set_home_addr);
			mBtnSetCurLocation.setText(R.string.ui_btn_set_current_loc_to_home);
			mTvNotSetYet.setText(R.string.ui_tv_not_set_home_yet);
			mTvMoreExplain.setText(R.string.ui_tv_home_info);

		} else {

			getActionBar().setTitle(R.string.ui_name_login_go_to_company);
			mTypeIcon.setImageResource(R.drawable.icon_office);
			mBtnInputAddr.setText(R.string.ui_btn_set_company_addr);
			mBtnSetCurLocation.setText(R.string.ui_btn_set_current_loc_to_company);
			mTvNotSetYet.setText(R.string.ui_tv_not_set_company_yet);
			mTvMoreExplain.setText(R.string.ui_tv_company_info);

		}

	}

}
