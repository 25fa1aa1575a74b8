/*
 * Shows a list of gas-station search results as marks on the engine-drawn map, lets the user tap
 * one to fill a details panel, and can refresh live station data from the web. getIntent packs the
 * kind name and raw results, getBundle turns the raw results into a parallel list of mix records,
 * and onCreate/initView choose index 0 as the first highlight. Drawing happens in
 * setCurrentPoisOnMap, called from surfaceCreated, onResume (when the surface survived) and the
 * web callback. Map taps go through onMapClick to updateMapBySelectedId. The static mMeunType and
 * mZoomLevel carry the menu mode and zoom across recreated instances.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortafen.model.GasStationData;
import com.tortafen.model.GasStationMapPickInfo;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;
import com.tortafen.ui.info.BaseMapActivity;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.KindManager;
import com.tortafen.utility.MapPickHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.gas.GasStationRealTimeManager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIGasStationMap extends BaseMapActivity {

    public static final String TAG = "UIGasStationsMap";

    /**
     * Extra keys written by getIntent; getBundle reads the result list back under
     * BUNDLE_DBKIND_RESUL.
     */
    public static final String BUNDLE_GAS_STATIONS_DATA = "gas_stations_data";
    public static final String BUNDLE_DBKIND_RESUL = "dbKindResultList";


    /**
     * Live station data keyed by ubcode, taken from the shared manager; null when the manager has
     * none, which makes initView offer the refresh menu.
     */
    HashMap<String, GasStationData> mRealTimeGasStationDataMap;
    ArrayList<NDB_RESULT> mDbKindResultList;
    /**
     * Built in getBundle in the same order as mDbKindResultList, so a mark index i, a pick index
     * and a list position all name the same station.
     */
    ArrayList<NDB_RESULT_MIX> mDBKindResultMixList;

    public static final int DEFAULT_HIGHLIGHT_INDEX = 0;
    GasStationMapPickInfo mGasStationMapPickInfo;

    String mKindName;

    /**
     * Static, so the zoom survives activity recreation; -1 means not yet captured, and
     * setPoisOnMap then reads it from the engine once.
     */
    static int mZoomLevel;
    int mStationType;

    private boolean mSurfaceReady; // true while the map surface exists

    /**
     * Menu item ids and menu modes at once: onOptionsItemSelected treats DISPLAY_LIST as close and
     * DISPLAY_REFRESH as fetch live data.
     */
    public static final int DISPLAY_LIST = 512;
    public static final int DISPLAY_REFRESH = 516;

    /**
     * Static, so a restored instance, which skips initView, keeps the mode the previous instance
     * chose.
     */
    static int mMeunType;


    public static final Boolean DEBUG = DebugLog.GAS_STATIONS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView picks the menu mode from whether this map is
        // null.
        getCacheRealTimeGasStationInfo();
        EvvovoApi.Map.pauseMoveCenter();

        // A fresh start highlights the first result; a restore reuses the pick retained by
        // onRetainCustomNonConfigurationInstance instead.
        if (savedInstanceState == null) {
            initView();
        } else {
            mGasStationMapPickInfo = getMapPickInfoIfExist(savedInstanceState);
        }
        setActionMenuMode(mMeunType);
        updateTitleName();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only the first menu object is kept; updateMenu clears and refills it later, and does
        // nothing while it is still null.
        if (mMenu == null) {
            mMenu = menu;
        }
        return true;
    }

    void initView() {
        DebugLog.logD(DEBUG, TAG, "initView()");
        // Resetting to -1 makes the next setPoisOnMap keep the zoom chosen by
        // zoomAllGasStationMark instead of an old static value.
        mZoomLevel = -1;
        // Precondition: getBundle must already have built a non-empty mDBKindResultMixList, or
        // get(0) there throws.
        initParkingMapPickInfo();

        if (mRealTimeGasStationDataMap == null){
            mMeunType = DISPLAY_REFRESH;
        }else {
            mMeunType = DISPLAY_LIST;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Station marks are cleared and the engine map is returned to move mode 0 at the current
        // position, so the map does not keep this screen's marks after it leaves.
        super.onPause();
        EvvovoApi.Map.clearGasStationMark();
        EngineApi.UI_SetMapMoveMode((byte) 0, true, true);
        EngineApi.UI_GoCurrent();
    }

    @Override
    protected boolean getIsSetProgressFeature() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.parking_map;
    }

    void updateTitleName() {
        // kind_name comes from the launch intent and may be absent, in which case the default
        // title stays.
        if (mKindName != null) {
            setTitle(mKindName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Every selection returns true; only the two mode ids act, other ids are left to the super
        // call.
        switch (item.getItemId()) {
            case DISPLAY_LIST:
                finish();
                break;
            case DISPLAY_REFRESH:
                mMeunType = DISPLAY_REFRESH;
                syncRealTimeGasStationInfo();
                break;
        }
        return true;
    }

    /**
     * Both collections are stored as Serializable extras next to the kind name; getBundle reads
     * the name and the result list back.
     */
    public static Intent getIntent(Context context, String kindName, HashMap<String, GasStationData> realTimeGasStationDataMap, ArrayList<NDB_RESULT> dbKindResultList) {

        Intent intent = new Intent(context, UIGasStationMap.class);
        intent.putExtra("kind_name", kindName);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_GAS_STATIONS_DATA, realTimeGasStationDataMap);
        bundle.putSerializable(BUNDLE_DBKIND_RESUL, dbKindResultList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Marks are redrawn first, then the panel is either filled for the selected index or hidden
     * when nothing is selected.
     */
    void setCurrentPoisOnMap(int selMapType) {
        DebugLog.logD(DEBUG, TAG, "setCurrentPoisOnMap()");
        setPoisOnMap(selMapType);
        if (notNull(mGasStationMapPickInfo)) {
            updateMapBySelectedId(mGasStationMapPickInfo.selectedPoiIndex);
        } else {
            hidePoiInfo();
        }
    }

    void hidePoiInfo() {
        mLayoutPoiPanel.setVisibility(View.INVISIBLE);
    }

    void showPoiInfo() {
        mLayoutPoiPanel.setVisibility(View.VISIBLE);
        showRealTimeGasStationsData();
    }

    void updatePoiPanel() {
        updateInfo();
        updateIcon();
        checkAddFavoriteButtonState(mBtnAddFav);
    }

    /**
     * Builds the default pick from result 0: its map coordinates, name and index 0, and sets the
     * name used as the favourite target.
     */
    void initParkingMapPickInfo() {
        NDB_RESULT_MIX ndbResultMix = mDBKindResultMixList.get(DEFAULT_HIGHLIGHT_INDEX);
        mGasStationMapPickInfo = new GasStationMapPickInfo();
        mGasStationMapPickInfo.map_x = ndbResultMix.dbResult.x;
        mGasStationMapPickInfo.map_y = ndbResultMix.dbResult.y;
        mGasStationMapPickInfo.name = ndbResultMix.name;
        mGasStationMapPickInfo.selectedPoiIndex = DEFAULT_HIGHLIGHT_INDEX;
        mWgs84TargetName = ndbResultMix.name;  // 加入最愛時會使用到
    }

    /**
     * Clears all marks, adds every unselected result as a plain mark, then adds the selected one
     * as highlighted, then fits all marks and applies the stored zoom.
     */
    void setPoisOnMap(int selMapType) {
        NDB_RESULT_MIX ndbResultMix;
        // With no pick info the index is -1, no list position matches, so every mark is plain and
        // no highlighted mark is added.
        int setHighLightIndex = mGasStationMapPickInfo == null ? -1 : mGasStationMapPickInfo.selectedPoiIndex;

        int highlightX = 0;
        int highlightY = 0;
        int highlightStationType = 0;

        EvvovoApi.Map.clearGasStationMark();

        HashMap<String, GasStationData> mGasStationDataMap = GasStationRealTimeManager.getInstance().getGasStationDataMap();
        GasStationData data = null;
        // Walks from the last result down to 0; with 3 results and index 1 selected, marks 2 and 0
        // are added in the loop and mark 1 after it.
        for (int i = mDBKindResultMixList.size() - 1; i >= 0; i--) {
            ndbResultMix = mDBKindResultMixList.get(i);
            // The mark type comes from the result's brand code; the field is reused as scratch for
            // each result.
            mStationType = KindManager.getGasStationMarkType(mDBKindResultMixList.get(i).dbResult.brd_code);
            if(mGasStationDataMap !=null && mGasStationDataMap.get(ndbResultMix.getUbcode()) != null){
                data = mGasStationDataMap.get(ndbResultMix.getUbcode());
            }

            // The selected result is only remembered here, so the highlighted mark is added after
            // all plain ones.
            if (i == setHighLightIndex) {
                highlightStationType = mStationType;
                mWgs84TargetName = ndbResultMix.name;
                highlightX = ndbResultMix.dbResult.x;
                highlightY = ndbResultMix.dbResult.y;
            } else {
                EvvovoApi.Map.addGasStationMark(i, mStationType, ndbResultMix.dbResult.x, ndbResultMix.dbResult.y, false);
            }
        }

        if (setHighLightIndex >= 0)
            EvvovoApi.Map.addGasStationMark(setHighLightIndex, highlightStationType, highlightX, highlightY, true);


        // zoomAllGasStationMark fits the marks, but on later calls setZf below brings back the
        // stored zoom, so a redraw keeps the user's zoom.
        EvvovoApi.Map.zoomAllGasStationMark();

        if (mZoomLevel < 0) {
            setCurrentZoomLevel();
        }

        EvvovoApi.Map.setZf(mZoomLevel);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {

        return mGasStationMapPickInfo;
    }

    /**
     * Returns null on a fresh start or when nothing was retained; a retained object of another
     * type is logged and then replaced by the current field, which is still null while onCreate
     * runs.
     */
    private GasStationMapPickInfo getMapPickInfoIfExist(Bundle savedInstanceState) {

        GasStationMapPickInfo mapPickInfo = null;
        if (savedInstanceState != null && getLastCustomNonConfigurationInstance() != null) {
            try {
                mapPickInfo = (GasStationMapPickInfo) getLastCustomNonConfigurationInstance();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (mapPickInfo == null) {
                mapPickInfo = mGasStationMapPickInfo;
            }
        }
        return mapPickInfo;
    }

    @Override
    public String getPageViewName() {
        return "";
    }

    @Override
    public void findViews() {
        super.findViews();
        ViewGroup mapLayout = (ViewGroup) findViewById(R.id.layout_ui_map);
        mLayoutPoiPanel = (LinearLayout) findViewById(R.id.layout_poi_info);
        mMapPickerHelper = MapPickHelper.createByParkingViewGroup(getApplicationContext(), mapLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.removeAllTabs();
        }
    }

    /**
     * Fills the three panel text fields from getTitleName, getCityAdminOrAddress and getDistance.
     */
    private void updateInfo() {
        String name = getTitleName();
        String cityTownName = getCityAdminOrAddress();
        String distance = getDistance();
        mMapPickerHelper.mTextName.setText(name);
        mMapPickerHelper.mTextCityTown.setText(cityTownName);
        mMapPickerHelper.mTextDistance.setText(distance);
    }

    private void showRealTimeGasStationsData() {

        // The extra data row is visible only when live data exists for the ubcode currently shown
        // in the panel.
        if (mMapPickerHelper.mUbcode != null && mGasStationMapPickInfo != null
                && mRealTimeGasStationDataMap != null && mRealTimeGasStationDataMap.get(mMapPickerHelper.mUbcode) != null) {
            mMapPickerHelper.mExtraParkingData.setVisibility(View.VISIBLE);
        } else {
            mMapPickerHelper.mExtraParkingData.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getTitleName() {
        String title = mFavoriteHelper.getAddedFavName();
        if (title == null || title.length() <= 0) {
            if (isDBResultType()) {
                title = mDbMixResult.name;
            } else {
                title = mWgs84TargetName;
            }
        }

        return title;
    }

    @Override
    public void onMapClick(int screenX, int screenY) {
        // A negative value means the tap hit no station mark, and the current selection stays as
        // it is.
        int currentSelected = EvvovoApi.Map.getGasStationResultOnPick(screenX, screenY);
        DebugLog.logD(DEBUG, TAG, "currentSelected:" + currentSelected);

        if (currentSelected >= 0) {
            mMapPickInfo = EvvovoApi.getPickOnMap(screenX, screenY);
            // The pick is rebuilt from the engine's pick at that point, then its index is replaced
            // by the station mark index the engine reported.
            mGasStationMapPickInfo = new GasStationMapPickInfo(mMapPickInfo);
            mGasStationMapPickInfo.selectedPoiIndex = currentSelected;
            updateMapBySelectedId(mGasStationMapPickInfo.selectedPoiIndex);
            clearMapGreenMark();
        }
    }

    void clearMapGreenMark() {
        EvvovoApi.Map.clearFlag();
    }

    /**
     * Needs a non-null pick; the stored zoom is reapplied only when above 0, so a zoom of 0 or -1
     * is left to the engine.
     */
    void moveMapCenterToCurrentPoi() {
        NaviEngine.Map.moveToSearchMapCenter(mDBKindResultMixList.get(mGasStationMapPickInfo.selectedPoiIndex).dbResult.x, mDBKindResultMixList.get(mGasStationMapPickInfo.selectedPoiIndex).dbResult.y);

        if (mZoomLevel > 0)
            EvvovoApi.Map.setZf(mZoomLevel);
    }

    public void updateMapBySelectedId(int selectedIndex) {
        boolean updateFinish = false;
        // selectedIndex must also be below the list size, or get throws; a negative index or null
        // list just ends in the debug toast.
        if (selectedIndex >= 0 && (mDBKindResultMixList != null && mDBKindResultMixList.get(selectedIndex) != null) ) {

            // Clears the icon overrides and DB records left from the previous selection before
            // loading the new one.
            initWhileOnMapClick();

            NDB_RESULT_MIX dBKindResultMixList = mDBKindResultMixList.get(selectedIndex);

            // double check
            if (Utility.hasNdbResultExistByFindUbcode(dBKindResultMixList.getUbcode())) {

                mMapPickerHelper.mUbcode = dBKindResultMixList.getUbcode();

                // Only the first record returned for the ubcode is used.
                ArrayList<NDB_RESULT> mArray = SearchEngine.getNdbResultByUbcode(dBKindResultMixList.getUbcode());

                // Clearing the WGS84 position and setting the DB record makes the title, address
                // and distance helpers take their DB-result branches.
                mWGS84Position = null;
                mDisplayInfoType = 0;
                mDbResult = mArray.get(0);
                mDbMixResult = SearchEngine.getMixByNDBResult(mDbResult);

                // Live data only adds extra business and self-service info; without it the panel
                // still shows.
                if(mRealTimeGasStationDataMap !=null && mRealTimeGasStationDataMap.get(mMapPickerHelper.mUbcode) != null){
                    GasStationData data = mRealTimeGasStationDataMap.get(mMapPickerHelper.mUbcode);
                    mMapPickerHelper.updateGasStationsExtraInfo(data.getBusiness(), data.getSelfInfo(this));
                }
                // Setting the favourite name makes getTitleName return this station's DB name.
                mFavoriteHelper.setAddedFavName(mDbMixResult.name);

                updatePoiPanel();
                showPoiInfo();

                updateFinish = true;
            }
        }

        if (!updateFinish) {
            // Shown only when DEBUG is on and the index or ubcode check failed.
            DebugLog.toast(this, DEBUG, "Invalid selectedIndex:" + selectedIndex);
        }
    }


    @Override
    public void initWhileOnMapClick() {
        mIconBitmap = null;
        mIconForceDisplayResId = -1;

        mDbResult = null;
        mDbMixResult = null;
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

    /**
     * A non-empty address is used as is; null or empty falls back to getMapCityRegionName.
     */
    String getAddressOrRegion(NDB_RESULT_MIX ndbResultMix) {
        return ndbResultMix.address != null && ndbResultMix.address.length() > 0 ? ndbResultMix.address :
                getMapCityRegionName(mDbMixResult);
    }

    /**
     * Reads mDbMixResult rather than its parameter. An address with a comma is returned unchanged;
     * otherwise, when its length does not match a city-town name, admin_name replaces it, and a
     * comma is inserted when the result holds only city and town.
     */
    String getMapCityRegionName(NDB_RESULT_MIX ndbResultMix) {

        // asure address from Mix Info...
        String result = mDbMixResult.address;

        if (result == null || !result.contains(",")) {
            boolean isNotCityTownLength;
            if (!SearchEngine.RegionFilter.isMatchCityTownNameLength(result)) {
                isNotCityTownLength = true;
            } else {
                isNotCityTownLength = false;
            }

            // just make sure admin_name is long enough...
            if (isNotCityTownLength) {
                try {
                    // 搜尋不到行政區, 顯示縣市區
                    result = mDbMixResult.admin_name;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // insert comma sign
            result = SearchEngine.RegionFilter.insertCommaSignIfOnlyContainCityTown(result);
        }

        return result;
    }

    /**
     * DB results use the engine's stored distance; otherwise the distance is measured from the
     * last known location to the WGS84 target; with neither the result is an empty string.
     */
    String getDistance() {
        String distance = "";

        if (isDBResultType()) {
            distance = FormalString.convertEngineDistanceToKwDistance(mDbMixResult.dbResult.distance);
        } else if (mWGS84Position != null) {
            KwPosition curLatLon = MyLocationManager.getLastKnowKwPositionLocation(this);
            KwPosition targetLatLon = mWGS84Position;
            int distance_m = EvvovoApi.calcDistanceByWGS84(curLatLon, targetLatLon);
            distance = FormalString.convertEngineDistanceToKwDistance(distance_m);
        }

        return distance;
    }

    @Override
    public void updateIcon() {
        Bitmap bmp = null;
        if (mIconBitmap != null) {
            mMapPickerHelper.mImageIcon.setImageBitmap(mIconBitmap);
        } else if (mIconForceDisplayResId != -1) {
            mMapPickerHelper.mImageIcon.setImageResource(mIconForceDisplayResId);
        } else {
            if (mDbMixResult != null && mDbMixResult.mKindInfo != null) {
                bmp = IconSearch.getIcon(mDbMixResult.mKindInfo.kind_code, mDbMixResult.dbResult.brd_code);
            }
            if (bmp != null) {
                mMapPickerHelper.mImageIcon.setImageBitmap(bmp);
            } else {
                //使用加油站的圖標
                if (notNull(mGasStationMapPickInfo)) {
                    mMapPickerHelper.mImageIcon.setImageResource(R.drawable.icon_search_axis);
                } else {
                    mMapPickerHelper.mImageIcon.setImageResource(R.drawable.poi_cat_car);
                }
            }
        }
    }

    @Override
    public void getBundle(Bundle bundle) {
        // Runs on the launch extras; mDBKindResultMixList is only built when the result list is
        // non-null and non-empty, one mix record per result in the same order.
        Boolean isBundleExist = bundle != null;
        if (isBundleExist) {
            mKindName = bundle.getString("kind_name", null); //可能會null
            if (bundle.getSerializable(BUNDLE_DBKIND_RESUL) != null) {
                mDbKindResultList = (ArrayList<NDB_RESULT>) bundle.getSerializable(BUNDLE_DBKIND_RESUL);
                if (mDbKindResultList != null && mDbKindResultList.size() != 0) {
                    mDBKindResultMixList = new ArrayList<NDB_RESULT_MIX>();
                    for (NDB_RESULT ndbResult : mDbKindResultList) {
                        NDB_RESULT_MIX ndbMixResult = SearchEngine.getMixByNDBResult(ndbResult);
                        mDBKindResultMixList.add(ndbMixResult);
                    }
                }
            }
        }
    }

    @Override
    protected void onMapResume() {
        // Lets the engine render again; onMapPause stops it.
        EngineApi.MV3D_WaitRendering(false);
    }

    @Override
    protected void onMapPause() {
        // pause Engine MapView
        EngineApi.MV3D_WaitRendering(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void moveToMapCenter() {

    }

    @Override
    protected void onMapTouchDown() {
        // Touching the map clears the engine flag, as onMapClick does after a pick.
        EvvovoApi.Map.clearFlag();
    }

    @Override
    public String getPoiId() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logD(DEBUG, TAG, "onResume()");
        // Rebuilds the menu for the current mode, as the static mode may have changed while
        // paused.
        updateMenu(mMeunType);
        // When the surface survived the pause, surfaceCreated will not run, so redraw here.
        if (mSurfaceReady) {
            setCurrentPoisOnMap(mMeunType);
        }
    }


    public void updateMenu(int selMenuId) {
        if (mMenu != null) {
            mMenu.clear();
            setActionMenuMode(selMenuId);
            OptionMenuHelper.setMenuOptionsByMenuEvent(mMenu, selMenuId);
        }
    }

    /**
     * On map movement the selection is dropped and the panel hidden; the engine zoom is stored on
     * every call, so later redraws keep it.
     */
    @Override
    protected void updatePoiPanelVisible(boolean bMoving) {
        super.updatePoiPanelVisible(bMoving);
        setCurrentZoomLevel();

        if (bMoving) {
            // clear current pickInfo so clear the selected Index too.
            mGasStationMapPickInfo = null;
        }

        if (mGasStationMapPickInfo != null) {
            showPoiInfo();
        } else {
            hidePoiInfo();
        }
    }

    void setCurrentZoomLevel() {
        mZoomLevel = EvvovoApi.Map.getZf();
    }

    void getCacheRealTimeGasStationInfo() {
        mRealTimeGasStationDataMap = GasStationRealTimeManager.getInstance().getGasStationDataMap();
    }

    /**
     * Shows a spinner while the fetch runs; success reloads the shared data, switches to list mode
     * and redraws marks and panel; failure only hides the spinner and shows a toast.
     */
    GasStationRealTimeManager.WebCallback mGasStationWebCallBack = new GasStationRealTimeManager.WebCallback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            //loading finish
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);

            mRealTimeGasStationDataMap = GasStationRealTimeManager.getInstance().getGasStationDataMap();

            mMeunType = DISPLAY_LIST;
            updateMenu(mMeunType);
            setCurrentPoisOnMap(mMeunType);

        }

        @Override
        public void onFail() {
            //loading finish
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);

            Toast.makeText(UIGasStationMap.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Offline, only a toast is shown; otherwise the ubcodes are gathered in list order and sent
     * with the raw results and the callback above.
     */
    void syncRealTimeGasStationInfo() {
        if (!Utility.isNetworkWorking(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> ubCodeList = new ArrayList<String>();
            for (NDB_RESULT_MIX ndbResultM : mDBKindResultMixList) {
                ubCodeList.add(ndbResultM.mPOIBodyInfo.ubcode);
            }
            GasStationRealTimeManager.getInstance().syncExtraGasStationsDataFromWeb(this, ubCodeList, mDbKindResultList, mGasStationWebCallBack);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        EngineApi.MV3D_OnSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        EngineApi.MV3D_OnSurfaceCreated(holder.getSurface());
        // The flag is set before drawing so onResume knows the surface exists; marks are drawn
        // right after the engine has the surface.
        mSurfaceReady = true;
        setCurrentPoisOnMap(mMeunType);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the engine drops the surface, so onResume no longer draws until
        // surfaceCreated runs again.
        mSurfaceReady = false;
        EngineApi.MV3D_OnSurfaceDestroyed(holder.getSurface());
    }

}
