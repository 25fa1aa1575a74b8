/*
 * Exposes the navigation engine to other processes through one AIDL stub that getInstance builds
 * lazily and caches in a static field. Most stub methods hand off to the static helpers below, to
 * the native evvovo_api or ApiProxy calls, or to AutoKingHelper, which opens a UI page chosen by a
 * page-name string. The static fields hold state that the stub methods share. GPS_Android_SetInfo
 * stores the last location, which MM_GetResult reads through isCarSpeedZero.
 * isRouteGuideGroupRunning and getRouteGuideFirstItem refresh mIsRouting and the cached guide
 * item, which the remaining-time and remaining-distance getters read. The nested Search class
 * drives the engine's NDB search in a fixed order: open a database, reset and set parameters,
 * start the search, select a result type, then read results by index.
 */
package com.tortafen.service;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.RemoteException;

import com.tortafen.db.HomeOrOfficeDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.RouteItem;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.navi.RemainInfo;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.NaviRouteResultCallback;
import com.tortafen.navi.RoutingPathHelper;
import com.tortafen.navi.RoutingPlanCode;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.AutoKingHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.navi.CalculateDriveDistanceManager;
import com.velvalia.asr.AsrResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvovo.engine.ApiProxy;
import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;
import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.struct.NDB_RESULT_LIST;
import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;
import kr.co.evvovo.engine.struct.RG_REMAIN_INFO;
import kr.co.evvovo.engine.struct.ROUTE_ITEM;
import kr.co.evvovo.engine.wrap.WrapDouble;
import kr.co.evvovo.engine.wrap.WrapInt;
import kr.co.evvovo.engine.wrap.WrapString;

/**
 * All state here is static, so every client bound to the service shares the same last location,
 * routing flag and cached guide item, no matter which binder call set them.
 */
public class NavikingA5i3DPlusEngineBinder {

    /**
     * Created on the first getInstance call and returned unchanged by every later call, so the
     * service passed to later calls is ignored.
     */
    private static NaviKingA5i3DPlusEngineAidl.Stub mBinderSingleton;
    /**
     * Set only on the first getInstance call. setLastLocation and the route-item builders use it
     * to reach the service context.
     */
    public static EngineService mEngineService;
    /**
     * The most recent non-null location received through GPS_Android_SetInfo. isCarSpeedZero reads
     * its speed.
     */
    static Location mLastLocation;
    /**
     * Handed by the stub's getRouteGuideFirstItem to the static method of the same name.
     */
    static List<RouteItem> mStorageRouteList;
    /**
     * Cache of the last guide item that getRouteGuideFirstItem built. It is reused while the
     * engine's target part index stays the same, and set to null when isRouteGuideGroupRunning
     * sees return code 0.
     */
    static RouteItem mRouteGuideFirstItem = null;
    /**
     * True when the last isRouteGuideGroupRunning call got -1 from RG_GetCurrentGuide. While true,
     * getRemainingTime and getRemainingDistance return placeholders instead of querying the
     * engine.
     */
    static boolean mIsRouting = false;

    /**
     * Builds the stub on first use. The anonymous class captures engineService, so every stub
     * method works with the first caller's service for the lifetime of the process.
     */
    protected static NaviKingA5i3DPlusEngineAidl.Stub getInstance(
            final EngineService engineService) {

        if (mBinderSingleton != null) {
            return mBinderSingleton;
        } else {
            mEngineService = engineService;
            // Each override either answers from a helper in this class or forwards to the engine,
            // a settings store or a UI page opener. Many page openers differ only in the page-name
            // string.
            mBinderSingleton = new NaviKingA5i3DPlusEngineAidl.Stub() {

                @Override
                public void stopEngineService() throws RemoteException {
                }

                @Override
                public int getResolution(int w_x_h) throws RemoteException {
                    // Passes the packed size value straight to NaviEngine.Map.setResolution and
                    // returns that method's result to the client.
                    return NaviEngine.Map.setResolution(engineService.getApplicationContext(), w_x_h);
                }

                @Override
                public void setNowTimeProcDown() throws RemoteException {
                    // Clears EngineTimer's now-time-proc flag so the timer can run its next pass.
                    EngineTimer.setIsNowTimeProc(false);
                }

                @Override
                public void sendNavikingA5iCallback() throws RemoteException {
                    engineService.callCommandCallback();
                }

                @Override
                public void GPS_Android_SetInfo(Location location)
                        throws RemoteException {
                    // Null locations are dropped, so the cached location and the service keep the
                    // previous fix instead of being cleared.
                    if (location != null) {
                        // Updates the static cache, which also forwards to AutoKingHelper, before
                        // the service gets the location. isCarSpeedZero therefore already sees the
                        // new fix by the time the service acts on it.
                        setLastLocation(location);
                        engineService.setGpsAndroidInfo(location);
                    }
                }

                @Override
                public boolean hasInit() throws RemoteException {
                    return EngineService.isInit();
                }

                @Override
                public void PROJ_MAPtoWGS84(int map_x, int map_y,
                                            WrapDouble lat, WrapDouble lon) throws RemoteException {
                    // The engine writes the converted coordinates into the two WrapDouble
                    // out-parameters. Nothing is returned.
                    evvovo_api.PROJ_MAPtoWGS84(map_x, map_y, lat, lon);
                }

                @Override
                public void stopApp() {
                    // -1 means no app process is recorded. Once the process is killed, its id is
                    // cleared, so a second call does nothing.
                    int pid = engineService.getAppProcessId();
                    if (engineService.getAppProcessId() != -1) {
                        android.os.Process.killProcess(pid);
                        engineService.clearAppProcessId();
                    }
                }

                @Override
                public void clearHandler() throws RemoteException {
                    EngineTimer.clearHandlerTimer();
                }

                @Override
                public void initSetTimerHandler(int outWidthPixels,
                                                int outHeightPixels, int push_mode, float metricsDensity, EngineUpdateTimerCallback mapHandler)
                        throws RemoteException {
                    // Order matters: the engine is first set up with the screen size, push mode
                    // and density. Then the client's update callback is registered before the
                    // timer task and timer are created, so the first tick already has a handler.
                    // Engine settings are applied last.
                    engineService.init(outWidthPixels, outHeightPixels,
                            push_mode, metricsDensity);
                    EngineTimer.setTimerHandler(mapHandler);
                    EngineTimer.createTimerTask();
                    EngineTimer.createTimer();
                    SettingEngine.setupEngineFromAutoking(engineService.getApplicationContext());
                }

                @Override
                public boolean isTimerHandlerNotNull() {
                    return EngineTimer.isTimerHandlerNotNull();
                }

                @Override
                public void MM_GetResult(MAP_MATCH_RESULT_INFO mm_result)
                        throws RemoteException {
                    // Throws RemoteException before touching the engine when it is not yet
                    // initialised, so the client gets a failure instead of an unfilled result.
                    if (!EngineService.isInit()) {
                        throw new RemoteException();
                    }
                    // The engine fills the caller's map-match structure in place.
                    evvovo_api.MM_GetResult(mm_result);
                    // Overrides the engine's speed with 0 when the last Android fix reports a
                    // speed of exactly 0 and GPS is active. For example, an engine speed of 3 with
                    // an Android speed of 0.0 and a positive timer state reaches the client as 0.
                    if (isCarSpeedZero()) {
                        mm_result.speed = 0;
                    }
                }

                @Override
                public boolean naviToByCar(String text, float wgs84_lat,
                                           float wgs84_lon, int route_option, boolean avoid_highway,
                                           WrapString msg, RoutePlanCallBack aidlCallback)
                        throws RemoteException {
                    // Returns as soon as the planning thread has started. The real outcome reaches
                    // the client later through aidlCallback.
                    return NavikingA5i3DPlusEngineBinder.naviToByCar(
                            engineService.getApplicationContext(), text, wgs84_lat, wgs84_lon,
                            route_option, avoid_highway, msg, aidlCallback);
                }

                @Override
                public void openTransitPage(String packagename, String classname)
                        throws RemoteException {
                    // The second argument selects which screen opens. The client's package and
                    // class names are passed along with it.
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "AroundTransit",
                            packagename, classname);
                }

                @Override
                public void openFavPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "Favorite",
                            packagename, classname);
                }

