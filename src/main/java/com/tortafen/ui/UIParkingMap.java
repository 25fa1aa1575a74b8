/*
 * Shows a list of parking-lot search results as indexed marks on the engine map, fills a POI panel
 * for the picked lot, and switches mark labels between free stalls and rates. getBundle turns the
 * serialized NDB_RESULT list into NDB_RESULT_MIX entries, and an entry's list index is the mark id
 * that the engine hands back on a tap. Marks are redrawn through setPoisOnMap when the surface is
 * created, on resume with a live surface, on a menu choice and after a successful web sync. The
 * current pick lives in mParkingMapPickInfo and survives configuration changes as the
 * non-configuration instance, while the menu mode and zoom are static and shared by every
 * instance. onPause removes the marks and returns the engine to following the current position.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.ParkingData;
import com.tortafen.model.ParkingMapPickInfo;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;
import com.tortafen.ui.info.BaseMapActivity;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MapPickHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.park.ParkingRealTimeManager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIParkingMap extends BaseMapActivity {

    public static final String TAG = "UIParkingMap";

    /**
     * Bundle keys written by getIntent and read back by getBundle.
     */
    public static final String BUNDLE_DBKIND_RESUL = "dbKindResultList";
    public static final String BUNDLE_PARKING_DATA = "parking_data";

    public static final Boolean DEBUG = DebugLog.PARKING;

    /**
     * Menu item ids that double as the display mode stored in mMeunType; id 512 is handled
     * separately and closes the screen.
     */
    public static final int DISPLAY_PARKING_SPACE = 513;
    public static final int DISPLAY_RATE = 514;
    public static final int DISPLAY_REFRESH = 515;

    /**
     * Taken from the "kind_name" extra and used as the activity title.
     */
    String mKindName;


    /**
     * Raw results as passed in; they are sent with the ubcodes when syncing real-time data.
     */
    ArrayList<NDB_RESULT> mDbKindResultList;
    /**
     * Parallel to mDbKindResultList; index i here is the mark id given to addParkingLotMark and
     * returned by getParkingLotResultOnPick.
     */
    ArrayList<NDB_RESULT_MIX> mDBKindResultMixList;

    /**
     * Real-time data keyed by ubcode; null means no data has been cached yet.
     */
    HashMap<String, ParkingData> mRealTimeParkingDataMap;
    /**
     * Currently picked lot; null means nothing is selected and the POI panel is hidden.
     */
    ParkingMapPickInfo mParkingMapPickInfo;

    static int mMeunType; // 目前的選單狀況
    /**
     * -1 means the zoom has not been captured yet, so the next setPoisOnMap reads it after fitting
     * all marks.
     */
    static int mZoomLevel; // 目前的地圖Zoom Level
    public static final int DEFAULT_HIGHLIGHT_INDEX = 0; // 預設要highlight的Poi Index

    /**
     * Lets onResume redraw only when the surface outlived the pause.
     */
    private boolean mSurfaceReady; // true while the map surface exists

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which picks the starting mode from whether this cache is null.
        getCacheRealTimeParkInfo();
        EvvovoApi.Map.pauseMoveCenter();

        // A fresh launch selects the first result; a recreated activity restores the retained
        // pick, and the static mode carries over unchanged.
        if (savedInstanceState == null) {
            initView();
        } else {
            mParkingMapPickInfo = getMapPickInfoIfExist(savedInstanceState);
        }

        setActionMenuMode(mMeunType);
        updateTitleName();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only the first menu is kept; updateMenu clears it and inflates into it again.
        if (mMenu == null)
            mMenu = menu;

        return true;
    }

    void initView() {
        DebugLog.logD(DEBUG, TAG, "initView()");
        // Forces setPoisOnMap to capture the zoom reached by zoomAllParkingLotMark.
        mZoomLevel = -1;
        initParkingMapPickInfo();
        // With no cached data the mode is refresh, in which setPoisOnMap leaves every label at -1.
        if (mRealTimeParkingDataMap == null) {
            mMeunType = DISPLAY_REFRESH;
        } else {
            mMeunType = DISPLAY_RATE;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Parking marks are removed and the map goes back to following the current position.
        // onResume (or surfaceCreated, when the surface is new) draws the marks again.
        EvvovoApi.Map.clearParkingLotMark();
        // Mode 0 together with UI_GoCurrent brings the map back to the current position when
        // leaving.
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
        if (mKindName != null) {
            setTitle(mKindName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 512: {
                finish();
                break;
            }
            case DISPLAY_PARKING_SPACE:
                mMeunType = DISPLAY_PARKING_SPACE;
                updateMenu(mMeunType);
                setCurrentPoisOnMap(mMeunType);
                break;
            case DISPLAY_RATE:
                mMeunType = DISPLAY_RATE;
                updateMenu(mMeunType);
                setCurrentPoisOnMap(mMeunType);
                break;
            // Only starts the sync; the marks are redrawn, and the mode becomes DISPLAY_RATE, in
            // mWebCallBack.onSuccess.
            case DISPLAY_REFRESH:
                mMeunType = DISPLAY_REFRESH;
                syncRealTimeParkingInfo();
                break;
        }
        return true;
    }

    /**
     * The map and list must be serializable; getBundle reads them back under the same keys.
     */
    public static Intent getIntent(Context context, String kindName, HashMap<String, ParkingData> dataMap, ArrayList<NDB_RESULT> resultList) {

        Intent intent = new Intent(context, UIParkingMap.class);
        intent.putExtra("kind_name", kindName);

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PARKING_DATA, dataMap);
        bundle.putSerializable(BUNDLE_DBKIND_RESUL, resultList);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Redraws all marks, then refreshes the panel for the kept pick or hides it when there is
     * none.
     */
    void setCurrentPoisOnMap(int selMapType) {
        DebugLog.logD(DEBUG, TAG, "setCurrentPoisOnMap()");
        setPoisOnMap(selMapType);
        if (notNull(mParkingMapPickInfo) == true) {
            updateMapBySelectedId(mParkingMapPickInfo.selectedPoiIndex);
        } else {
            hidePoiInfo();
        }
    }

    void hidePoiInfo() {
        mLayoutPoiPanel.setVisibility(View.INVISIBLE);
    }

    void showPoiInfo() {
        mLayoutPoiPanel.setVisibility(View.VISIBLE);
        showRealTimeParkingData();
    }

    void updatePoiPanel() {
        updateInfo();
        updateIcon();
        checkAddFavoriteButtonState(mBtnAddFav);
    }

    /**
     * Needs mDBKindResultMixList to be non-null and non-empty, because get(0) throws otherwise.
     */
    void initParkingMapPickInfo() {
        NDB_RESULT_MIX result1st = mDBKindResultMixList.get(DEFAULT_HIGHLIGHT_INDEX);
        mParkingMapPickInfo = new ParkingMapPickInfo();
        mParkingMapPickInfo.map_x = result1st.dbResult.x;
        mParkingMapPickInfo.map_y = result1st.dbResult.y;
        mParkingMapPickInfo.name = result1st.name;
        mParkingMapPickInfo.selectedPoiIndex = DEFAULT_HIGHLIGHT_INDEX;

        mWgs84TargetName = result1st.name;
    }

    /**
     * Highlight index -1 never equals a loop index, so every mark is then drawn unhighlighted.
     */
    void setPoisOnMap(int selMapType) {
        int highLightIndex;
        if (mParkingMapPickInfo == null) {
            highLightIndex = -1;
        } else {
            highLightIndex = mParkingMapPickInfo.selectedPoiIndex;
        }

        int highLightX = 0;
        int highLightY = 0;
        int highLightStallOrRate = 0;
        int highLightKindType = 0;
        NDB_RESULT_MIX result;

        // 清除舊的資料
        EvvovoApi.Map.clearParkingLotMark();

        // 將所有點設定到地圖上，除了要highlight的點。
        HashMap<String, ParkingData> map = ParkingRealTimeManager.getInstance().getParkingDataMap();

        // 格式化停車資訊，因為CitusAPI是隨後進來的會在上面（會被蓋住），所以反逆順序加入，才可以讓第1個顯示在最上層
        int kindType = 0;
        for (int i = mDBKindResultMixList.size() - 1; i >= 0; i--) {
            result = mDBKindResultMixList.get(i);
            // -1表示無資料。
            int selTypeValue = -1;
            // Labels come from the manager's current map, not from mRealTimeParkingDataMap, so
            // freshly synced data shows up here first.
            if (map != null && map.get(result.getUbcode()) != null) {
                ParkingData data = map.get(result.getUbcode());

                if (selMapType == DISPLAY_PARKING_SPACE) {
                    selTypeValue = data.getE_StallInt();
                } else if (selMapType == DISPLAY_RATE) {
                    int rate1 = data.getRatePreTimeInt();
                    int rate2 = data.getRateInt();
                    // Example: per-time rate 30 and rate -1 gives label 30 with kindType 2;
                    // per-time 30 and rate 40 gives label 40 with kindType 1.
                    if (rate1 > 0 && rate2 < 0) {
                        selTypeValue = data.getRatePreTimeInt();
                        kindType = 2;
                    } else {
                        selTypeValue = data.getRateInt();
                        kindType = 1;
                    }
                }
            }

            // The highlighted mark is held back and added after the loop, so it is the last mark
            // drawn.
            if (i == highLightIndex) {
                mWgs84TargetName = result.name;
                highLightX = result.dbResult.x;
                highLightY = result.dbResult.y;
                highLightStallOrRate = selTypeValue;
                highLightKindType = kindType;

            } else {
                EvvovoApi.Map.addParkingLotMark(i, selTypeValue, result.dbResult.x, result.dbResult.y, false, kindType);
            }
        }

        if (highLightIndex >= 0) {
            EvvovoApi.Map.addParkingLotMark(highLightIndex, highLightStallOrRate, highLightX, highLightY, true, highLightKindType);
        }

        // Fits all marks, captures that zoom the first time, then reapplies the saved zoom so
        // later redraws keep the user's level.
        EvvovoApi.Map.zoomAllParkingLotMark();
        if (mZoomLevel < 0) setCurrentZoomLevel();
        EvvovoApi.Map.setZf(mZoomLevel);
    }


    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handed back after a configuration change through getMapPickInfoIfExist.
        return mParkingMapPickInfo;
    }

    /**
     * Returns the retained pick, or the field's value when none was retained; a ClassCastException
     * is logged and leaves null.
     */
    private ParkingMapPickInfo getMapPickInfoIfExist(Bundle bundle) {
        ParkingMapPickInfo ret = null;
        if (bundle != null) {
            if (getLastCustomNonConfigurationInstance() != null) {
                try {
                    ret = (ParkingMapPickInfo) getLastCustomNonConfigurationInstance();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                if (ret == null)
                    ret = mParkingMapPickInfo;
            }
        }
        return ret;
    }

    @Override
    public String getPageViewName() {
        return "";
    }


    @Override
    public void findViews() {
        super.findViews();

        ViewGroup view = (ViewGroup) this.findViewById(R.id.layout_ui_map);
        mLayoutPoiPanel = (LinearLayout) findViewById(R.id.layout_poi_info);

        // The helper owns the panel's name, address, distance, icon and parking-extra views used
        // below.
        mMapPickerHelper = MapPickHelper.createByParkingViewGroup(getApplicationContext(), view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tabs are dropped on every configuration change.
        final ActionBar bar = getActionBar();
        if (bar != null)
            bar.removeAllTabs();
    }

    private void updateInfo() {
        String name = getTitleName();
        String cityTownName = getCityAdminOrAddress();
        String distance = getDistance();

        mMapPickerHelper.mTextName.setText(name);
        mMapPickerHelper.mTextCityTown.setText(cityTownName);
        mMapPickerHelper.mTextDistance.setText(distance);

    }

    /**
     * The extra parking row is shown when the selected ubcode has real-time data and a pick
     * exists, and hidden when the data is missing; with data but no pick its visibility is left as
     * is.
     */
    private void showRealTimeParkingData() {
        if (mMapPickerHelper.mUbcode != null && mRealTimeParkingDataMap != null
                && mRealTimeParkingDataMap.get(mMapPickerHelper.mUbcode) != null) {
            if (mParkingMapPickInfo != null) {
                mMapPickerHelper.mExtraParkingData.setVisibility(View.VISIBLE);
            }
        } else {
            mMapPickerHelper.mExtraParkingData.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getTitleName() {
        // A favorite name set by updateMapBySelectedId takes precedence over the result and WGS84
        // names.
        String ret = mFavoriteHelper.getAddedFavName();
        if (ret == null || ret.length() <= 0) {
            if (isDBResultType()) {
                ret = mDbMixResult.name;
            } else {
                ret = mWgs84TargetName;
            }
        }

        return ret;
    }

    @Override
    protected void onMapTouchDown() {
        clearMapGreenMark();
    }

    @Override
    public void onMapClick(int iX, int iY) {
        // Returns the index of the tapped mark, or a negative value when no mark was hit, in which
        // case the selection stays unchanged.
        int currentSelected = EvvovoApi.Map.getParkingLotResultOnPick(iX, iY);
        DebugLog.logD(DEBUG, TAG, "currentSelected:" + currentSelected);
        if (currentSelected >= 0) {
            mMapPickInfo = EvvovoApi.getPickOnMap(iX, iY);
            mParkingMapPickInfo = new ParkingMapPickInfo(mMapPickInfo);
            // The engine's mark id replaces the index, linking the pick to mDBKindResultMixList.
            mParkingMapPickInfo.selectedPoiIndex = currentSelected;
            updateMapBySelectedId(mParkingMapPickInfo.selectedPoiIndex);
            clearMapGreenMark();
        }
    }

    @Override
    protected void onMapResume() {
        // Rendering waits while paused and resumes here.
        EngineApi.MV3D_WaitRendering(false);
    }

    @Override
    protected void onMapPause() {
        EngineApi.MV3D_WaitRendering(true);
    }

    @Override
    public void moveToMapCenter() {
        // do nothing
    }

    @Override
    public String getPoiId() {
        return null;
    }

    void clearMapGreenMark() {
        EvvovoApi.Map.clearFlag();
    }

    /**
     * Requires a non-null pick; a zoom level of 0 or below is not applied.
     */
    void moveMapCenterToCurrentPoi() {
        NaviEngine.Map.moveToSearchMapCenter(mDBKindResultMixList.get(mParkingMapPickInfo.selectedPoiIndex).dbResult.x,
                mDBKindResultMixList.get(mParkingMapPickInfo.selectedPoiIndex).dbResult.y);
        if (mZoomLevel > 0)
            EvvovoApi.Map.setZf(mZoomLevel);
    }

    /**
     * The index must be below the list size, since get is called before any bounds check; on
     * failure a debug toast is shown.
     */
    public void updateMapBySelectedId(int selectedIndex) {
        boolean hasSetOK = false;
        if (selectedIndex < 0 || mDBKindResultMixList == null || mDBKindResultMixList.get(selectedIndex) == null) {
            hasSetOK = false;
        } else {
            // Clears the icon and result fields so the panel never mixes data from the previous
            // pick.
            initWhileOnMapClick();

            NDB_RESULT_MIX mPoiResult = mDBKindResultMixList.get(selectedIndex);

            // When the ubcode is not found, the panel is left untouched and the toast below fires.
            if(Utility.hasNdbResultExistByFindUbcode(mPoiResult.getUbcode())) {
                // mDbResult在POI PANEL中會使用到
                mMapPickerHelper.mUbcode = mPoiResult.getUbcode();
                ArrayList<NDB_RESULT> array = SearchEngine.getNdbResultByUbcode(mPoiResult.getUbcode());

                mWGS84Position = null;
                mDisplayInfoType = 0;
                // The first result found for the ubcode feeds the panel as the DB result type.
                mDbResult = array.get(0);
                mDbMixResult = SearchEngine.getMixByNDBResult(mDbResult);

                if (mRealTimeParkingDataMap != null) {
                    if (mRealTimeParkingDataMap.get(mMapPickerHelper.mUbcode) != null) {
                        ParkingData parkingData = mRealTimeParkingDataMap.get(mMapPickerHelper.mUbcode);

                        // Stall and rate texts are formatted by ParkingData for this context.
                        String availableSpace = parkingData.getStallInfo(this);
                        String rateStatus = parkingData.getRateInfo(this);

                        mMapPickerHelper.updateParkingExtraInfo(availableSpace, rateStatus);
                    }
                }

                // Sets the favorite name to the result's name, which getTitleName then prefers.
                mFavoriteHelper.setAddedFavName(mDbMixResult.name);
                updatePoiPanel();
                showPoiInfo();
                hasSetOK = true;
            }
        }

        if (hasSetOK == false) {
            DebugLog.toast(this, DEBUG, "Invalid selectedIndex:" + selectedIndex);
        }
    }

    @Override
    public void initWhileOnMapClick() {
        mIconBitmap = null;
        // -1 means no forced icon resource, as checked by updateIcon.
        mIconForceDisplayResId = -1;
        mDbResult = null;
        mDbMixResult = null;
    }


    @Override
    protected String getCityAdminOrAddress() {
        // Checks run in order, so the DB result type wins when more than one type matches.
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
     * An empty or null address falls back to getMapCityRegionName, which reads mDbMixResult.
     */
    String getAddressOrRegion(NDB_RESULT_MIX ndbResultMix) {
        String ret;
        if (ndbResultMix.address == null || ndbResultMix.address.length() <= 0) {
            ret = getMapCityRegionName(mDbMixResult);
        } else {
            ret = ndbResultMix.address;
        }
        return ret;
    }

    String getMapCityRegionName(NDB_RESULT_MIX ndbResultMix) {
        String result = mDbMixResult.address;
        // An address that already contains a comma is kept; otherwise admin_name replaces it when
        // its length does not match a city/town name, and a comma is inserted.
        if (result != null && result.contains(",")) {
            // do nothing
        } else {
            boolean isNotCityTownLength = !SearchEngine.RegionFilter.isMatchCityTownNameLength(result);
            if (isNotCityTownLength) {
                // 改用行政區名稱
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


    String getDistance() {
        String result = "";
        int distance_m;
        // DB results carry an engine distance; WGS84 targets are measured from the last known
        // location, and any other case yields an empty string.
        if (isDBResultType()) {
            distance_m = mDbMixResult.dbResult.distance;
            result = FormalString.convertEngineDistanceToKwDistance(distance_m);
        } else if (mWGS84Position != null) {
            KwPosition curLatLon = MyLocationManager.getLastKnowKwPositionLocation(this);
            KwPosition targetLatLon = mWGS84Position;
            distance_m = EvvovoApi.calcDistanceByWGS84(curLatLon, targetLatLon);
            result = FormalString.convertEngineDistanceToKwDistance(distance_m);
        }
        return result;
    }

    @Override
    public void updateIcon() {
        Bitmap bmp = null;
        // Icon priority: explicit bitmap, forced resource, kind/brand icon, then the axis icon
        // with a pick or the car icon without one.
        if (mIconBitmap != null) {
            mMapPickerHelper.mImageIcon.setImageBitmap(mIconBitmap);
        } else if (mIconForceDisplayResId != -1) {
            mMapPickerHelper.mImageIcon.setImageResource(mIconForceDisplayResId);
        } else {
            if (mDbMixResult != null && mDbMixResult.mKindInfo != null)
                bmp = IconSearch.getIcon(mDbMixResult.mKindInfo.kind_code, mDbMixResult.dbResult.brd_code);

            if (bmp != null) {
                mMapPickerHelper.mImageIcon.setImageBitmap(bmp);
            } else if (notNull(mParkingMapPickInfo)) {
                mMapPickerHelper.mImageIcon.setImageResource(R.drawable.icon_search_axis);
            } else {
                mMapPickerHelper.mImageIcon.setImageResource(R.drawable.poi_cat_car);
            }
        }
    }

    @Override
    public void getBundle(Bundle bundle) {
        boolean isBundleExist = false;
        if (bundle != null)
            isBundleExist = true;

        if (isBundleExist == true) {
            mKindName = bundle.getString("kind_name", null);
            // The mix list is built only for a non-empty result list; otherwise it stays null.
            if (bundle.getSerializable(BUNDLE_DBKIND_RESUL) != null) {
                mDbKindResultList = (ArrayList<NDB_RESULT>) bundle.getSerializable(BUNDLE_DBKIND_RESUL);
                boolean isKindResultEmpty = true;
                if (mDbKindResultList == null || mDbKindResultList.size() == 0)
                    isKindResultEmpty = true;
                else
                    isKindResultEmpty = false;
                if (isKindResultEmpty == false) {
                    NDB_RESULT_MIX ndbMixResult;
                    mDBKindResultMixList = new ArrayList<NDB_RESULT_MIX>();
                    for (NDB_RESULT ndbResult : mDbKindResultList) {
                        ndbMixResult = SearchEngine.getMixByNDBResult(ndbResult);
                        mDBKindResultMixList.add(ndbMixResult);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DebugLog.logD(DEBUG, TAG, "onResume()");

        // The menu is rebuilt on each resume so it matches the static mode.
        updateMenu(mMeunType);
        // When the surface survived the pause, surfaceCreated will not run, so redraw here.
        if (mSurfaceReady) {
            setCurrentPoisOnMap(mMeunType);
        }
    }


    public void updateMenu(int selMenuId) {
        if (mMenu == null) return;

        // Clearing first keeps items from piling up across repeated inflations.
        mMenu.clear();

        setActionMenuMode(selMenuId);

        OptionMenuHelper.setMenuOptionsByMenuEvent(mMenu, selMenuId);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, mMenu);
    }

    /**
     * The zoom is saved on every panel change so redraws keep it; a pan drops the pick and hides
     * the panel.
     */
    @Override
    protected void updatePoiPanelVisible(boolean pan) {
        super.updatePoiPanelVisible(pan);
        setCurrentZoomLevel();
        if (pan) {
            mParkingMapPickInfo = null;
        }

        if (mParkingMapPickInfo != null) {
            showPoiInfo();
        } else {
            hidePoiInfo();
        }
    }

    void setCurrentZoomLevel() {
        mZoomLevel = EvvovoApi.Map.getZf();
    }


    void getCacheRealTimeParkInfo() {
        mRealTimeParkingDataMap = ParkingRealTimeManager.getInstance().getParkingDataMap();
    }

    void syncRealTimeParkingInfo() {
        // Without a network a toast is shown and no request is sent.
        if (Utility.isNetworkWorking(this) == false) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> ubCodeList = new ArrayList<>();
        // Every result's ubcode is sent, read from mPOIBodyInfo.
        for (NDB_RESULT_MIX ndb : mDBKindResultMixList) {
            ubCodeList.add(ndb.mPOIBodyInfo.ubcode);
        }

        ParkingRealTimeManager.getInstance().syncExtraParkingDataFromWeb(this, ubCodeList, mDbKindResultList, mWebCallBack);
    }

    /**
     * Drives the progress indicator; success refreshes the cache, switches to rate mode and
     * redraws the marks.
     */
    ParkingRealTimeManager.WebCallback mWebCallBack = new ParkingRealTimeManager.WebCallback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            mRealTimeParkingDataMap = ParkingRealTimeManager.getInstance().getParkingDataMap();
            mMeunType = DISPLAY_RATE;
            updateMenu(mMeunType);
            setCurrentPoisOnMap(mMeunType);
        }

        @Override
        public void onFail() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            Toast.makeText(UIParkingMap.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        EngineApi.MV3D_OnSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The engine gets the surface first, then the flag is set and the marks are drawn on it.
        EngineApi.MV3D_OnSurfaceCreated(holder.getSurface());
        mSurfaceReady = true;
        setCurrentPoisOnMap(mMeunType);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the engine releases the surface so onResume will not draw on it.
        mSurfaceReady = false;
        EngineApi.MV3D_OnSurfaceDestroyed(holder.getSurface());
    }

}
