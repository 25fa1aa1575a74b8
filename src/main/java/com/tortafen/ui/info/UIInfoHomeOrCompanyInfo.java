/*
 * Shows the saved home or office setting and lets the user view it on the map or edit it. Entry
 * type 2 means home and any other value means office. updateInfo reads the matching record from
 * SettingsManager once, in onCreate, and keeps it in homeOrOfficeInfo. getTargetPoint, simulator
 * and viewMap read that record afterwards. The edit button opens the address search page with the
 * entry type passed on, while map pages are opened with it held back. The base page's distance,
 * direction and favourite views are hidden, and the share getters return null.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.settings.HomeOrOffice;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.widget.DrawableCommonButton;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoHomeOrCompanyInfo extends BaseInfoActivity {

	static final String BUNDLE_HOME_OR_COMPANY_ADDR = "homeOrCompanyAddr";
	static final String BUNDLE_HOME_OR_COMPANY_REGION = "homeOrCompanyRegion";

	TextView mAddressText;
	TextView mDistText;
	TextView mRegionText;
	ImageView mIcon;
	ImageView mDirectIcon;
	RelativeLayout mAddressLayout;
	DrawableCommonButton mBtnEditHomeOrCompany;

	Button mBtnViewMap;

	String mTargetName;
	float mWGS84Lon;
	float mWGS84Lat;
	String mRoadName;
	String mRoadRegionName;
	String mRegion;

	HomeOrOffice homeOrOfficeInfo;

	String GA_EVENT_CATEGORY_NAME = "家或公司設定";

	/**
	 * Builds the intent for this page with the address, region and entry type as extras. With
	 * FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
	 * activities above it are closed.
	 */
	public static Intent getIntent(Context ctx,
			Class<? extends Activity> targetActivityClass, String addr,
			String region, int entryType) {
		Intent intent = new Intent(ctx, targetActivityClass);
		intent.putExtra(BUNDLE_HOME_OR_COMPANY_ADDR, addr);
		intent.putExtra(BUNDLE_HOME_OR_COMPANY_REGION, region);
		intent.putExtra("EntryType", entryType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUI();
		updateInfo();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_home_or_company_info;
	}

	@Override
	public String getPageViewName() {
		return "家或公司設定";
	}

	private void updateUI() {
		// The field is set by the base class, hence the null check; it is hidden so that a saved
		// home or office cannot be added as a favourite.
		if (mBtnAddFav != null)
			mBtnAddFav.setVisibility(View.INVISIBLE);
	}

	public void startSearchActivity() {
		Intent intent = UIInfoMainA5i.getIntent(this,
				R.string.ui_name_home_search_choose_setting);
		// setFlags replaces any flags the search intent already had.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Set just before startActivity so that the entry type goes along to the search page;
		// startMapActivity makes the opposite call for map pages.
		setPutEntryTypeToIntent();
		startActivity(intent);
	}

	@Override
	public void findViews() {
		super.findViews();

		mBtnViewMap = (Button) findViewById(R.id.btn_view_map);
		mAddressText = (TextView) findViewById(R.id.item_poi_name);
		mDistText = (TextView) findViewById(R.id.item_poi_distance);
		mRegionText = (TextView) findViewById(R.id.item_poi_address);
		mIcon = (ImageView) findViewById(R.id.item_poi_icon);
		mDirectIcon = (ImageView) findViewById(R.id.item_poi_image_direction);
		mAddressLayout = (RelativeLayout) findViewById(R.id.item_poi_layout);
		mBtnEditHomeOrCompany = (DrawableCommonButton)findViewById(R.id.poi_bar_edit);
	}

	@Override
	public void setListener() {
		super.setListener();
		mBtnEditHomeOrCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSearchActivity();
			}
		});
	}

	@Override
	protected void updateIcon() {

	}

	@Override
	void simulator(TargetPoint target) {
		// The passed target is ignored, so simulation always runs to the saved home or office
		// built by getTargetPoint.
		super.simulator(getTargetPoint());
	}

	private void updateInfo() {
		// Distance and direction are hidden first, whichever record is loaded.
		hideNouseView();

		if (mEntryType == 2) {
			homeOrOfficeInfo = SettingsManager.getHomeInfo(this);
			mIcon.setImageResource(R.drawable.icon_poi_home_small);
			mAddressText.setText(R.string.ui_tv_home);
		} else {
			homeOrOfficeInfo = SettingsManager.getOfficeInfo(this);
			mAddressText.setText(R.string.ui_tv_company);
			mIcon.setImageResource(R.drawable.icon_poi_office_small);
		}
		
		mRegionText.setText(homeOrOfficeInfo.region);

		// The address wins when it is non-empty; for example, addr "" with name "Station" gives
		// "Station". The same text is shown on the map button and later searched by viewMap.
		mTargetName = homeOrOfficeInfo.addr.length() == 0 ? homeOrOfficeInfo.name : homeOrOfficeInfo.addr;
		mBtnViewMap.setText(mTargetName);
		mBtnViewMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewMap(mTargetName);
			}
		});
	}

	void hideNouseView() {
		mDistText.setVisibility(View.INVISIBLE);
		mDirectIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected TargetPoint getTargetPoint() {	
		// Built from the record loaded in updateInfo, so this works only after onCreate has run.
		TargetPoint targetPoint = new TargetPoint(homeOrOfficeInfo.evvovoX, 
				homeOrOfficeInfo.evvovoY, homeOrOfficeInfo.roadId, homeOrOfficeInfo.name);
		return targetPoint;
	}

	@Override
	public boolean isInSelectedMode() {
		return false;
	}

	@Override
	public String getShareTitle() {
		return null;
	}

	@Override
	public String getShareContent() {
		return null;
	}

	protected void viewMap(String strNaviAddr) {
		NDB_RESULT addressResult = SearchEngine
				.getNdbResultByAddress(strNaviAddr);

		int iconId;
		if (mEntryType == 2) {
			iconId = R.drawable.icon_poi_home_small;
		} else {
			iconId = R.drawable.icon_poi_office_small;
		}

		// Saved map coordinates win only when both are non-zero. If either is 0 (for example X =
		// 0, Y = 500), the address search result opens the map instead, and a toast is shown when
		// the search finds nothing.
		if (homeOrOfficeInfo.evvovoX != 0 && homeOrOfficeInfo.evvovoY != 0) {
			openMapByEvvovoXY(iconId);
		} else if (addressResult != null) {

			final Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(this,
					UIMap.class, addressResult);
			startMapActivity(intent);

		} else {

			Toast.makeText(this, "無效的地址，請檢查地址格式", Toast.LENGTH_SHORT).show();

		}

	}

	private void openMapByEvvovoXY(int homeOrOfficeIcon) {
		// Converts the saved map coordinates back to WGS84, reversing the conversion made when the
		// current location is saved as home or office.
		KwPosition kwPosition = EvvovoApi.PROJ_MaptoWGS84(
				homeOrOfficeInfo.evvovoX, homeOrOfficeInfo.evvovoY);
		final Intent intent = BaseNaviActivity.IntentAgent.getIntentByWGS84(this, UIMap.class,
				kwPosition, mTargetName, homeOrOfficeIcon);
		startMapActivity(intent);
	}

	void startMapActivity(Intent intent) {
		// Map pages are opened without the entry type; startSearchActivity makes the opposite
		// call.
		setNotPutEntryTypeToIntent();
		startActivity(intent);
	}

	@Override
	public String getPoiId() {
		return null;
	}
}