                @Override
                public void openFuelStationPage(String packagename,
                                                String classname) throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "AroundFuel",
                            packagename, classname);
                }

                @Override
                public void openOilPricePage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "OilPrice",
                            packagename, classname);
                }

                @Override
                public void openFoodPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "AroundFood",
                            packagename, classname);
                }

                @Override
                public void openAroundPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "AroundQuick",
                            packagename, classname);
                }

                @Override
                public String getRemainingTime() throws RemoteException {
                    // Remaining time, distance and arrival time are all formatted from the same
                    // RG_REMAIN_INFO query in the static helpers below.
                    return NavikingA5i3DPlusEngineBinder.getRemainingTime(engineService.getApplicationContext());
                }

                @Override
                public String getRemainingDistance() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getRemainingDistance(engineService.getApplicationContext());
                }

                @Override
                public String getArrivalTime() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getArrivalTime(engineService.getApplicationContext());
                }

                @Override
                public String getAccumulatedMeter() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getAccumulatedMeter(engineService.getApplicationContext());
                }

                @Override
                public boolean cleanAccumulatedMeter()
                        throws RemoteException {
                    // Resets the drive-distance accumulator and always reports true.
                    return NavikingA5i3DPlusEngineBinder.cleanAccumulatedMeter(engineService.getApplicationContext());
                }

                @Override
                public boolean setCalculatorDriveDistance(boolean isStart)
                        throws RemoteException {
                    // true starts accumulating driven distance and false stops it. The reply is
                    // true either way.
                    return NavikingA5i3DPlusEngineBinder.setCalculatorDriveDistance(engineService.getApplicationContext(), isStart);
                }

                @Override
                public void openParkPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "AroundPark",
                            packagename, classname);
                }

                @Override
                public void openToiletPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "Toilet",
                            packagename, classname);

                }

                @Override
                public int getRouteMethodOptionBestPath()
                        throws RemoteException {
                    // Each of the four route-method getters returns a fixed code. The code
                    // returned here, 0, is also what naviToByVehicleIndex substitutes when
                    // highways are to be avoided.
                    return 0;
                }

                @Override
                public int getRouteMethodOptionShorterPath()
                        throws RemoteException {
                    return 1;
                }

                @Override
                public int getRouteMethodOptionNH1First()
                        throws RemoteException {
                    return 4;
                }

                @Override
                public int getRouteMethodOptionNH2First()
                        throws RemoteException {
                    return 5;
                }

                @Override
                public void openHistoryPage(String packagename, String classname)
                        throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "History",
                            packagename, classname);

                }

                @Override
                public int getCameraSpeedLimit() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getCameraSpeedLimit();
                }

                @Override
                public int getCameraType() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getCameraType();
                }

                @Override
                public double getCameraDist(WrapString cameraType) throws RemoteException {
                    // Returns the displayed camera distance from the engine.
                    return NavikingA5i3DPlusEngineBinder.getCameraDist();
                }

                @Override
                public byte[] getCameraWav(boolean play)
                        throws RemoteException {
                    return null;
                }

                @Override
                public boolean getPlayEndSound() throws RemoteException {
                    return false;
                }

                @Override
                public int getRoadID() throws RemoteException {
                    return 0;
                }

                @Override
                public int getRoadSpeedLimit() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getRoadSpeedLimit();
                }

                @Override
                public String getRoadName() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getRoadName();
                }

                @Override
                public int getCityTownNameCode(WrapString city_town)
                        throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getCityTownNameCode(city_town);
                }

                @Override
                public byte[] getSound(int resId, boolean play)
                        throws RemoteException {
                    return null;
                }

                @Override
                public int getCurrentCarSpeed() throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getCurrentCarSpeed();
                }

                @Override
                public boolean hasGpsSignal() throws RemoteException {
                    // True when EngineTimer reports a positive active state.
                    return NavikingA5i3DPlusEngineBinder.hasGpsSignal();
                }

                @Override
                public boolean hasSpeedCamera() throws RemoteException {
                    // True when the engine reports a positive distance to a displayed camera.
                    return NavikingA5i3DPlusEngineBinder.hasSpeedCamera();
                }

                @Override
                public int getGpsAzimuth() {
                    return NavikingA5i3DPlusEngineBinder.getGpsAzimuth();
                }

                @Override
                public boolean isRouteGuideGroupRunning()
                        throws RemoteException {
                    // Besides answering, this call refreshes mIsRouting and may clear the cached
                    // guide item.
                    return NavikingA5i3DPlusEngineBinder.isRouteGuideGroupRunning();
                }

                @Override
                public boolean isRouting() throws RemoteException {
                    // Returns the flag stored by the last isRouteGuideGroupRunning call. It does
                    // not query the engine itself.
                    return NavikingA5i3DPlusEngineBinder.isRouting();
                }

                @Override
                public ROUTE_ITEM getRouteGuideFirstItem()
                        throws RemoteException {
                    return NavikingA5i3DPlusEngineBinder.getRouteGuideFirstItem(mStorageRouteList);

                }

                @Override
                public boolean navi(float wgs84_lat, float wgs84_lon)
                        throws RemoteException {
                    return false;
                }

                @Override
                public String getSettingsHome() throws RemoteException {
                    // Opens a new DB adapter for each call and closes it before returning. A
                    // missing home entry yields an empty string.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 homeItem = HODBAdapter.getHomeFavItemN3();
                    HODBAdapter.close();

                    return homeItem == null ? "" : homeItem.poiName;
                }

                @Override
                public String getSettingsCompany() {
                    // Same pattern as getSettingsHome, but reads the office entry.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 OfficeItem = HODBAdapter.getOfficeFavItemN3();
                    HODBAdapter.close();

                    return OfficeItem == null ? "" : OfficeItem.poiName;
                }

                @Override
                public void openSettingsHomeOrCompanyPage(int homeOrCompant) {
                    // 0 opens the home setting page and 1 opens the company page. Any other value
                    // opens nothing.
                    if (homeOrCompant == 0) {
                        AutoKingHelper.openNaviKingUIPage(
                                engineService.getApplicationContext(),
                                "NaviSettingHome");
                    } else if (homeOrCompant == 1) {
                        AutoKingHelper.openNaviKingUIPage(
                                engineService.getApplicationContext(),
                                "NaviSettingCompany");
                    }
                }

                @Override
                public int RG_GetPastDist() throws RemoteException {
                    // Returns the engine's passed distance along the current route as reported by
                    // RG_GetPastDist.
                    return evvovo_api.RG_GetPastDist();
                }

                @Override
                public boolean isNaviCmd(String sResult) throws RemoteException {

                    // Stays false when the parsed result has no action. Otherwise only the first
                    // recognised word is tested against the navigation keywords.
                    boolean isNaviKeyword = false;
                    AsrResult asrResult = new AsrResult(sResult);
                    if (asrResult.getAction() != null) {
                        // Only index 0 of the recognition results is used. Later alternatives are
                        // ignored.
                        String asrWord = asrResult.getResult()[0];
                        isNaviKeyword = Search.isMatchNaviKeyword(asrWord);
                    }

                    return isNaviKeyword;
                }

                @Override
                public String getAsrParseResult(String sResult)
                        throws RemoteException {

                    // Unlike isNaviCmd, this reads the first result without checking the action
                    // first.
                    AsrResult asrResult = new AsrResult(sResult);
                    String asrWordResult = asrResult.getResult()[0];

                    return asrWordResult;
                }

                @Override
                public NDB_RESULT_LIST getNdbResultList(String sResult) throws RemoteException {
                    // Uses a fresh VR helper per call. The helper runs the action implied by the
                    // parsed result's list type, and its results are wrapped in the parcelable
                    // list.
                    NDB_RESULT_LIST ndbResultList = new NDB_RESULT_LIST();

                    NaviKingA5i3DPlusEngineVRHelper vrHelper = new NaviKingA5i3DPlusEngineVRHelper();
                    vrHelper.executeActionByListType(new AsrResult(sResult));

                    ndbResultList.setArrayList(vrHelper.getResults());

                    return ndbResultList;
                }

                @Override
                public double getTargetLat(int posX, int posY)
                        throws RemoteException {
                    // Latitude and longitude come from separate calls, so a client converting one
                    // point triggers two projections.
                    return EvvovoApi.PROJ_MaptoWGS84(posX, posY).getLat();
                }

                @Override
                public double getTargetLon(int posX, int posY)
                        throws RemoteException {
                    return EvvovoApi.PROJ_MaptoWGS84(posX, posY).getLon();
                }

                @Override
                public int getWgs84LonLatToMapX(double lon, double lat) {
                    // The longitude-first argument order is kept all the way into
                    // Search.convertWgs84LonLatToMapX.
                    return Search.convertWgs84LonLatToMapX(lon, lat);
                }

                @Override
                public int getWgs84LonLatToMapY(double lon, double lat) {
                    return Search.convertWgs84LonLatToMapY(lon, lat);
                }

                @Override
                public boolean isGoalAlreadyExist(int PosX, int PosY) {
                    // True only when the backed-up midpoint or the backed-up destination matches
                    // both map coordinates exactly. A missing backup never matches.
                    TargetPoint midTP = SettingsManager
                            .getTargetBackupMid(engineService.getApplicationContext());
                    TargetPoint destTP = SettingsManager
                            .getTargetBackupDest(engineService.getApplicationContext());

                    if ((midTP != null && midTP.getEvvovoX() == PosX && midTP.getEvvovoY() == PosY) ||
                            (destTP != null && destTP.getEvvovoX() == PosX && destTP.getEvvovoY() == PosY)) {
                        return true;
                    }

                    return false;
                }

                @Override
                public int getTargetStatus() {
                    // Counts stored targets: 0 with no destination, 1 with a destination only, and
                    // 2 with both destination and midpoint. A midpoint without a destination also
                    // gives 0, because the midpoint is only counted inside the destination check.
                    int status = 0;

                    TargetPoint midTP = SettingsManager
                            .getTargetBackupMid(engineService.getApplicationContext());
                    TargetPoint destTP = SettingsManager
                            .getTargetBackupDest(engineService.getApplicationContext());

                    if (destTP != null) {
                        ++status;
                        if (midTP != null) {
                            ++status;
                        }
                    }

                    return status;
                }

                @Override
                public double getSettingsHomeLat() {
                    // Each of the six home and office coordinate getters opens and closes its own
                    // adapter. If a client asks for lat, lon and road id, the DB is read three
                    // times.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 homeItem = HODBAdapter.getHomeFavItemN3();
                    HODBAdapter.close();

                    // 0 stands for a missing home entry, so a caller cannot tell it apart from a
                    // stored value of 0.
                    return homeItem == null ? 0 : homeItem.lat;
                }

                @Override
                public double getSettingsHomeLon() {
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 homeItem = HODBAdapter.getHomeFavItemN3();
                    HODBAdapter.close();

                    return homeItem == null ? 0 : homeItem.lon;
                }

                @Override
                public int getSettingsHomeRoadId() {
                    // Road id of the home entry, or 0 when none is stored.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 homeItem = HODBAdapter.getHomeFavItemN3();
                    HODBAdapter.close();

                    return homeItem == null ? 0 : homeItem.road_id;
                }

                @Override
                public double getSettingsCompanyLat() {
                    // Office latitude, or 0 when no office entry is stored.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 officeItem = HODBAdapter.getOfficeFavItemN3();
                    HODBAdapter.close();

                    return officeItem == null ? 0 : officeItem.lat;
                }

                @Override
                public double getSettingsCompanyLon() {
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 officeItem = HODBAdapter.getOfficeFavItemN3();
                    HODBAdapter.close();

                    return officeItem == null ? 0 : officeItem.lon;
                }

                @Override
                public int getSettingsCompanyRoadId() {
                    // Office road id, or 0 when no office entry is stored.
                    HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(
                            engineService.getApplicationContext());
                    FavItemN3 officeItem = HODBAdapter.getOfficeFavItemN3();
                    HODBAdapter.close();

                    return officeItem == null ? 0 : officeItem.road_id;
                }

                @Override
                public String getRegionName(int x, int y) {
                    // Returns the region name at the map point, with a comma inserted between city
                    // and town when the name qualifies.
                    return Search.RegionFilter
                            .getRegionNameByMapXY(x, y);
                }

                @Override
                public int getCalDistance(double startLng, double startLat,
                                          double endLng, double endLat) {
                    // The arguments go to the engine in longitude, latitude order without
                    // conversion.
                    return Search.calcDistanceByEvvovoXY(startLng, startLat, endLng, endLat);
                }

                @Override
                public void naviToTarget(double lat, double lon, int roadId, String target_name, int latLonType) {
                    // Opens the map view on the given point. latLonType is passed through
                    // unchanged so the page knows how to read lat and lon.
                    AutoKingHelper
                            .openMapViewUIPage(engineService.getApplicationContext(), lat, lon, roadId, target_name,
                                    latLonType);
                }

                @Override
                public boolean isMapDirExist() throws RemoteException {
                    return AutoKingHelper.isMapDirExist(engineService.getApplicationContext());
                }

                @Override
                public String getMapVersion() throws RemoteException {
                    return AutoKingHelper.getMapVersion(engineService.getApplicationContext());
                }

                @Override
                public void setTempMute(boolean isMute) throws RemoteException {

                    // Forwards the temporary mute flag to the engine's sound API.
                    EngineSoundHelper.SoundApi.setTempMute(isMute);
                }

                @Override
                public boolean isMapViewInForeground() {
                    return EngineService.isMapViewInForeground();
                }

                @Override
                public void openMaintancePage(String packagename, String classname, String brand)
                        throws RemoteException {
                    // The brand string goes into the page opener ahead of the client's package and
                    // class names.
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "Maintance",
                            brand, packagename, classname);
                }

                @Override
                public void openTowingFieldPage(String packagename,
                                                String classname) throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "TowingField",
                            packagename, classname);
                }

                @Override
                public void openCarWashPage(String packagename,
                                            String classname) throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "CarWash",
                            packagename, classname);
                }

                @Override
                public void openCarDealersPage(String packagename,
                                               String classname) throws RemoteException {
                    AutoKingHelper.openNaviKingUIPage(engineService.getApplicationContext(), "CarDealers",
                            packagename, classname);
                }

                @Override
                public void stopGuideMode() {
                    // Stops guidance in the engine first, then marks the service as stopped by an
                    // AIDL request.
                    NavikingA5i3DPlusEngineBinder.stopGuideMode(engineService.getApplicationContext());
                    EngineService.setStopGuideFromAidl();
                }

            };
            return mBinderSingleton;
        }
    }

    /**
     * Reads a float value from ApiProxy and truncates it toward zero by the cast, so 123.9 becomes
     * 123.
     */
    protected static int getGpsAzimuth() {
        return (int) ApiProxy.getFloat(3, 0);
    }

    protected static boolean hasSpeedCamera() throws RemoteException {

        return (NavikingA5i3DPlusEngineBinder.getCameraDist() > 0);
    }

    protected static boolean hasGpsSignal() {

        // A positive active state from EngineTimer counts as a GPS signal. Zero or a negative
        // value counts as none.
        int mmPos = EngineTimer.getIsActive();
        return (mmPos > 0);
    }

    protected static int getCurrentCarSpeed() {

        // Reads the current speed as an integer from ApiProxy, with 0 as the default.
        return ApiProxy.getInteger(4, 0);
    }

    protected static int getCityTownNameCode(WrapString city_town) {
        // The car position comes from SYS_GetCarPos. ADMIN_GetName writes the name into city_town
        // and returns the code, which replaces the initial -1.
        int NameCode = -1;
        IPOINT mmPoint = evvovo_api.SYS_GetCarPos();
        NameCode = evvovo_api.ADMIN_GetName(mmPoint.x, mmPoint.y, city_town);
        return NameCode;
    }

    protected static String getRoadName() {
        // The road name comes from ApiProxy. The house number is appended only when the engine's
        // house-number lookup returns a positive value. No separator is added, so a road name
        // "Main" and a house number "12" give "Main12".
        WrapString house_NO = new WrapString();
        WrapString outRname = new WrapString();
        int retval = evvovo_api.SYS_GetHouseNumber_CurrMMPos(outRname,
                house_NO);
        String name = ApiProxy.getString(2, "");
        name += retval > 0 ? house_NO.value : "";

        return name;
    }

    protected static boolean hasInstance() {
        // True once getInstance has built the stub.
        return mBinderSingleton != null ? true : false;
    }

    /**
     * Builds the target from WGS84 coordinates and asks NaviEngine to plan a route on a new
     * thread. The method returns before planning finishes, and the outcome arrives only through
     * routePlanCallBack.
     */
    protected static void naviToByVehicleIndex(final Context context, final String targetName, final float wgs84_lat,
                                               final float wgs84_lon, final int vehicleIndex, int route_option, boolean avoid_highway,
                                               final RoutePlanCallBack routePlanCallBack) {

        final TargetPoint targetPoint = new TargetPoint(wgs84_lat, wgs84_lon, targetName);

        final int vehicleIndexOfRouteOption = vehicleIndex;
        final boolean bAvoidCost = avoid_highway;
        // Avoiding highways forces route method 0 and sets the avoid-cost flag. Otherwise
        // route_option is used as given. For example, route_option 4 with avoid_highway true plans
        // with method 0, and with avoid_highway false it plans with method 4.
        final int routeMethodOfRouteOption = bAvoidCost ? 0 : route_option;
        // A new thread is started for every request, so two quick calls plan two routes at the
        // same time.
        new Thread(new Runnable() {

            @Override
            public void run() {

                NaviEngine.RemoteCaller.naviTo(context, targetPoint, targetName,
                        vehicleIndexOfRouteOption, routeMethodOfRouteOption, bAvoidCost,
                        new NaviRouteResultCallback() {

                            @Override
                            public void onRoutePlanResultSuccess() {
                                try {
                                    // A null callback is allowed. The result is then simply not
                                    // reported.
                                    if (routePlanCallBack != null) {
                                        routePlanCallBack.onRoutePlanResultSuccess();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRoutePlanResultFail(RoutingPlanCode planCode) {

                                try {
                                    if (routePlanCallBack != null) {

                                        // Only the numeric error code of the plan result crosses
                                        // the process boundary.
                                        routePlanCallBack.onRoutePlanResultFail(planCode.getErrorCode());
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).start();

    }

    protected static boolean naviToByCar(Context context, String targetName, float wgs84_lat, float wgs84_lon,
                                         int route_option, boolean avoid_highway, WrapString msg, RoutePlanCallBack routePlanCallBack)
            throws RemoteException {

        // Vehicle index 0 is the car variant of naviToByVehicleIndex. naviToByMoto uses 2.
        int vehicleIndexOfRouteOption = 0;

        naviToByVehicleIndex(context, targetName, wgs84_lat, wgs84_lon, vehicleIndexOfRouteOption, route_option,
                avoid_highway, routePlanCallBack);

        // Always true, because the route result is reported asynchronously through the callback.
        return true;
    }

    protected static boolean naviToByMoto(Context context, String targetName, float wgs84_lat, float wgs84_lon,
                                          int route_option, WrapString msg, RoutePlanCallBack routePlanCallBack) throws RemoteException {

        // Motorbike routing never sets the avoid flag, so route_option always reaches the planner
        // unchanged.
        boolean avoid_highway = false;

        int vehicleIndexOfRouteOption = 2;

        naviToByVehicleIndex(context, targetName, wgs84_lat, wgs84_lon, vehicleIndexOfRouteOption, route_option,
                avoid_highway, routePlanCallBack);

        return true;

    }

    /**
     * While a route is being planned this returns an empty string. Otherwise it formats the
     * engine's remaining-info structure. A NullPointerException anywhere in the query turns into
     * the literal "Error".
     */
    protected static String getRemainingTime(Context context) throws RemoteException {
        String remainingTime = "";
        try {
            if(mIsRouting){
                remainingTime = "";
            }else{
                RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
                evvovo_api.RG_GetRemainInfo(remainInfo);
                remainingTime = RemainInfo.getRemainTime(remainInfo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            remainingTime = "Error";
        }

        return remainingTime;
    }

    /**
     * Works like getRemainingTime, but while routing it returns a fixed Chinese
     * planning-in-progress message instead of an empty string.
     */
    protected static String getRemainingDistance(Context context) throws RemoteException {
        String remainingDistance = "";
        try {
            if (mIsRouting) {
                remainingDistance = "路徑規劃中...";
            } else {
                RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
                evvovo_api.RG_GetRemainInfo(remainInfo);
                remainingDistance = RemainInfo.getRemainDistance(remainInfo);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            remainingDistance = "Error";
        }

        return remainingDistance;
    }

    /**
     * Unlike the other two remaining-info getters, this ignores mIsRouting and always queries the
     * engine.
     */
    protected static String getArrivalTime(Context context) throws RemoteException {
        String arrivalTime = "";

        try

        {
            RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
            evvovo_api.RG_GetRemainInfo(remainInfo);
            arrivalTime = RemainInfo.getArrivelTime(remainInfo);
        } catch (
                NullPointerException e
                )

        {
            e.printStackTrace();
            arrivalTime = "Error";
        }

        return arrivalTime;
    }

    protected static String getAccumulatedMeter(Context context) throws RemoteException {
        // Returns the accumulator's own formatted string. The context argument is not needed for
        // it.
        return CalculateDriveDistanceManager.getAccumulatedMeterString();
    }

    protected static boolean setCalculatorDriveDistance(
            Context context, boolean isStart)
            throws RemoteException {
        if (isStart) {
            CalculateDriveDistanceManager.startCalculateAccumulatedMeter();
        } else {
            CalculateDriveDistanceManager.stopCalculateAccumulatedMeter();
        }
        // Reports true for both start and stop.
        return true;
    }

    protected static boolean cleanAccumulatedMeter(Context context) throws RemoteException {
        CalculateDriveDistanceManager.cleanAccumulatedMeter();
        return true;
    }

    protected static int getRoadSpeedLimit() {
        // Speed limit of the road matched at the current position, as reported by
        // MM_GetCurrentRoadSpeed.
        return evvovo_api.MM_GetCurrentRoadSpeed();
    }

    protected static int getCameraSpeedLimit() throws RemoteException {
        // The three camera getters read what the engine's UI layer is currently displaying for the
        // nearest camera.
        return evvovo_api.UI_GetDisplayCPF_Limit();
    }

    protected static int getCameraType() throws RemoteException {
        return evvovo_api.UI_GetDisplayCPF_Type();
    }

    protected static int getCameraDist() throws RemoteException {
        return evvovo_api.UI_GetDisplayCPF_Dist();
    }

    /**
     * Maps the result of RG_GetCurrentGuide. With 0, the guide cache is cleared and the method
     * returns false. With -1, mIsRouting becomes true and the method returns true. With any other
     * value, mIsRouting becomes false and the method returns true. Because it writes shared state
     * on every call, callers such as stopGuideMode also refresh mIsRouting.
     */
    protected static boolean isRouteGuideGroupRunning() throws RemoteException {
        boolean mIsFinding = true;
        RG_GUIDE_INFO info = new RG_GUIDE_INFO();
        int iRet = evvovo_api.RG_GetCurrentGuide(info);
        if(iRet == 0){
            mRouteGuideFirstItem = null;
        }
        mIsRouting = (iRet == -1);
        // mIsFinding is never changed, so every nonzero code counts as running.
        return iRet == 0 ? false : mIsFinding;
    }

    protected static boolean isRouting() throws RemoteException {
        // Reflects only the most recent isRouteGuideGroupRunning call. Until that method has run
        // once, this returns false.
        return mIsRouting;
    }

    /**
     * Builds an item only when RG_GetCurrentGuide returns 1. For any other code the result is
     * null, and that null also clears the cache.
     */
    protected static RouteItem getRouteGuideFirstItem(
            List<RouteItem> mStorageRouteList) throws RemoteException {
        RouteItem item = null;

        try {
            RG_GUIDE_INFO RG_Info = new RG_GUIDE_INFO();
            RG_GUIDE_INFO tmp = new RG_GUIDE_INFO();
            int iRet = evvovo_api.RG_GetCurrentGuide(RG_Info);

            if (iRet == 1) {

                // Reuse the cached item while the guide target has not changed
                if(mRouteGuideFirstItem!=null && mRouteGuideFirstItem.getPartIdx() == RG_Info.targIdx){
                    // Only the distance is refreshed on a cache hit. The road name and turn icon
                    // are kept from when the item was built.
                    mRouteGuideFirstItem.setDistance(getDistanceOfCurrentToRoadIndex(RG_Info.targIdx));
                    return mRouteGuideFirstItem;
                }
                item = new RouteItem();
                // Picks the turn icon resource name from the guide's sound-info and direction
                // codes.
                String turnCode = RoutingPathHelper.getTurnResNameInNaviMapCode(RG_Info.snd_info_code,
                        RG_Info.snd_dir_code);
                item.setTurnResName(turnCode);
                item.setPartIdx(RG_Info.targIdx);
                int distance = getDistanceOfCurrentToRoadIndex(RG_Info.targIdx);
                // Resets the name so that a failed lookup of the previous part leaves an empty
                // road name, not one from an earlier call.
                tmp.rname = "";
                item.setRoadId(RG_Info.kwt_RoadId);
                if (RG_Info.targIdx >= 0) {
                    // Reads the guide info of the part just before the target.
                    // setRoadNameByGuideInfo then takes the road name from that part.
                    evvovo_api.RG_GetGuideInfo((RG_Info.targIdx - 1), tmp, false,
                            true);
                }
                item.setRoadNameByGuideInfo(mEngineService, RG_Info.snd_info_code, tmp);
                item.setX(RG_Info.targX);
                item.setY(RG_Info.targY);
                item.setDistance(distance);

            }
        } catch (ArrayIndexOutOfBoundsException aioob) {
            aioob.printStackTrace();
        }
        // The cache always holds the last result, so a null result also empties it.
        mRouteGuideFirstItem = item;
        return item;
    }

    /**
     * Walks every route part from the last index down to 0 and builds the list of maneuver items.
     * In parallel it collects the raw guide entries, which are used only to compute each item's
     * raw range.
     */
    protected static ArrayList<RouteItem> getStorageRouteList() {
        int partNum = evvovo_api.RG_GetPartNum(-1);
        ArrayList<RouteItem> routeItemList = new ArrayList<RouteItem>();
        ArrayList<EX_RG_GUIDE_INFO> rgGuideInfoList = new ArrayList<EX_RG_GUIDE_INFO>();

        synchronized (routeItemList) {
            synchronized (rgGuideInfoList) {
                RG_GUIDE_INFO RG_Info = new RG_GUIDE_INFO();
                RG_GUIDE_INFO tmp = new RG_GUIDE_INFO();
                int rangeOfStartIndex = 0;
                // Iterating downward means the returned items run from the highest part index to
                // the lowest.
                for (int partIdx = partNum - 1; partIdx >= 0; partIdx--) {
                    // Parts whose guide info cannot be fetched are skipped entirely and add
                    // nothing to either list.
                    boolean bFetchRawGuideInfoSuccess = evvovo_api.RG_GetGuideInfo(partIdx, RG_Info, true, true);

                    if (bFetchRawGuideInfoSuccess) {

                        EX_RG_GUIDE_INFO info_ex = EX_RG_GUIDE_INFO.createBy(RG_Info);
                        RouteItem item = new RouteItem();
                        info_ex.mPartNum = partIdx;

                        // A part that is its own guide target becomes a turn item, built the same
                        // way as in getRouteGuideFirstItem.
                        if (RG_Info.targIdx == partIdx) {

                            if (RG_Info.targDist < 0) {
                                // A negative target distance skips the part before its raw entry
                                // is added, so the part is missing from the raw list as well.
                                continue;
                            }


                            String turnCode = RoutingPathHelper.getTurnResNameInNaviMapCode(RG_Info.snd_info_code,
                                    RG_Info.snd_dir_code);
                            item.setTurnResName(turnCode);
                            item.setPartIdx(RG_Info.targIdx);
                            // Uses the loop's part index, which equals targIdx inside this branch.
                            int distance = getDistanceOfCurrentToRoadIndex(partIdx);
                            tmp.rname = "";
                            item.setRoadId(RG_Info.kwt_RoadId);
                            if (RG_Info.targIdx >= 0) {
                                evvovo_api.RG_GetGuideInfo((RG_Info.targIdx - 1), tmp, false,
                                        true);
                            }
                            DebugHelper.debugLog("routewidget", "fetchRawGuideInfo_i:" + partIdx + ",Name:" + tmp.rname
                                    + ",sndCode:" + RG_Info.snd_info_code + ",sndDir:" + RG_Info.snd_dir_code
                                    + ",imgResId:" + turnCode);
                            item.setRoadNameByGuideInfo(mEngineService, RG_Info.snd_info_code, tmp);
                            item.setX(RG_Info.targX);
                            item.setY(RG_Info.targY);
                            item.setDistance(distance);
                            // The range ends at the raw list size before this part's own entry is
                            // added, and the next range starts one past it. For example, with 3
                            // raw entries collected so far, the item gets the range (0, 3) and the
                            // next start is 4. If the next item comes at size 6, it gets (4, 6).
                            int rangeOfEndIndex = rgGuideInfoList.size();
                            item.setRawRange(rangeOfStartIndex, rangeOfEndIndex);
                            rangeOfStartIndex = rangeOfEndIndex + 1;
                            routeItemList.add(item);
                            info_ex.mInRouteList = true;
                        } else if (RG_Info.cpDirName != null && RG_Info.kwt_kind <= 1) {

                            if (RG_Info.cpDirName.length() > 0) {

                                // Direction-sign items use a fixed arrow drawable and the node
                                // coordinates instead of the target coordinates.
                                item.setTurnResId(R.drawable.arrow01_00);
                                int distance = getDistanceOfCurrentToRoadIndex(partIdx);
                                item.setRoadName(RG_Info.cpDirName);
                                item.setX(RG_Info.nodeX);
                                item.setY(RG_Info.nodeY);
                                item.setDistance(distance);
                                item.setRoadId(RG_Info.kwt_RoadId);
                                int rangeOfEndIndex = rgGuideInfoList.size();
                                // Stores the part index directly in the field, where the turn
                                // branch uses setPartIdx with targIdx.
                                item.part_idx = partIdx;
                                item.setRawRange(rangeOfStartIndex, rangeOfEndIndex);
                                rangeOfStartIndex = rangeOfEndIndex + 1;
                                routeItemList.add(item);
                                info_ex.mInRouteList = true;
                            }
                        }
                        // Every fetched part that was not skipped is added here. mInRouteList
                        // marks whether it produced an item.
                        rgGuideInfoList.add(info_ex);
                    }
                }
            }
            return routeItemList;
        }
    }

    /**
     * Subtracts the part's length from an ApiProxy value and clamps the result at 0. For example,
     * 5000 - 3200 gives 1800, while 3000 - 3200 gives 0.
     */
    public static int getDistanceOfCurrentToRoadIndex(int partIdx) {
        int distance = ApiProxy.getInteger(17, 0)
                - (int) evvovo_api.RG_GetPartLength(partIdx);
        return distance < 0 ? 0 : distance;

    }


    /**
     * Also forwards the location to AutoKingHelper with the stored service.
     */
    public static void setLastLocation(Location location) {
        mLastLocation = location;

        AutoKingHelper.setLastLocation(mEngineService, location);

    }


    /**
     * Uses an exact float comparison, so a reported speed of 0.1 does not count as stopped. All
     * three conditions must hold.
     */
    public static boolean isCarSpeedZero() {
        return mLastLocation != null && mLastLocation.getSpeed() == 0 && hasGpsSignal();
    }


    /**
     * Acts only when guidance is running. The check itself also refreshes mIsRouting and the guide
     * cache.
     */
    protected static void stopGuideMode(Context context) {
        try {

            if (isRouteGuideGroupRunning()) {
                int onlineMode = ApiProxy.getInteger(10, 0);
                // An extra engine command is executed only when the ApiProxy mode value equals 1.
                if (onlineMode == 1) {
                    ApiProxy.execute(16);
                }
                // Clears guidance first, then cancels the route, then resets the three route-point
                // slots 2, 1 and 0.
                evvovo_api.RG_GuideRemoveAll();
                evvovo_api.UI_RouteCancel(true);

                evvovo_api.SYS_ResetRPPos(2,true);
                evvovo_api.SYS_ResetRPPos(1,true);
                evvovo_api.SYS_ResetRPPos(0,true);

                // Zero-coordinate points with empty names overwrite the stored midpoint and
                // destination backups.
                TargetPoint mTPMid = new TargetPoint(0,0,0,"");
                TargetPoint mTPDest = new TargetPoint(0,0,0,"");
                SettingsManager.setTargetBackupMid(context, mTPMid);
                SettingsManager.setTargetBackupDest(context, mTPDest);
            }
        } catch (RemoteException e) {
            // The only checked exception here comes from isRouteGuideGroupRunning. It is printed
            // and the method returns without resetting anything.
            e.printStackTrace();
        }

    }

    /**
     * Wraps the engine's NDB search. Every search sets engine-side parameters and then reads
     * results by index, so the open, reset, parameter, start and read steps must stay in that
     * order within one call.
     */
    public static class Search {
        public static final int DONT_REFER_POISITION = -1;
        public static final int GROUP_BY_SEARCH_COUNT = 100;
        public static final int MAX_KIND_COUNT = 200;
        public static final int MAX_PARKING_KIND_COUNT = 30;
        public static final int MAX_KIND_SUB_LIMIT_COUNT = 1;
        public static final int TOTAL_SEARCH_COUNT_LIMIT = 200;
        public static final int TOTAL_KEYWORD_DOOR_PLAT_SUB_LIMIT_COUNT = 200;
        public static final int TELPHONE_SEARCH_COUNT_LIMIT = 200;
        /**
         * 20 * 1000 = 20000. dbOpenNSearchByKindCode passes it as the search radius.
         */
        public static final int KIND_SEARCH_LIMIT_DISTANCE_BY_MILE = 20*1000;

        /**
         * Returns true as soon as any of five fixed Chinese keywords occurs anywhere in the input.
         * Each keyword is a plain character sequence, so the regex find is a substring test. A
         * pattern is compiled for each keyword on every call.
         */
        static boolean isMatchNaviKeyword(String naviKeyword) {
            boolean isNaviKeyword = false;
            String[] naviKeywordList = new String[]{"去", "找", "導航", "附近", "周邊"};
            for (int i = 0; i < naviKeywordList.length; i++) {
                 /* 創建Pattern */
                Pattern p = Pattern.compile(naviKeywordList[i]);
                  /* 創建Matcher */
                Matcher m = p.matcher(naviKeyword);

                isNaviKeyword = m.find();
                if(isNaviKeyword){
                    return isNaviKeyword;
                }
            }
            return isNaviKeyword;
        }

        /**
         * Starts the search with the all-POI search type 0, then reads results under result type
         * 7, tagging each one with 7.
         */
        protected static ArrayList<NDB_RESULT> getTotalPOIItem(String m_totalText, int queryCount, int cityCode, int[] KeywordFilterKindCodes) {
            //open search
            dbOpenNSearchTotal( true, m_totalText, queryCount, cityCode, KeywordFilterKindCodes);

            //get result
            return getTotalItem(7,7);
        }

        /**
         * Upper-cases the text and limits the search to the given admin code. The center is the
         * car's search position with radius 0. isTotalPOI selects search type 0, and false selects
         * 7. The group count is fixed at 200.
         */
        protected static void dbOpenNSearchTotal(boolean isTotalPOI, String m_totalText, int queryCount, int cityCode, int[] KeywordFilterKindCodes){

            evvovo_api.NDB_Open(0);
            evvovo_api.NDB_Param_Reset();
            evvovo_api.NDB_Param_AddAdmin(cityCode);
            evvovo_api.NDB_Param_SetName(m_totalText.toUpperCase(), "");

            // A null filter adds no kind constraint.
            if(KeywordFilterKindCodes != null){
                for(int kindCode:KeywordFilterKindCodes){
                    evvovo_api.NDB_Param_AddKind(kindCode);
                }
            }

            IPOINT m_searchLocal = evvovo_api.SYS_GetCarPos_ForSearch();

            // Radius 0 is passed here, while the kind search passes 20000.
            evvovo_api.NDB_Param_SetRadius(m_searchLocal.x, m_searchLocal.y, 0);


            int NDB_SEARCH_TYPE = 0;
            if(!isTotalPOI){
                NDB_SEARCH_TYPE = 7;
            }
            int group_search_cnt = 200;
            evvovo_api.NDB_SearchStart(NDB_SEARCH_TYPE, queryCount, group_search_cnt);
        }

        /**
         * Synchronized on the Search class, so two of these reads cannot interleave their
         * result-type switches on the engine.
         */
        static synchronized ArrayList<NDB_RESULT> getTotalItem(int m_SearchType, int m_dbType) {
            ArrayList<NDB_RESULT> m_Ndb_ResultList = new ArrayList<NDB_RESULT>();

            getDbResults(m_Ndb_ResultList,m_SearchType,m_dbType);

            // Address searches also collect the door plate results
            if (m_SearchType == 2) {

                // The door-plate results are read under type 3 and tagged 3.
                m_SearchType = 3;
                m_dbType = 3;
                getDbResults(m_Ndb_ResultList,m_SearchType,m_dbType);

            }

            return m_Ndb_ResultList;
        }

        /**
         * Reads up to min(m_group_cnt, 200) items from one result group. The radius is re-centered
         * on the car when a position is available, and each item is tagged with db type 7.
         */
        public static ArrayList<NDB_RESULT> getTotalGroupItemByGroupID(
                int m_group_idx, int m_group_cnt) {
            IPOINT m_searchLocal = EngineApi.Search.SYS_GetCarPos_ForSearch();
            if (m_searchLocal != null) {
                evvovo_api.NDB_Param_SetRadius(m_searchLocal.x,
                        m_searchLocal.y, 0);
            }
            ArrayList<NDB_RESULT> ndbList = new ArrayList<NDB_RESULT>();
            for (int i = 0; i < m_group_cnt && i < 200; i++) {
                NDB_RESULT db_result = new NDB_RESULT();
                evvovo_api.NDB_Result_Group_GetItem(m_group_idx, i,
                        db_result);
                db_result.db_type = 7;
                ndbList.add(db_result);
            }
            return ndbList;
        }

        /**
         * Selects the result type, then copies items until the engine's count, 200 reads or 200
         * list entries is reached. The list cap is shared across calls, so if an address read adds
         * 150 entries, the door-plate read that follows can add at most 50.
         */
        static void getDbResults(ArrayList<NDB_RESULT> m_Ndb_ResultList,int SEARCH_TYPE, int NDB_RES_TYPE){
            evvovo_api.NDB_Result_SetType(SEARCH_TYPE);
            int search_count = evvovo_api.NDB_Result_GetCount();
            for (int i = 0; i < search_count
                    && i < 200
                    && m_Ndb_ResultList.size() < 200; i++) {
                NDB_RESULT TmpNDBResult = new NDB_RESULT();
                evvovo_api.NDB_Result_GetItem(i, TmpNDBResult);
                // Tags each result with the caller's db type so that later consumers can tell the
                // sources apart.
                TmpNDBResult.db_type = NDB_RES_TYPE;
                m_Ndb_ResultList.add(TmpNDBResult);
            }
        }

        /**
         * Runs the same total search as getTotalPOIItem. Reading type 2 then also pulls the type 3
         * results through getTotalItem.
         */
        public static synchronized ArrayList<NDB_RESULT> getTotalAddressItem(String m_totalText,
                                                                             int queryCount, int cityCode, int[] KeywordFilterKindCodes) {
            //open search
            dbOpenNSearchTotal(true, m_totalText, queryCount, cityCode, KeywordFilterKindCodes);

            //get result
            return getTotalItem(2,2);
        }

        /**
         * Returns null for a null or empty address. Otherwise it returns the list, which may be
         * empty.
         */
        public static ArrayList<NDB_RESULT> getNdbArrayListResultByAddress(String address){

            ArrayList<NDB_RESULT> resultList = null;

            if (address != null && address.length() != 0) {
                // Query count 1, admin code -1 and no kind filter.
                resultList = Search.getTotalAddressItem(address, 1, -1, null);
            }
            return resultList;
        }

        /**
         * Returns the first address result, or null when the address is empty or nothing is found.
         */
        public static NDB_RESULT getNdbListResultByAddress(String address){

            NDB_RESULT retNDBResult = null;
            ArrayList<NDB_RESULT> resultList = null;
            boolean hasResult = false;

            if (address != null && address.length() != 0) {
                resultList = Search.getTotalAddressItem(address, 1, -1, null);
                hasResult = (resultList != null && resultList.size() > 0) ? true
                        : false;
            }

            if (hasResult) {
                retNDBResult = resultList.get(0);
            }

            return retNDBResult;
        }

        /**
         * Looks up the brand's kind index from its code and searches the given admin area around
         * the car with database 6. Results are read under result type 0 and tagged 7.
         */
        public static ArrayList<NDB_RESULT> getNdbListResultByBrandId(int brandCode, int geoCode) {
            int NDB_OPEN_INDEX = 6;
            int NDB_SHOW_PAGE_SIZE = 200;
            int NDB_RES_TYPE = 6;
            int group_search_count = 0;
            evvovo_api.NDB_Open(NDB_OPEN_INDEX);
            evvovo_api.NDB_Param_Reset();
            int brand_kind_index = evvovo_api.NDB_Kind_FindByCode(brandCode);
            evvovo_api.NDB_Param_AddKind(brand_kind_index);
            evvovo_api.NDB_Param_AddAdmin(geoCode);

            IPOINT m_searchLocal = evvovo_api.SYS_GetCarPos_ForSearch();
            if (m_searchLocal != null) {
                evvovo_api.NDB_Param_SetRadius(m_searchLocal.x,
                        m_searchLocal.y, 0);
            }

            evvovo_api.NDB_SearchStart(NDB_RES_TYPE, NDB_SHOW_PAGE_SIZE,
                    group_search_count);
            ArrayList<NDB_RESULT> m_Ndb_ResultList = new ArrayList<NDB_RESULT>();
            getDbResults(m_Ndb_ResultList, 0, 7);

            for (NDB_RESULT res : m_Ndb_ResultList) {
                if (res != null) {
                    // Both name parts are merged into name1, so "A" and "B" become "AB" with name2
                    // emptied.
                    res.name1 = res.name1 + res.name2;
                    res.name2 = "";
                }
            }


            return m_Ndb_ResultList;
        }

        /**
         * Searches database 3 by the upper-cased code around the car. It returns null for a null
         * or empty code instead of an empty list.
         */
        public static ArrayList<NDB_RESULT> getNdbListResultByUbcode(String resultUbcode) {

            ArrayList<NDB_RESULT> m_Ndb_ResultList = null;

            int NDB_OPEN_INDEX = 3;
            int NDB_SHOW_PAGE_SIZE = 200;
            int NDB_RES_TYPE = 3;
            int group_search_count = 0;

            if (resultUbcode != null && resultUbcode.length() != 0) {

                evvovo_api.NDB_Open(NDB_OPEN_INDEX);
                evvovo_api.NDB_Param_Reset();

                evvovo_api.NDB_Param_SetName(resultUbcode.toUpperCase(), "");

                IPOINT m_searchLocal = evvovo_api.SYS_GetCarPos_ForSearch();
                if (m_searchLocal != null) {
                    evvovo_api.NDB_Param_SetRadius(m_searchLocal.x,
                            m_searchLocal.y, 0);
                }
                evvovo_api.NDB_SearchStart(NDB_RES_TYPE, NDB_SHOW_PAGE_SIZE,
                        group_search_count);
                m_Ndb_ResultList = new ArrayList<NDB_RESULT>();
                getDbResults(m_Ndb_ResultList, 0, 7);

                for (NDB_RESULT res : m_Ndb_ResultList) {
                    if (res != null) {
                        // The name shown is taken from name2, which replaces name1.
                        res.name1 = res.name2;
                        res.name2 = "";
                    }
                }
            }

            return m_Ndb_ResultList;
        }

        /**
         * Searches for the crossing of two road names around the raw car position, not the search
         * position used elsewhere. NDB_Clear is called before the parameters are reset.
         */
        public static ArrayList<NDB_RESULT> getIntersectionResult(String m_road1, String m_road2)
        {
            int NDB_OPEN = 4;
            int NDB_SEARCH_TYPE = 4;
            int search_count_limit = 200;

            evvovo_api.NDB_Open(NDB_OPEN);
            evvovo_api.NDB_Clear();
            evvovo_api.NDB_Param_Reset();
            evvovo_api.NDB_Param_SetName(m_road1.toUpperCase(), m_road2.toUpperCase());
            IPOINT carPos = evvovo_api.SYS_GetCarPos();
            evvovo_api.NDB_Param_SetRadius(carPos.x, carPos.y,
                    0);
            // Search type 4 with a limit of 200 and a group count of 2. Results are then read and
            // tagged with type 4.
            evvovo_api.NDB_SearchStart(NDB_SEARCH_TYPE, search_count_limit,
                    2);

            ArrayList<NDB_RESULT> m_Ndb_ResultList = new ArrayList<NDB_RESULT>();
            getDbResults(m_Ndb_ResultList, NDB_SEARCH_TYPE, NDB_SEARCH_TYPE);
            return m_Ndb_ResultList;
        }

        public static ArrayList<NDB_RESULT> getKindListByKindCode(
                int[] m_kindcodes, int projectlat, int projectlon) {
            // Uses MAX_KIND_COUNT as the read limit.
            return getKindListByKindCode(m_kindcodes, projectlat,
                    projectlon, MAX_KIND_COUNT);
        }

        public static ArrayList<NDB_RESULT> getKindListByKindCode(
                int[] m_kindcodes, int projectlat, int projectlon,
                int search_limit) {
            // The kind search also selects result type 0, so the results can be read right after
            // this call.
            dbOpenNSearchByKindCode(m_kindcodes, projectlat, projectlon);

            ArrayList<NDB_RESULT> m_Ndb_ResultList = new ArrayList<NDB_RESULT>();
            int search_count = evvovo_api.NDB_Result_GetCount();
            for (int i = 0; i < search_count && i <= search_limit; i++) {
                NDB_RESULT TmpNDBResult = new NDB_RESULT();
                evvovo_api.NDB_Result_GetItem(i, TmpNDBResult);
                TmpNDBResult.db_type = 7;
                m_Ndb_ResultList.add(TmpNDBResult);
            }
            return m_Ndb_ResultList;
        }

        /**
         * projectLat is used as the X and projectLon as the Y of the search center. A projectLat
         * of -1 switches the center to the car's search position. Kind codes of -1, and codes the
         * engine cannot resolve, are skipped. At most 200 codes are considered.
         */
        static void dbOpenNSearchByKindCode(int[] m_kindcodes, int projectLat,
                                            int projectLon) {

            boolean isSearchByNearCar = false;
            if (projectLat == DONT_REFER_POISITION) {
                isSearchByNearCar = true;
            }

            // The car position is fetched even when a reference point is given, but it is used
            // only in the -1 case.
            IPOINT carPos = evvovo_api.SYS_GetCarPos_ForSearch();

            int startSearchX = projectLat;
            int startSearchY = projectLon;

            if (isSearchByNearCar) {
                startSearchX = carPos.x;
                startSearchY = carPos.y;
            }

            evvovo_api.NDB_Open(8);
            evvovo_api.NDB_Param_Reset();
            evvovo_api.NDB_Param_SetRadius(startSearchX, startSearchY,
                    KIND_SEARCH_LIMIT_DISTANCE_BY_MILE);
            for (int i = 0; i < m_kindcodes.length && i < MAX_KIND_COUNT; i++) {
                if (m_kindcodes[i] != -1) {
                    int kindIdx = evvovo_api
                            .NDB_Kind_FindByCode(m_kindcodes[i]);
                    if (kindIdx != -1) {

                        evvovo_api.NDB_Param_AddKind(kindIdx);
                    }
                }
            }

            // Database 8 search with up to 200 results and a sub-limit of 1 per group.
            evvovo_api.NDB_SearchStart(8,
                    MAX_KIND_COUNT, MAX_KIND_SUB_LIMIT_COUNT);

            evvovo_api.NDB_Result_SetType(0);
        }

        /**
         * Lists the child kinds of the given kind code in database 6. Child indexes are
         * zero-based, hence kind2_idx - 1. Kinds the engine marks as not used are left out.
         */
        public static ArrayList<NDB_KIND_INFO> getKind2List(int kindCode1) {

            evvovo_api.NDB_Open(6);
            int kindCovertIdx = evvovo_api.NDB_Kind_FindByCode(kindCode1);
            int kind2Cnt = evvovo_api.NDB_Kind_GetChildNum(kindCovertIdx);
            ArrayList<NDB_KIND_INFO> kind2NdbKindList = new ArrayList<NDB_KIND_INFO>();
            for (int kind2_idx = 1; kind2_idx <= kind2Cnt; kind2_idx++) {
                NDB_KIND_INFO kindInfoRef = new NDB_KIND_INFO();
                evvovo_api.NDB_Kind_GetChildInfo(kindCovertIdx, kind2_idx - 1,
                        kindInfoRef);
                if (!evvovo_api.NDB_Kind_IsNotUsed(kindInfoRef.kind_code)) {
                    kind2NdbKindList.add(kindInfoRef);
                }
            }
            return kind2NdbKindList;
        }

        /**
         * The engine call takes latitude first, so the arguments are swapped here. The Y output is
         * discarded, and the Point only holds the value before returning.
         */
        public static int convertWgs84LonLatToMapX(double _lon, double _lat) {
            Point _result = new Point();
            WrapInt mapx = new WrapInt();
            WrapInt mapy = new WrapInt();
            evvovo_api.PROJ_WGS84toMAP(_lat, _lon, mapx, mapy);
            _result.x = mapx.value;
            return _result.x;
        }

        /**
         * Same projection as convertWgs84LonLatToMapX, keeping only Y, so getting both coordinates
         * projects the point twice.
         */
        public static int convertWgs84LonLatToMapY(double _lon, double _lat) {
            Point _result = new Point();
            WrapInt mapx = new WrapInt();
            WrapInt mapy = new WrapInt();
            evvovo_api.PROJ_WGS84toMAP(_lat, _lon, mapx, mapy);
            _result.y = mapy.value;
            return _result.y;
        }

        public static int calcDistanceByEvvovoXY(double startLng, double startLat,
                                                double endLng, double endLat) {

            // Returns the engine's distance between the two WGS84 points, longitude before
            // latitude for each.
            return evvovo_api.SYS_CalcDistanceWithWGS84(startLng, startLat, endLng, endLat);
        }

        public static class RegionFilter {

            public static final String DEMO_CITY_REGION_NAME = "台北市中正區";


            /**
             * Gets the admin name at the map point, then applies the city/town comma rule.
             */
            public static String getRegionNameByMapXY(int x, int y) {
                WrapString outRegionName = new WrapString("");

                evvovo_api.ADMIN_GetName(x, y, outRegionName);

                String result = RegionFilter.insertCommaSignIfOnlyContainCityTown(outRegionName.value);

                return result;
            }

            /**
             * Removes spaces. When the result is 5 to 8 characters long and has no comma, it
             * inserts a comma after the first three characters, taken as the city. For example,
             * the 6-character demo name becomes "台北市,中正區". Null is returned as null, and other
             * lengths come back with their spaces removed.
             */
            public static String insertCommaSignIfOnlyContainCityTown(String cityTownName) {
                String result = cityTownName;
                boolean isOnlyCityTown = true;

                final int SMALL_LENGTH = 5;
                final int LARGE_LENGTH = 8;

                if (cityTownName != null) {
                    cityTownName = cityTownName.replace(" ", "");
                    result = cityTownName;
                    int length = cityTownName.length();

                    isOnlyCityTown = length >= SMALL_LENGTH && length <= LARGE_LENGTH;

                    if (isOnlyCityTown) {

                        boolean isContainComma = cityTownName.contains(",");

                        isOnlyCityTown = !isContainComma;

                        if (isOnlyCityTown) {
                            try{
                                // The first three characters are taken as the city name
                                String city = (String) cityTownName.subSequence(0, 3);

                                // replace changes every occurrence of the first three characters,
                                // so a name that repeats them gets more than one comma.
                                result = cityTownName.replace(city, city + ",");

                            }catch(StringIndexOutOfBoundsException e){
                                e.printStackTrace();
                            }


                        }

                    }
                }




                return result;
            }
        }
    }

}
