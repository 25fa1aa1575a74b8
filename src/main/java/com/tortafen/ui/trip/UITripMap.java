package com.tortafen.ui.trip;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POIInfoResult;
import com.tortafen.model.TripMapPickInfo;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;
import com.tortafen.ui.info.BaseMapActivity;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MapPickHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.TripManager;
import com.tortafen.utility.Utility;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UITripMap extends BaseMapActivity {

	/**
	 * The outer list holds one entry per day and each inner list holds that day's POIs in order;
	 * mDailyIndex picks the current day.
	 */
	ArrayList<ArrayList<TripPoiDetail>> mAllOfDailyPlan;
	String mPlanId;
	int mDailyIndex;
	TripMapPickInfo mTripMapPickInfo;
	ViewPager mViewPager;
	TabHost mTabHost;
	/**
	 * Set only when the selected POI's ubcode is found in the database; a non-null value shows the
	 * extra-data layout and allows the web fetch.
	 */
	String mUbcode;
	/**
	 * Zero-based index of the tapped POI, or -1 after initWhileOnMapClick resets it.
	 */
	int mSelected;
	POIInfoResult mPoiInfoResult;

	/**
	 * Selecting a day tab moves the pager and redraws that day's marks; it also fires when addTab
	 * selects the first tab added.
	 */
	ActionBar.TabListener tabListener = new ActionBar.TabListener() {

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

			mViewPager.setCurrentItem(tab.getPosition());
			resetMapPoisWhilePageChange(tab.getPosition());

		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-null only when the activity is recreated and a TripMapPickInfo was kept by
		// onRetainCustomNonConfigurationInstance.
		mTripMapPickInfo = getMapPickInfoIfExist(savedInstanceState);

		initCurrentSeletedStatus();
		// Plan data must load before createTab, which makes one tab for each day in
		// mAllOfDailyPlan.
		initTripData();
		createTab();

		if (mActionBar != null) {
			mActionBar.setDateTimeVisible(false);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.trip_map;
	}

	void initCurrentSeletedStatus() {

		if (notNull(mTripMapPickInfo)) {
			mSelected = mTripMapPickInfo.selectedPoiIndex;
			mDailyIndex = mTripMapPickInfo.selectedDay;
		}

		// Fall back to the first day when the stored day is invalid
		if (mDailyIndex < 0) {
			mSelected = 0;
			mDailyIndex = 0;
		}

	}

	void setCurrentPoisOnMap() {

		setPoisOnMap();

		if (notNull(mTripMapPickInfo)) {
			updateMapBySeletedId(mTripMapPickInfo);
		}

	}

	void initTripData() {
		getPlanData();
	}

	void updateSeletedPositionInfo() {

		updateInfo();
		updateIcon();
		showExtraDataLayoutIfHasUbcode();
		updatePoiExtraInfo(mPoiInfoResult);
		fetchExtraDatafWithoutData();

		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);
	}

	void setPoisOnMap() {

		EvvovoApi.Map.clearSearchMark();

		final int DEFAULT_HIGHLIGHT_INDEX = 0;
		int setHighLightIndex = DEFAULT_HIGHLIGHT_INDEX;

		if (mTripMapPickInfo != null) {
			setHighLightIndex = mTripMapPickInfo.selectedPoiIndex;
		}

		if (mAllOfDailyPlan.get(mDailyIndex) != null
				&& mAllOfDailyPlan.get(mDailyIndex).size() > 0) {

			// Marks are added from the last POI down to the first, each numbered i+1, so the mark
			// id returned by a pick is one more than the list index.
			for (int i = mAllOfDailyPlan.get(mDailyIndex).size() - 1; i >= 0; i--) {

				TripPoiDetail tripDetail = mAllOfDailyPlan.get(mDailyIndex)
						.get(i);
				// Coordinates are stored as millionths of a degree, so an mLon of 121500000
				// becomes 121.5 before projection to map units.
				Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(
						tripDetail.mLon / 1000000.0, tripDetail.mLat / 1000000.0);

				if (i == setHighLightIndex) {
					EvvovoApi.Map.addSearchMark(i + 1, evvovoPoint.x,
							evvovoPoint.y, true);
					mWGS84Position = KwPosition.createBy10_6(tripDetail.mLat,
							tripDetail.mLon);
					mWgs84TargetName = tripDetail.mPoiname;
					// Without prior pick info, one is built from the highlighted POI so later
					// updates have map and WGS84 coordinates to use.
					if (mTripMapPickInfo == null) {
						mTripMapPickInfo = new TripMapPickInfo();
						mWGS84Position = KwPosition.createBy10_6(
								tripDetail.mLat, tripDetail.mLon);
						mTripMapPickInfo.map_x = evvovoPoint.x;
						mTripMapPickInfo.map_y = evvovoPoint.y;
						mTripMapPickInfo.lat = mWGS84Position.getLat();
						mTripMapPickInfo.lon = mWGS84Position.getLon();
						mTripMapPickInfo.name = tripDetail.mPoiname;
						mTripMapPickInfo.selectedPoiIndex = 0;
						mWgs84TargetName = tripDetail.mPoiname;
					}

					updateMapBySeletedId(mTripMapPickInfo);
					updateSeletedPositionInfo();
				} else {
					EvvovoApi.Map.addSearchMark(i + 1, evvovoPoint.x,
							evvovoPoint.y, false);
				}

			}
		}

		// Fits the view to every mark just added.
		EvvovoApi.Map.zoomAllSearchMark();
	}

	/**
	 * Reads mPlanId, which getBundle fills from the incoming bundle.
	 */
	void getPlanData() {
		mAllOfDailyPlan = TripManager.getAllOfDailyPois(this, mPlanId);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return mTripMapPickInfo;
	}

	/**
	 * The cast is guarded so that a retained object of another type yields null instead of failing
	 * onCreate.
	 */
	private TripMapPickInfo getMapPickInfoIfExist(Bundle savedInstanceState) {

		TripMapPickInfo info = null;

		if (savedInstanceState != null
				&& getLastCustomNonConfigurationInstance() != null) {
			try {
				info = (TripMapPickInfo) getLastCustomNonConfigurationInstance();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return info;

	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_trip_map);
	}

	@Override
	public void findViews() {
		super.findViews();

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabHost = (TabHost) findViewById(R.id.tabhost);

		ViewGroup mapLayout = (ViewGroup) findViewById(R.id.layout_ui_map);
		mMapPickerHelper = MapPickHelper.createByViewGroup(
				getApplicationContext(), mapLayout);

	}

	void createTab() {

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {

			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			addTabPage(actionBar);

		}

	}

	private void addTabPage(ActionBar actionBar) {

		// ActionBar.addTab selects the first tab added, which fires onTabSelected and sets
		// mDailyIndex to 0; the saved value is restored afterwards so the requested day stays
		// selected.
		int tempIndex = mDailyIndex;

		for (int i = 0; i < mAllOfDailyPlan.size(); i++) {
			// Labels are 1-based: the tab at i = 2 reads 第3天.
			String date = "第" + (i + 1) + "天";
			actionBar.addTab(actionBar.newTab().setText(date)
					.setTabListener(tabListener));
		}

		mDailyIndex = tempIndex;
		mViewPager.setCurrentItem(mDailyIndex);
		actionBar.setSelectedNavigationItem(mDailyIndex);

		resetMapPoisWhilePageChange(mDailyIndex);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {

			// Tabs are cleared before createTab so that no day gets a second tab, and mDailyIndex
			// carries the current day across the rebuild.
			actionBar.removeAllTabs();

			createTab();

		}

	}

	private void initTabHost() {

		mTabHost.setup();

		for (int i = 0; i < mAllOfDailyPlan.size(); i++) {

			TabHost.TabSpec spec = mTabHost.newTabSpec(String.valueOf(i));
			spec.setIndicator(String.format("第%s天", i + 1));
			spec.setContent(R.id.layout_ui_map);
			mTabHost.addTab(spec);
			mTabHost.setCurrentTab(i);
		}

		mTabHost.setCurrentTab(mDailyIndex);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				UITripMap.this.resetMapPoisWhilePageChange(mTabHost
						.getCurrentTab());
			}
		});

	}

	/**
	 * A day counts as empty when its list is null or has no entries.
	 */
	private boolean isNoPoiInDailyTrip(int dayIndex) {
		return mAllOfDailyPlan.get(dayIndex) == null
				|| mAllOfDailyPlan.get(dayIndex).size() == 0;
	}

	private void resetMapPoisWhilePageChange(int dayIndex) {

		mMapPickerHelper.setViewShow();

		// A fresh pick info drops the previous day's selection before setPoisOnMap highlights a
		// POI of the new day.
		mTripMapPickInfo = new TripMapPickInfo();
		mDailyIndex = dayIndex;
		mTripMapPickInfo.selectedDay = mDailyIndex;

		setPoisOnMap();
		updateSeletedPositionInfo();

		// An empty day hides the info panel and both action buttons; otherwise they are shown.
		if (isNoPoiInDailyTrip(dayIndex)) {
			hideClickInfo();
		} else {
			showClickInfo();
		}

	}

	/**
	 * Each button exists in a plain or a drawable form, and the drawable one is used when the
	 * plain one is null.
	 */
	private void hideClickInfo() {

		mMapPickerHelper.setViewInvisible();

		if (notNull(mBtnAddFav)) {
			mBtnAddFav.setVisibility(View.GONE);
		} else {
			mBtnDrawableAddFav.setVisibility(View.GONE);
		}

		if (notNull(mButtonNaviGoto)) {
			mButtonNaviGoto.setVisibility(View.GONE);
		} else {
			mBtnDrawableNaviGoto.setVisibility(View.GONE);
		}

	}

	private void showClickInfo() {

		mMapPickerHelper.setViewShow();

		if (notNull(mBtnAddFav)) {
			mBtnAddFav.setVisibility(View.VISIBLE);
		} else {
			mBtnDrawableAddFav.setVisibility(View.VISIBLE);
		}

		if (notNull(mButtonNaviGoto)) {
			mButtonNaviGoto.setVisibility(View.VISIBLE);
		} else {
			mBtnDrawableNaviGoto.setVisibility(View.VISIBLE);
		}

	}

	private void updateInfo() {

		String name = getTitleName();
		String cityTownName = getCityAdminOrAddress();
		String distance = getDistance();
		mMapPickerHelper.mTextName.setText(name);
		mMapPickerHelper.mTextCityTown.setText(cityTownName);
		mMapPickerHelper.mTextDistance.setText(distance);

		changeNaviAndFavBarBackground(R.color.map_poi_background_color_a5i);
	}

	private void showExtraDataLayoutIfHasUbcode() {

		if (mUbcode != null) {
			mMapPickerHelper.mExtraPoiData.setVisibility(View.VISIBLE);
		}
	}

	private void updatePoiExtraInfo(POIInfoResult poiInfoResult) {

		if (poiInfoResult != null) {
			mMapPickerHelper.updatePoiExtraInfo(mPoiInfoResult.getRating(),
					String.valueOf(mPoiInfoResult.getReviewsCount()));
		}

	}

	/**
	 * Fetches rating data from the web only when the POI has a database ubcode and no result is
	 * held yet.
	 */
	public void fetchExtraDatafWithoutData() {
		if (mUbcode != null && mPoiInfoResult == null) {

			mMapPickerHelper.syncExtraDataFromWeb(this, mUbcode);

		}
	}

	/**
	 * A name saved as a favorite wins; otherwise the database result's name or the plain target
	 * name is used, depending on the display type.
	 */
	@Override
	protected String getTitleName() {

		String addedFavName = mFavoriteHelper.getAddedFavName();

		if (addedFavName == null || addedFavName.length() <= 0) {
			if (isDBResultType()) {
				addedFavName = mDbMixResult.name;
			} else {
				addedFavName = mWgs84TargetName;
			}
		}

		return addedFavName;
	}

	@Override
	public void onMapClick(int screenX, int screenY) {

		// The pick returns the mark number set in setPoisOnMap, so mark 3 becomes index 2. Values
		// of zero or below are kept, and a negative one later takes the plain pick-info path in
		// updateMapBySeletedId.
		mSelected = EvvovoApi.Map.getSearchResultOnPick(screenX, screenY);

		if (mSelected > 0) {
			mSelected--;
		}

		mMapPickInfo = EvvovoApi.getPickOnMap(screenX, screenY);

		mTripMapPickInfo = new TripMapPickInfo(mMapPickInfo);
		mTripMapPickInfo.selectedPoiIndex = mSelected;
		mTripMapPickInfo.selectedDay = mDailyIndex;
		updateMapBySeletedId(mTripMapPickInfo);
		showClickInfo();

	}

	public void updateMapBySeletedId(TripMapPickInfo tripMapPickInfo) {

		// Clears the ubcode, the icon and the database results first so that nothing from the
		// previous selection carries into the new one.
		initWhileOnMapClick();

		// A negative index comes from a tap that hit no mark. An index past the end of the day's
		// list matches neither branch, so only the favorite info is updated.
		if (tripMapPickInfo.selectedPoiIndex < 0) {

			updateMapByPickInfo(mTripMapPickInfo);

		}

		else if (mAllOfDailyPlan.get(mDailyIndex) != null
				&& mAllOfDailyPlan.get(mDailyIndex).size() - 1 >= tripMapPickInfo.selectedPoiIndex) {

			TripPoiDetail tripDetail = mAllOfDailyPlan.get(mDailyIndex).get(
					tripMapPickInfo.selectedPoiIndex);

			// A POI whose ubcode is in the local database is shown from the first matching record
			// as display type 0; otherwise it is shown as a named position, type 1.
			if (Utility.hasNdbResultExistByFindUbcode(tripDetail.mUbCode)) {

				mUbcode = tripDetail.mUbCode;

				ArrayList<NDB_RESULT> mArray = SearchEngine
						.getNdbResultByUbcode(tripDetail.mUbCode);

				mWGS84Position = null;
				mDisplayInfoType = 0;
				mDbResult = mArray.get(0);
				mDbMixResult = SearchEngine
						.getMixByNDBResult(mDbResult);
				mMapPickerHelper.updateUiAndFetchWebDataWhileClickOnPoi(this,
						tripMapPickInfo, mDbMixResult);

			}

			else {

				mDbMixResult = null;
				mDbResult = null;

				// If either map coordinate is zero, the projection is skipped and mWGS84Position
				// keeps its earlier value.
				if (tripMapPickInfo.map_x != 0 && tripMapPickInfo.map_y != 0) {
					mWGS84Position = EvvovoApi.PROJ_MaptoWGS84(
							tripMapPickInfo.map_x, tripMapPickInfo.map_y);
				}

				mWgs84TargetName = tripDetail.mPoiname;
				mDisplayInfoType = 1;
				mMapPickerHelper
						.updateUiWhileClickOnAddressOrRoad(tripMapPickInfo);

			}
		}

		updateFavoriteInfoWhenClickMap(tripMapPickInfo);

	}

	@Override
	public void initWhileOnMapClick() {
		mUbcode = null;
		mIconBitmap = null;
		mIconForceDisplayResId = -1;
		mDbResult = null;
		mDbMixResult = null;
		mSelected = -1;
	}

	@Override
	protected String getCityAdminOrAddress() {

		String result = "";

		if (isContactType()) {
			result = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
		}

		if (isWGS84Type()) {
			result = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
		}

		if (isDBResultType()) {
			result = getAddressOrRegion(mDbMixResult);
		}

		return result;

	}

	String getAddressOrRegion(NDB_RESULT_MIX ndbResultMix) {

		// A non-empty address is used directly; otherwise a region name is built from
		// mDbMixResult.
		return ((ndbResultMix.address != null && ndbResultMix.address.length() > 0) ? ndbResultMix.address
				: getMapCityRegionName(mDbMixResult));

	}

	String getMapCityRegionName(NDB_RESULT_MIX ndbResultMix) {

		String result = mDbMixResult.address;

		// An address that already contains a comma is used as is
		if (result != null && result.contains(",")) {

		} else {

			// An address whose length does not fit a city/town name is replaced by admin_name, and
			// a comma is then inserted when the text holds only a city and town.
			boolean isNotCityTownLength = !SearchEngine.RegionFilter.isMatchCityTownNameLength(result);

			if (isNotCityTownLength) {
				try {
					result = mDbMixResult.admin_name;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

			result = SearchEngine.RegionFilter.insertCommaSignIfOnlyContainCityTown(result);

		}

		return result;

	}

	/**
	 * Database results carry a distance from the engine, while a plain position is measured from
	 * the last known location. With neither, an empty string is returned.
	 */
	String getDistance() {

		String distance = "";

		if (isDBResultType()) {
			distance = FormalString.convertEngineDistanceToKwDistance(mDbMixResult.dbResult.distance);
		} else if (mWGS84Position != null) {
			KwPosition curLatLon = MyLocationManager
					.getLastKnowKwPositionLocation(this);
			KwPosition targetLatLon = mWGS84Position;

			int distance_m = EvvovoApi.calcDistanceByWGS84(curLatLon,
					targetLatLon);

			distance = FormalString
					.convertEngineDistanceToKwDistance(distance_m);
		}

		return distance;
	}

	@Override
	public void updateIcon() {

		Bitmap bmp = null;

		if (mIconBitmap != null) {
			mMapPickerHelper.mImageIcon.setImageBitmap(mIconBitmap);
		}

		else if (mIconForceDisplayResId != -1) {
			mMapPickerHelper.mImageIcon.setImageResource(mIconForceDisplayResId);
		}

		else {

			if (mDbMixResult != null && mDbMixResult.mKindInfo != null) {

				bmp = IconSearch.getIcon(mDbMixResult.mKindInfo.kind_code,
						mDbMixResult.dbResult.brd_code);

			}

			if (bmp != null) {
				mMapPickerHelper.mImageIcon.setImageBitmap(bmp);
			} else {

				if (notNull(mTripMapPickInfo)) {
					mMapPickerHelper.mImageIcon
							.setImageResource(R.drawable.icon_search_axis);
				} else {
					mMapPickerHelper.mImageIcon
							.setImageResource(R.drawable.poi_cat_car);
				}

			}

		}

	}

	@Override
	public void getBundle(Bundle bundle) {

		Boolean bExist = (bundle != null ? true : false);

		if (bExist) {
			// Missing keys default to an empty plan id and the first day.
			mPlanId = bundle.getString("trip_plan_id", "");
			mDailyIndex = bundle.getInt("trip_daily_page_index", 0);
		}

	}

	@Override
	protected void onMapResume() {
		// The rendering wait is turned off while the map is active and turned back on in
		// onMapPause.
		EngineApi.MV3D_WaitRendering(false);
	}

	@Override
	protected void onMapPause() {
		EngineApi.MV3D_WaitRendering(true);
	}

	@Override
	protected void onMapTouchDown() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		EvvovoApi.Map.pauseMoveCenter();

	}

	@Override
	public String getPoiId() {
		return null;
	}

	@Override
	public void moveToMapCenter() {
		// Does nothing when the current day has no POIs.
		if (isNoPoiInDailyTrip(mDailyIndex)) {
			return;
		}
		// Centers on the day's first POI, converting millionths of a degree to degrees.
		TripPoiDetail tripDetail = mAllOfDailyPlan.get(mDailyIndex).get(0);
		KwPosition point = new KwPosition((double) tripDetail.mLat / 1000000,
				(double) tripDetail.mLon / 1000000);
		NaviEngine.Map.moveToMapCenterByWGS84(point, tripDetail.mPoiname, -1);
	}

	/**
	 * Pager adapter with one page for each day of the plan.
	 */
	public class TripMapDisplayPageAdapter extends FragmentStatePagerAdapter {

		public TripMapDisplayPageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public int getCount() {
			return mAllOfDailyPlan.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "OBJECT " + (position + 1);
		}
	}

	// Placeholder: no fragment is provided for the pages
	public Fragment getFragment(int position) {
		return null;

	}

}
