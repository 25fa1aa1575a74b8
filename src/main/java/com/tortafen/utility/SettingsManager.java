/*
 * Keeps the app's persisted settings as static getters and setters over Android SharedPreferences,
 * with nested classes that group related keys. Most values live in the common settings file, while
 * registration, auth, database-update and default preference files hold other groups. Some methods
 * open their file in multi-process mode so that a value written by one process is reread by
 * another. Setters write their keys and commit synchronously, and each getter supplies its own
 * default for an absent key. The map-display and routing accessors instead share one static
 * SharedPreferences and Editor pair, which setSettingPreferences (or a lazy initializer in the
 * voice accessors) must fill before they run. Home and office locations are mirrored between
 * preferences and a database table through HomeOrOfficeHelper.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.tortafen.api.exception.ImeiEmptyException;
import com.tortafen.api.utility.Encoder;
import com.tortafen.db.HomeOrOfficeDBAdapter;
import com.tortafen.model.FacebookData;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.HomeOrOffice;
import com.tortafen.ui.settings.SettingDefaultValue;

import java.io.File;

public class SettingsManager {

    /**
     * Shared handle used by the parameterless display, icon, camera-alert and routing accessors
     * below. It stays null until setSettingPreferences runs, and until then those accessors throw
     * NullPointerException because none of them checks it.
     */
    public static SharedPreferences settingPrefs;
    /**
     * Editor obtained once from settingPrefs and reused by every parameterless setter. Each of
     * those setters commits right after its put, so pending edits never pile up across calls.
     */
    private static SharedPreferences.Editor settingEditor;

    /**
     * Named true and false values used as readable defaults, for example
     * getIsFirstTimeUseTotalSearch defaults to SETTING_ENABLE and SearchIMEInput.getIsSystemIME to
     * SETTING_DISABLE.
     */
    public static boolean SETTING_ENABLE = true;
    public static boolean SETTING_DISABLE = false;

    private static final String PREF_SET_PHONE_SEACRH_KEY            = "SetPhoneSearchKey";

    /**
     * File name for the general settings store. clearAll wipes every key in this file, which
     * includes member, trip, cache and backup-target keys as well as plain settings.
     */
    public static final String  PREFS_NAME_COMMON_SETTINGS = "NaviKing2_Settings";
    /**
     * File for registration and hardware-id values. clearAll does not touch this file.
     */
    static final String PREFS_NAME_REGISTER = "NaviKing2_Register";
    /**
     * Holds the same string as PREFS_REGISTRATION_N5, so the outer VR purchase accessors and the
     * HamiVRN5 and RegisterN5 accessors all read and write one file.
     */
    public static final String PREFS_REGISTRATION = "RegistrationData";

    private static final String PREF_NAVI_SOUND_MUTE = "NaviSoundMute";

    // 儲存前次執行最終位置
        final static String PREF_LAST_LOCATION_LAT = "preflastlocationlat";
        final static String PREF_LAST_LOCATION_LON = "preflastlocationlon";
    public static final String PREFS_REGISTRATION_N5 = "RegistrationData";
    /**
     * Demo states stored through setBackupDemoStatus. getBackupDemoStatus returns 0 when nothing
     * is stored, which matches DEMO_STATUS_DO_NOTHING.
     */
    public static final int DEMO_STATUS_DO_NOTHING = 0;
    public static final int DEMO_STATUS_DEMOING_AND_RUNNING = 1;// 模擬導航中,並且為執行中的狀態
    public static final int DEMO_STATUS_DEMOING_AND_PAUSE = 2; //  模擬導航中,並且為暫停中的狀態
    public static final String PREF_NAVI_TRIP_ATTRACTIONS_TEACHING_PAGE = "NaviTripAttractionsTeachingPage";
    public static final String PREF_NAVI_TRIP_INFO_PANEL_MODE = "NaviTripInfoPanelMode";

    static final String PREF_REGISTER_AUTH_KEY = "RegisterAuthKey";
    static final String PREF_REGISTER_COME_FROM_WHERE = "RegisterComeFromWhere";
    static final String PREF_REGISTER_EXPIRED_TIME = "RegisterExpiredTime";
    static final String PREF_REGISTER_GA_STATUS = "RegisterGAStatus";
    static final String PREF_REGISTER_OFFICIAL_30_DAYS_EXPIRED_TIME = "RegisterOfficial30DaysExpiredTime";
    static final String PREF_REGISTER_OFFICIAL_30_DAYS_SERVER_TIME = "RegisterOfficial30DaysServerTime";
    static final String PREF_REGISTER_PHONENUMBER = "RegisterPhoneNumber";
    static final String PREF_REGISTER_SERVER_TIME = "RegisterServerTime";
    static final String PREF_REGISTER_STATUS = "RegisterStatus";
    /**
     * Key for the remaining-day count, read and written only through Register in the registration
     * file and stored as a string, not a number.
     */
    static String PREF_STD_REMAIN_DAY = "StdRemianDay";

    /**
     * Keys for the backed-up navigation destination and midpoint. X coordinates go under the LON
     * keys and Y under the LAT keys, in the multi-process common settings file.
     */
    private static final String PREF_TARGET_BACKUP_DEST_LAT = "TatgetBackupDestLat";
    private static final String PREF_TARGET_BACKUP_DEST_LON = "TatgetBackupDestLon";
    private static final String PREF_TARGET_BACKUP_DEST_NAME = "TatgetBackupDestName";
    private static final String PREF_TARGET_BACKUP_DEST_ROAD_ID = "TatgetBackupDestRoadId";
    private static final String PREF_TARGET_BACKUP_MID_LAT = "TatgetBackupMidLat";
    private static final String PREF_TARGET_BACKUP_MID_LON = "TatgetBackupMidLon";
    private static final String PREF_TARGET_BACKUP_MID_NAME = "TatgetBackupMidName";
    private static final String PREF_TARGET_BACKUP_MID_ROAD_ID = "TatgetBackupMidRoadId";
    private static final String PREF_TARGET_DEMO_STATUS = "TatgetDemoStatus";

    /**
     * Opens a named preferences file private to the app. Every accessor built on it sees the same
     * file, so keys must stay unique within each file name.
     */
    public static SharedPreferences getSharedPreferences(Context ctx, String prefKeyName) {
        return ctx.getSharedPreferences(prefKeyName, Context.MODE_PRIVATE);
    }

    /**
     * Adds MODE_MULTI_PROCESS so Android rechecks the file on disk each time it is opened, letting
     * a value written by another process become visible. Readers and writers of the same key
     * should both use this variant so neither serves a stale in-memory copy.
     */
    public static SharedPreferences getSharedPreferencesMutilProcess(Context ctx, String prefKeyName) {
        return ctx.getSharedPreferences(prefKeyName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Builds the name Android uses for an app's default preferences file, for example a package
     * "com.example.nav" gives "com.example.nav_preferences". The voice and volume accessors open
     * that file through this name.
     */
    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static final String ENGINE_SERVICE_HAS_BIND = "EngineHasBind";

    /**
     * Stores the bind flag under ENGINE_SERVICE_HAS_BIND in multi-process mode; the value written
     * is exactly the boolean passed, and getIsEngineBind reads it back with a default of false.
     */
    public static void setEngineIsUnbind(Context ctx, boolean receiver) {
        SharedPreferences.Editor editor = getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(ENGINE_SERVICE_HAS_BIND, receiver);
        editor.commit();
    }

    public static final String ENGINE_PID = "EnginePid";

    /**
     * Records a process id in the multi-process common file so another process can read it through
     * getEnginePid.
     */
    public static void setEnginePid(Context ctx, int pid) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferencesMutilProcess(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(ENGINE_PID, pid);
        editor.commit();
    }

    /**
     * Writes -1, the same value getEnginePid returns when nothing was ever stored, so a cleared
     * pid and a missing pid cannot be told apart.
     */
    public static void clearEnginePid(Context ctx) {
        SettingsManager.setEnginePid(ctx, -1);
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean getIsEngineBind(Context ctx) {
        return getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(ENGINE_SERVICE_HAS_BIND, false);
    }

    public static int getEnginePid(Context ctx) {
        return getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(ENGINE_PID, -1);
    }

    public static final String SET_BLUETOOTH_RECEIVER = "setBluetoothReceiver";

    /**
     * Uses the plain (single-process) common file, unlike the engine accessors above, so a change
     * from another process is not guaranteed to be seen here.
     */
    public static void setVrBluetoothReceiver(Context ctx, boolean receiver) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(SET_BLUETOOTH_RECEIVER, receiver);
        editor.commit();
    }

    public static boolean getVrBluetoothReceiver(Context ctx) {
        boolean result = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getBoolean(SET_BLUETOOTH_RECEIVER, false);
        return result;
    }

    private static final String PREF_FIRST_USE_VRHELP = "firstusevrhelp";

    public static void setFirstUseVRHelp(Context context, Boolean hasUsed) {
        SharedPreferences.Editor editor = getSharedPreferences(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(SettingsManager.PREF_FIRST_USE_VRHELP, hasUsed);
        editor.commit();
    }

    /**
     * Defaults to false, so the help counts as not yet used until setFirstUseVRHelp stores true.
     */
    public static boolean hasFirstUseVRHelp(Context context) {
        return SettingsManager.getSharedPreferences(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(SettingsManager.PREF_FIRST_USE_VRHELP,
            false);
    }

    private static final String PREF_SHOW_VR_INTRODUCE = "showvrintroduce";

    public static void setShowVRIntro(Context context, Boolean hasShow) {
        SharedPreferences.Editor editor = getSharedPreferences(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(SettingsManager.PREF_SHOW_VR_INTRODUCE, hasShow);
        editor.commit();
    }

    /**
     * Defaults to true, the opposite of hasFirstUseVRHelp, so the introduction counts as due to be
     * shown until something stores false.
     */
    public static boolean hasShowVRIntro(Context context) {
        return SettingsManager.getSharedPreferences(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(SettingsManager.PREF_SHOW_VR_INTRODUCE,
            true);
    }

    private static final String PREF_FIRST_USE_FAV  = "FirstUseFav";

    /**
     * Stores an int rather than a boolean, so callers can keep more than two states under this
     * key; getFirstUseFav returns 0 when nothing is stored.
     */
    public static void setFirstUseFav(Context ctx, int inputType){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_FIRST_USE_FAV, inputType);
        editor.commit();
    }

    public static int getFirstUseFav(Context ctx){
        int result;
        result =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(PREF_FIRST_USE_FAV, 0);
        return result;
    }

    private static final String PREF_FAV_SORT_TYPE      = "FavSortType";

    public static void setFavSortType(Context ctx, int inputType){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_FAV_SORT_TYPE, inputType);
        editor.commit();
    }

    /**
     * Returns 0 when unset, which equals FAV_SORT_TIME, so favorites sort by time by default.
     */
    public static int getFavSortType(Context ctx){
        int result;
        result =
            getSharedPreferences(ctx, SettingsManager. PREFS_NAME_COMMON_SETTINGS).getInt(PREF_FAV_SORT_TYPE,
                0);
        return result;
    }

    /**
     * Values stored by setFavSortType. They are persisted as plain ints, so renumbering them
     * changes the meaning of values already saved on devices.
     */
    public static final int FAV_SORT_TIME           = 0;
    public static final int FAV_SORT_DIST           = 1;
    public static final int FAV_SORT_FREQUENCY      = 2;

    private static final String PREF_FIRST_TIME_USE_POI_SEARCH = "FirstTimeUsePoilSearch";
    private static final String PREF_FIRST_TIME_USE_ADDRESS_SEARCH = "FirstTimeUseAddressSearch";

    /**
     * Keeps two independent flags in one method: isSearchPoi true writes the POI-search key, false
     * writes the address-search key.
     */
    public static void setIsFirstTimeUseTotalSearch(Context ctx, boolean isSearchPoi, boolean bFirstTimeUse){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        if (isSearchPoi)
            editor.putBoolean(PREF_FIRST_TIME_USE_POI_SEARCH, bFirstTimeUse);
        else
            editor.putBoolean(PREF_FIRST_TIME_USE_ADDRESS_SEARCH, bFirstTimeUse);
        editor.commit();
    }

    /**
     * Reads the flag chosen by isSearchPoi and defaults to SETTING_ENABLE (true), so each search
     * type counts as first-time until its flag is explicitly stored as false.
     */
    public static boolean getIsFirstTimeUseTotalSearch(Context ctx, boolean isSearchPoi){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        if (isSearchPoi)
            result = preference.getBoolean(PREF_FIRST_TIME_USE_POI_SEARCH, SETTING_ENABLE);
        else
            result = preference.getBoolean(PREF_FIRST_TIME_USE_ADDRESS_SEARCH, SETTING_ENABLE);

        return result;
    }

    private static final String PREF_VERSION_UPDATE_SEARCH = "VersionUpdateSearch";
    public static void setIsVersionUpdateSearch(Context ctx, String VersionName){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_VERSION_UPDATE_SEARCH, VersionName);
        editor.commit();
    }

    /**
     * Returns null, not an empty string, when no version name was ever stored, so callers must
     * null-check before comparing.
     */
    public static String getIsVersionUpdateSearch(Context ctx){
        String result;
        result =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getString(PREF_VERSION_UPDATE_SEARCH, null);
        return result;
    }

    private static final String PREF_FIRST_POLE_ID = "FirstUsePoleIDv2";

    public static void setFirstUsePoleIDSearch(Context ctx, boolean bFirstTime){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_FIRST_POLE_ID, bFirstTime);
        editor.commit();
    }
    /**
     * Defaults to true until setFirstUsePoleIDSearch stores false.
     */
    public static boolean getFirstUsePoleIDSearch(Context ctx){
        boolean result;
        result =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getBoolean(PREF_FIRST_POLE_ID, true);
        return result;
    }

    private static final String PREF_LOCATION_SEARCH_SEL_TAG = "LocationSearchSelTag";

    public static void setLocationSearchSelTag(Context ctx, String inputType){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_LOCATION_SEARCH_SEL_TAG, inputType);
        editor.commit();
    }

    /**
     * Falls back to the tag string "tab_wgs84deg" when nothing has been selected yet.
     */
    public static String getLocationSearchSelTag(Context ctx){
        String result;
        result =
            getSharedPreferences(ctx, SettingsManager. PREFS_NAME_COMMON_SETTINGS)
                .getString(PREF_LOCATION_SEARCH_SEL_TAG, "tab_wgs84deg");
        return result;
    }

    private static final String PREF_VOLUME_VALUE = "VolumeValue";

    public static void setVolumeValue(Context ctx, int value){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_VOLUME_VALUE, value);
        editor.commit();
    }

    /**
     * Defaults to 5 when the user has never set a volume; the stored value is returned as is, with
     * no clamping.
     */
    public static int getVolumeValue(Context ctx){
        int value = getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getInt(PREF_VOLUME_VALUE, 5);
        return value;
    }

    private static final String PREF_VOLUME_NOTIFICATION_VALUE = "VolumeNotificationValue";

    public static void setVolumeNotifiationValue(Context ctx, int value){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_VOLUME_NOTIFICATION_VALUE, value);
        editor.commit();
    }

    /**
     * Same pattern as getVolumeValue but with its own key and a default of 3.
     */
    public static int getVolumeNotifiationValue(Context ctx){
        int value = getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getInt(PREF_VOLUME_NOTIFICATION_VALUE, 3);
        return value;

    }


    /**
     * Home and office each use seven keys. The X value is stored under the LON key and the Y value
     * under the LAT key, and both getters read them back the same way.
     */
    private static final String PREF_SET_HOME_LOCATION_LAT = "SetHomeLocationlat";
    private static final String PREF_SET_HOME_LOCATION_LON = "SetHomeLocationLon";
    private static final String PREF_SET_HOME_LOCATION_TYPE = "SetHomeLocationType";
    private static final String PREF_SET_HOME_LOCATION_ADDR = "SetHomeLocationAddr";
    private static final String PREF_SET_HOME_LOCATION_REGION = "SetHomeLocationRegion";
    private static final String PREF_SET_HOME_LOCATION_NAME = "SetHomeLocationName";
    private static final String PREF_SET_HOME_ROAD_ID = "SetHomeRoadId";

    private static final String PREF_SET_OFFICE_LOCATION_LAT = "SetOfficeLocationlat";
    private static final String PREF_SET_OFFICE_LOCATION_LON = "SetOfficeLocationLon";
    private static final String PREF_SET_OFFICE_LOCATION_TYPE = "SetOfficeLocationType";
    private static final String PREF_SET_OFFICE_LOCATION_ADDR = "SetOfficeLocationAddr";
    private static final String PREF_SET_OFFICE_LOCATION_REGION = "SetOfficeLocationRegion";
    private static final String PREF_SET_OFFICE_LOCATION_NAME = "SetOfficeLocationName";
    private static final String PREF_SET_OFFICE_ROAD_ID = "SetOfficeRoadId";

    /**
     * Writes all seven home fields in one editor so they commit together, then mirrors them into
     * the database as type 0 through HomeOrOfficeHelper.
     */
    public static void setHomeByTypeThenInfo(Context ctx, int addressOrGpsType, String addr,
        String name, String region, int evvovoX, int evvovoY, int roadId){

        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_SET_HOME_LOCATION_TYPE,addressOrGpsType);
        editor.putString(PREF_SET_HOME_LOCATION_ADDR, addr);
        editor.putString(PREF_SET_HOME_LOCATION_REGION,  region);
        editor.putString(PREF_SET_HOME_LOCATION_NAME, name);
        editor.putInt(PREF_SET_HOME_LOCATION_LON, evvovoX);
        editor.putInt(PREF_SET_HOME_LOCATION_LAT, evvovoY);
        editor.putInt(PREF_SET_HOME_ROAD_ID, roadId);
        // The preference commit happens before the database insert, and the insert skips data with
        // an empty name or a zero coordinate, so such values still land in preferences even though
        // no database row is written.
        editor.commit();

        // save into databse file as well
        HomeOrOfficeHelper.insertHomeOrOfficeToDB(ctx, 0,
            addr, name, region, evvovoX, evvovoY, roadId);
    }

    /**
     * Always returns a new object, never null. Unset fields come back as type -1, empty strings
     * and zero coordinates and road id.
     */
    public static HomeOrOffice getHomeInfo(Context ctx){
        HomeOrOffice homeAndOffice = new HomeOrOffice();
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        // -1 marks that no home type was ever saved; setHomeByTypeThenInfo stores whatever int the
        // caller passes.
        homeAndOffice.addressOrGpsType = preference.getInt(PREF_SET_HOME_LOCATION_TYPE, -1);
        homeAndOffice.addr = preference.getString(PREF_SET_HOME_LOCATION_ADDR, "");
        homeAndOffice.region = preference.getString(PREF_SET_HOME_LOCATION_REGION, "");
        homeAndOffice.name = preference.getString(PREF_SET_HOME_LOCATION_NAME, "");
        homeAndOffice.evvovoX = preference.getInt(PREF_SET_HOME_LOCATION_LON, 0);
        homeAndOffice.evvovoY = preference.getInt(PREF_SET_HOME_LOCATION_LAT, 0);
        homeAndOffice.roadId = preference.getInt(PREF_SET_HOME_ROAD_ID, 0);

        return homeAndOffice;
    }

    /**
     * Office counterpart of setHomeByTypeThenInfo, committing its seven keys together and
     * mirroring them into the database as type 1.
     */
    public static void setOfficeByTypeThenInfo(Context ctx, int addressOrGpsType, String addr,
        String name, String region, int evvovoX, int evvovoY, int roadId){

        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_SET_OFFICE_LOCATION_TYPE,addressOrGpsType);
        editor.putString(PREF_SET_OFFICE_LOCATION_ADDR, addr);
        editor.putString(PREF_SET_OFFICE_LOCATION_REGION,  region);
        editor.putString(PREF_SET_OFFICE_LOCATION_NAME, name);
        editor.putInt(PREF_SET_OFFICE_LOCATION_LON, evvovoX);
        editor.putInt(PREF_SET_OFFICE_LOCATION_LAT, evvovoY);
        editor.putInt(PREF_SET_OFFICE_ROAD_ID, roadId);
        editor.commit();

        // save into databse file as well
        HomeOrOfficeHelper.insertHomeOrOfficeToDB(ctx, 1,
            addr, name, region, evvovoX, evvovoY, roadId);
    }

    /**
     * Like getHomeInfo, never returns null; an unset office reads as type -1 with empty strings
     * and zero coordinates.
     */
    public static HomeOrOffice getOfficeInfo(Context ctx){
        HomeOrOffice homeAndOffice = new HomeOrOffice();
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        homeAndOffice.addressOrGpsType = preference.getInt(PREF_SET_OFFICE_LOCATION_TYPE, -1);
        homeAndOffice.addr = preference.getString(PREF_SET_OFFICE_LOCATION_ADDR, "");
        homeAndOffice.region = preference.getString(PREF_SET_OFFICE_LOCATION_REGION, "");
        homeAndOffice.name = preference.getString(PREF_SET_OFFICE_LOCATION_NAME, "");
        homeAndOffice.evvovoX = preference.getInt(PREF_SET_OFFICE_LOCATION_LON, 0);
        homeAndOffice.evvovoY = preference.getInt(PREF_SET_OFFICE_LOCATION_LAT, 0);
        homeAndOffice.roadId = preference.getInt(PREF_SET_OFFICE_ROAD_ID, 0);

        return homeAndOffice;
    }

    private static final String PREF_SET_UPLOAD_HOME_AND_OFFICE_RAW_DATA = "upload_home_and_office_raw_data";

    /**
     * Opaque upload payloads are kept as strings and default to an empty string when absent, so an
     * empty result means nothing is pending.
     */
    public static String getUploadHomeAndOfficeData(Context ctx){
        String uploadRawData = getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getString(PREF_SET_UPLOAD_HOME_AND_OFFICE_RAW_DATA, "");
        return uploadRawData;
    }

    public static void setUploadHomeAndOfficeData(Context ctx, String uploadString){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_SET_UPLOAD_HOME_AND_OFFICE_RAW_DATA, uploadString);
        editor.commit();
    }

    private static final String PREF_SET_UPLOAD_SETTINGS_VALUES_RAW_DATA = "upload_settings_values_raw_data";

    public static String getUploadSettingsValuesData(Context ctx){
        String uploadRawData = getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getString(PREF_SET_UPLOAD_SETTINGS_VALUES_RAW_DATA, "");
        return uploadRawData;
    }

    public static void setUploadSettingsValuesData(Context ctx, String uploadString){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_SET_UPLOAD_SETTINGS_VALUES_RAW_DATA, uploadString);
        editor.commit();
    }

    /**
     * Stored and read in the common file; the getter returns an empty string when no key was
     * saved.
     */
    public static void setPhoneSearchKey(Context ctx, String key){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_SET_PHONE_SEACRH_KEY, key);
        editor.commit();
    }

    public static String getPhoneSearchKey(Context ctx){
        String result;
        result =
            getSharedPreferences(ctx, SettingsManager. PREFS_NAME_COMMON_SETTINGS)
                .getString(PREF_SET_PHONE_SEACRH_KEY, "");
        return result;
    }

    /**
     * Reads through the multi-process file and defaults to true, so navigation sound counts as
     * muted until setNaviSoundMute stores false.
     */
    public static boolean isNaviSoundMute(Context ctx){

        boolean result;
        result =
            getSharedPreferencesMutilProcess(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(
                PREF_NAVI_SOUND_MUTE, true);
        return result;
    }

    public static void setNaviSoundMute(Context ctx, boolean isMute){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferencesMutilProcess(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_NAVI_SOUND_MUTE, isMute);
        editor.commit();
    }

    static String PREF_DECLARE_SCREEN           = "DeclareScreen";
    /**
     * On a device where DeviceHelper.isA5i3DPlus holds and MemberHelper.isLoginLocalMember holds,
     * returns true without reading the stored flag; otherwise returns the stored flag, which
     * defaults to false.
     */
    public static boolean hasShowedDeclare(Context ctx){

            if(DeviceHelper.isA5i3DPlus(ctx) && MemberHelper.isLoginLocalMember(ctx)){
                return true;
            }

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_DECLARE_SCREEN, false);
        return result;
    }

    public static void setHasShowedDeclare(Context ctx, boolean bShow){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_DECLARE_SCREEN, bShow);
        editor.commit();
    }

    static String PREF_N3_DATABASE_CHECK_SCREEN  = "n3DatabaseCheckScreen";

    /**
     * Defaults to false until setHasShowedN3DatabaseCheck stores true.
     */
    public static boolean hasShowedN3DatabaseCheck(Context ctx){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_N3_DATABASE_CHECK_SCREEN, false);
        return result;
    }

    public static void setHasShowedN3DatabaseCheck(Context ctx, boolean bShow){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_N3_DATABASE_CHECK_SCREEN, bShow);
        editor.commit();
    }

    static String PREF_SHOW_REGISTER_MEMBER_FIRST_TIME = "ShowRegisterMemeberWhenFirstTimeUse";

    /**
     * Both register-member prompts default to true, so each is shown until its flag is set to
     * false.
     */
    public static boolean isShowRegisterMemberWhenFirstTimeUse(Context ctx){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_SHOW_REGISTER_MEMBER_FIRST_TIME, true);
        return result;
    }

    public static void setShowRegisterMemberWhenFirstTimeUse(Context ctx, boolean bShow){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_SHOW_REGISTER_MEMBER_FIRST_TIME, bShow);
        editor.commit();
    }

    static String PREF_SHOW_REGISTER_MEMBER_EVERYTIME = "ShowRegisterMemberWhenStratAppEverytime";

    public static boolean isShowRegisterMemberWhenStartAppEveryTime(Context ctx){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_SHOW_REGISTER_MEMBER_EVERYTIME, true);
        return result;
    }

    public static void setShowRegisterMemberWhenStartAppEveryTime(Context ctx, boolean bShow){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_SHOW_REGISTER_MEMBER_EVERYTIME, bShow);
        editor.commit();
    }

    static String PREF_SELECTED_CHECKBOX_IN_REGISTER_MEMBER_EVERYTIME_VERSION = "SelectedCheckbokInRegisterMemberEveryteimV";

    /**
     * The key gets the current APK version code appended, for example version code 120 gives the
     * key prefix followed by "120", so each new version starts with a fresh key that reads false.
     */
    public static boolean isSelectedCheckboxInRegisterMemberEverytime(Context ctx){

        boolean result;
        final String currentVersionKey = PREF_SELECTED_CHECKBOX_IN_REGISTER_MEMBER_EVERYTIME_VERSION
            + Utility.getCurrentApkVersionCode(ctx);
        result = SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
            .getBoolean(currentVersionKey, false);
        return result;
    }

    /**
     * Computes the same version-suffixed key as the getter, so a stored value only applies to the
     * version that wrote it.
     */
    public static void setSelectedCheckboxInRegisterMemberEverytime(Context ctx, boolean bShow){

        final String currentVersionKey = PREF_SELECTED_CHECKBOX_IN_REGISTER_MEMBER_EVERYTIME_VERSION
            + Utility.getCurrentApkVersionCode(ctx);
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(currentVersionKey, bShow);
        editor.commit();
    }

    /**
     * Returns 0 when no panel mode was stored.
     */
    public static int getNaviTripInfoPanelMode(Context ctx) {
        return getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(
            PREF_NAVI_TRIP_INFO_PANEL_MODE, 0);
    }

    public static void setNaviTripInfoPanelMode(Context ctx, int mode) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_NAVI_TRIP_INFO_PANEL_MODE, mode);
        editor.commit();
    }

    /**
     * Defaults to false until setNaviTripAttractionsShowTeachingPage stores true.
     */
    public static boolean getNaviTripAttractionsShowTeachingPage(Context ctx) {
        return getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(
            PREF_NAVI_TRIP_ATTRACTIONS_TEACHING_PAGE, false);
    }

    public static void setNaviTripAttractionsShowTeachingPage(Context ctx, boolean hasShown) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_NAVI_TRIP_ATTRACTIONS_TEACHING_PAGE, hasShown);
        editor.commit();
    }

    static String PREF_RECOVERY_SETTINGS_VALUES_SUCCESS    = "recovery_settings_valuse_success";

    /**
     * Defaults to true, so the recovery counts as successful until something stores false; the
     * home-and-office recovery flag below follows the same rule.
     */
    public static boolean isRecoverySettingsValuesSuccess(Context ctx){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_RECOVERY_SETTINGS_VALUES_SUCCESS, true);
        return result;
    }

    public static void setRecoverySettingsValuesSuccess(Context ctx, boolean bSucess){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_RECOVERY_SETTINGS_VALUES_SUCCESS, bSucess);
        editor.commit();
    }

    static String PREF_RECOVERY_HOME_AND_OFFICE_SUCCESS = "recovery_home_and_office_success";

    public static boolean isRecoveryHomeAndOfficeSuccess(Context ctx){

        boolean result;
        SharedPreferences preference =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

        result = preference.getBoolean(PREF_RECOVERY_HOME_AND_OFFICE_SUCCESS, true);
        return result;
    }

    public static void setRecoveryHomeAndOfficeSuccess(Context ctx, boolean bSucess){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putBoolean(PREF_RECOVERY_HOME_AND_OFFICE_SUCCESS, bSucess);
        editor.commit();
    }

    /**
     * Builds the key locally and opens the common file directly with MODE_PRIVATE, which is the
     * same file getSharedPreferences returns for this name; the getter defaults to true.
     */
    public static void setRecoredGpsLog(Context ctx, boolean isChecked) {
        final String prefencesKey = "recordGpsLog";
        SharedPreferences mPref = ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
            Context.MODE_PRIVATE);
        mPref.edit().putBoolean(prefencesKey, isChecked).commit();
    }

    public static boolean getRecoredGpsLog(Context ctx) {
        final String prefencesKey = "recordGpsLog";
        SharedPreferences mPref = ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
            Context.MODE_PRIVATE);
        final boolean result = mPref.getBoolean(prefencesKey, true);
        return result;
    }

    /**
     * Background GPS reception defaults to true in the getter, while the map go-background button
     * below defaults to false.
     */
    public static void setBackgroudReceiveGpsSignal(Context ctx, boolean isChecked) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
            Context.MODE_PRIVATE);
        mPref.edit().putBoolean("androidBackgroundReceiveGpsSignal", isChecked).commit();
    }

    public static boolean getBackgroudReceiveGpsSignal(Context ctx) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        final boolean result = mPref.getBoolean("androidBackgroundReceiveGpsSignal", true);

        return result;
    }

    public static void setMapGoBackgroundBtn(Context ctx, boolean isChecked) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        mPref.edit().putBoolean("mapGoBackgroundBtn", isChecked).commit();
    }

    public static boolean getMapGoBackgroundBtn(Context ctx) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        final boolean result = mPref.getBoolean("mapGoBackgroundBtn", false);
        return result;
    }

    /**
     * Stores the voice volume as a float; getCustomVoiceVolume falls back to 0.8f when unset.
     */
    public static void setCustomVoiceVolume(Context ctx, float vol) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        mPref.edit().putFloat("CustomVoiceVolume", vol).commit();
    }

    public static float getCustomVoiceVolume(Context ctx) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        final float result = mPref.getFloat("CustomVoiceVolume", 0.8f);
        return result;
    }

    public static void setCustomVoiceSeekBarLevel(Context ctx, int level) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(SettingsManager.PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        mPref.edit().putInt("CustomVoiceSeekBarLevel", level).commit();
    }

    /**
     * Returns 12 when the seek bar level was never stored; the level and the float volume are
     * separate keys and are not kept in sync here.
     */
    public static int getCustomVoiceSeekBarLevel(Context ctx) {
        SharedPreferences mPref =
            ctx.getSharedPreferences(SettingsManager.PREFS_NAME_COMMON_SETTINGS,
                Context.MODE_PRIVATE);
        final int result = mPref.getInt("CustomVoiceSeekBarLevel", 12);
        return result;
    }

    /**
     * Wipes every key in the common settings file, then empties the home and office database
     * table. The register, registration, auth, database-update and default preference files keep
     * their values.
     */
    public static void clearAll(Context ctx){
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.clear();
        editor.commit();
        // Runs after the commit so the database is emptied only once preferences are cleared;
        // otherwise a later syncHomeAndOfficeDBToPref could copy home and office back into the
        // cleared file.
        HomeOrOfficeHelper.clearHomeAndOfficeDB(ctx);
    }

    /**
     * 最後一次更新coupon 的日期
     */
    private static final String PREF_CHECK_COUPON_TIME = "CheckCouponTime";
    public static void setCouponCheckTime(Context ctx, String time) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_CHECK_COUPON_TIME, time);
        editor.commit();
    }

    /**
     * Returns a fixed default date string when no coupon check time has been stored, so callers
     * always get a non-null value to compare.
     */
    public static String getCouponCheckTime(Context ctx) {
        final String defaultDate = "2014-06-01";
        String result;
        result =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getString(
                PREF_CHECK_COUPON_TIME,
                defaultDate);

        return result;
    }

    static final String PREF_DOWNLOAD_APK_PATH = "PREF_DOWNLAOD_APK_PATH";

    /**
     * Stores the absolute path, so the value stays valid regardless of the process working
     * directory.
     */
    public static void setDownloadApkPath(Context ctx, File filePath) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_DOWNLOAD_APK_PATH, filePath.getAbsolutePath());
        editor.commit();
    }

    /**
     * Returns null when no download path has been stored.
     */
    public static String getDownloadApkPath(Context ctx) {
        String result;
        result =
            getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getString(
                PREF_DOWNLOAD_APK_PATH, null);

        return result;
    }

    private static final String PREF_PURCHASE_VR_HAVE_BUY     = "purchasevrhavebuy";

    /**
     * Kept in the registration file rather than the common file, so clearAll leaves the purchase
     * flag, id and receipt in place.
     */
    public static void setHasVRPurchase(Context context, Boolean haveBuy) {
        SharedPreferences.Editor editor = getSharedPreferences(context,
            SettingsManager.PREFS_REGISTRATION).edit();
        editor.putBoolean(PREF_PURCHASE_VR_HAVE_BUY, haveBuy);
        editor.commit();
    }

    public static boolean hasVRPurchased(Context context) {
        return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION)
            .getBoolean(PREF_PURCHASE_VR_HAVE_BUY, false);
    }

    private static final String PREF_PURCHASE_VR_TRANSACTION_ID     = "purchasevrtransactionid";

    public static void setVRPurchaseTransactionID(Context context, String id) {
        SharedPreferences.Editor editor = getSharedPreferences(context,
            SettingsManager.PREFS_REGISTRATION).edit();
        editor.putString(PREF_PURCHASE_VR_TRANSACTION_ID, id);
        editor.commit();
    }

    public static String getVRPurchaseTransactionID(Context context) {

        String id;
        id = getSharedPreferences(context,
            SettingsManager.PREFS_REGISTRATION).getString(PREF_PURCHASE_VR_TRANSACTION_ID,
            "");
        return id;
    }

    private static final String PREF_PURCHASE_VR_TRANSACTION_RECEIPT     = "purchasevrtransactionreceipt";

    public static void setVRPurchaseTransactionReceipt(Context context, String receipt) {
        SharedPreferences.Editor editor = getSharedPreferences(context,
            SettingsManager.PREFS_REGISTRATION).edit();
        editor.putString(PREF_PURCHASE_VR_TRANSACTION_RECEIPT, receipt);
        editor.commit();
    }

    public static String getVRPurchaseTransactionReceipt(Context context) {

        String time;
        time = getSharedPreferences(context,
            SettingsManager.PREFS_REGISTRATION).getString(PREF_PURCHASE_VR_TRANSACTION_RECEIPT,
            "");
        return time;
    }

    /**
     * Stores the shared handle and takes one editor from it; every parameterless accessor below
     * depends on this having run.
     */
    public static void setSettingPreferences(SharedPreferences prefs) {
        settingPrefs = prefs;
        settingEditor = settingPrefs.edit();
    }

    /**
     * Lazily fills the shared handle with the default preferences file in multi-process mode when
     * no editor exists yet, then writes the flag.
     */
    public static void setVoiceWhenPhoneInPref(Context context,
        final boolean isChecked) {
        if (settingEditor == null) {
            setSettingPreferences(SettingsManager.getSharedPreferencesMutilProcess(context,
                SettingsManager.getDefaultSharedPreferencesName(context)));
        }
        settingEditor.putBoolean("androidMediaPlayerTypeSwitch", isChecked).commit();
    }

    /**
     * Assumes settingEditor is already set; it has no lazy initialization, unlike the overload
     * that takes a Context.
     */
    public static void setVoiceWhenPhoneInPref(final boolean isChecked) {
        settingEditor.putBoolean("androidMediaPlayerTypeSwitch", isChecked).commit();
    }

    /**
     * Checks settingPrefs rather than settingEditor, but setSettingPreferences fills both, so
     * either check triggers the same initialization. Defaults to true.
     */
    public static boolean getVoiceWhenPhoneInPref(Context ctx) {
        if (settingPrefs == null) {
            setSettingPreferences(SettingsManager.getSharedPreferencesMutilProcess(ctx,
                SettingsManager.getDefaultSharedPreferencesName(ctx)));
        }
        return settingPrefs.getBoolean("androidMediaPlayerTypeSwitch", true);
    }

    public static void setOtherVolumeDownPref(Context context,
        final boolean isChecked) {
        SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(context,
            SettingsManager.getDefaultSharedPreferencesName(context)).edit();
        editor.putBoolean("setOtherMediaVolumeLow", isChecked);
        editor.commit();
    }

    /**
     * Always returns true when DeviceHelper.IsALPINEVersion holds, without reading the stored
     * value; otherwise reads the default preferences file and defaults to true.
     */
    public static boolean getOtherVolumeDownPref(Context ctx) {
        return DeviceHelper.IsALPINEVersion(ctx) ? true :
            SettingsManager.getSharedPreferencesMutilProcess(ctx,
                SettingsManager.getDefaultSharedPreferencesName(ctx)).getBoolean(
                "setOtherMediaVolumeLow",
                true);
    }

    /**
     * This and the following display getters read from the shared handle, so they throw
     * NullPointerException if setSettingPreferences has not run; most default to true, with the
     * mobile camera alert defaulting to false.
     */
    public static boolean getTmcInfoViewPref() {
        return settingPrefs.getBoolean("showTMCView", true);
    }

    public static boolean getCctvViewPref() {
        return settingPrefs.getBoolean("showCCTVView", true);
    }

    public static boolean getComplexSimViewPref() {
        return settingPrefs.getBoolean("showComplexSimView", true);
    }

    public static boolean getComplexRoadViewPref() {
        return settingPrefs.getBoolean("showComplexRoadView", true);
    }

    public static boolean getCameraAlertForFixedPref() {
        return settingPrefs.getBoolean("showCameraFixedView2", true);
    }

    public static boolean getCameraAlertForMobilePref() {
        return settingPrefs.getBoolean("showCameraMobileView", false);
    }

    public static boolean getCameraAlertForDistancePref() {
        return settingPrefs.getBoolean("showCameraDistanceView", true);
    }

    public static boolean getCameraAlertForRedLightPref() {
        return settingPrefs.getBoolean("showCameraRedLightfailingView", true);
    }

    public static boolean getCameraAlertForSectionPref() {
        return settingPrefs.getBoolean("showCameraSectionView", true);
    }

    /**
     * Returns 2 when no ring type is stored.
     */
    public static int getLimitRingPref() {
        return settingPrefs.getInt("showRoadLimitRingType", 2);
    }

    public static boolean getRoadDirectionPref() {
        return settingPrefs.getBoolean("showRoadDirectionView", true);
    }

    public static boolean getMultiRoadDirectionPref() {
        return settingPrefs.getBoolean("showMultiRoadDirectionView", true);
    }

    public static boolean getNationalBuildingPref() {
        return settingPrefs.getBoolean("showNationalBuildingView", true);
    }

    public static boolean getDestinationLinePref() {
        return settingPrefs.getBoolean("destinationLineView", true);
    }

    /**
     * Writes a boolean under any key the caller supplies, so it can change any of the display
     * flags read by the getters above.
     */
    public static void setCommonPagePref(String key, final boolean isChecked) {
        settingEditor.putBoolean(key, isChecked).commit();
    }

    public static void setCameraAlertForFixedPref(final boolean isChecked) {
        settingEditor.putBoolean("showCameraFixedView2", isChecked).commit();
    }

    public static void setCameraAlertForMobilePref(final boolean isChecked) {
        settingEditor.putBoolean("showCameraMobileView", isChecked).commit();
    }

    public static void setCameraAlertForDistancePref(final boolean isChecked) {
        settingEditor.putBoolean("showCameraDistanceView", isChecked).commit();
    }

    public static void setCameraAlertForRedLightPref(final boolean isChecked) {
        settingEditor.putBoolean("showCameraRedLightfailingView", isChecked)
            .commit();
    }

    public static void setCameraAlertForSectionPref(final boolean isChecked) {
        settingEditor.putBoolean("showCameraSectionView", isChecked).commit();
    }

    /**
     * Stores under "showRoadLimitRuleRingType"; getLimitRulePref reads the same key with a default
     * of 2.
     */
    public static void setLimitRulePref(final int ruleType) {
        settingEditor.putInt("showRoadLimitRuleRingType", ruleType).commit();
    }

    public static int getLimitRulePref() {
        return settingPrefs.getInt("showRoadLimitRuleRingType", 2);
    }

    public static void setCityModelDisplayPref(final boolean isChecked) {
        settingEditor.putBoolean("showCitymodel", isChecked).commit();
    }

    public static boolean getCityModelDisplayPref() {
        return settingPrefs.getBoolean("showCitymodel", true);
    }

    public static void setLandMarkDisplayPref(final boolean isChecked) {
        settingEditor.putBoolean("showLandMark", isChecked).commit();
    }

    public static boolean getLandMarkDisplayPref() {
        return settingPrefs.getBoolean("showLandMark", true);
    }

    public static void setIconGovernmentPref(final boolean isChecked) {
        settingEditor.putBoolean("displayGovernment", isChecked).commit();
    }

    public static boolean getIconGovernmentPref() {
        return settingPrefs.getBoolean("displayGovernment", true);
    }

    public static void setIconFinancePref(final boolean isChecked) {
        settingEditor.putBoolean("displayFinance", isChecked).commit();
    }

    public static boolean getIconFinancePref() {
        return settingPrefs.getBoolean("displayFinance", true);
    }

    public static void setIconEducationPref(final boolean isChecked) {
        settingEditor.putBoolean("displayEducation", isChecked).commit();
    }

    public static boolean getIconEducationPref() {
        return settingPrefs.getBoolean("displayEducation", true);
    }

    public static void setIconFoodPref(final boolean isChecked) {
        settingEditor.putBoolean("displayFood", isChecked).commit();
    }

    public static boolean getIconFoodPref() {
        return settingPrefs.getBoolean("displayFood", true);
    }

    public static void setIconTransitPref(final boolean isChecked) {
        settingEditor.putBoolean("displayTransit", isChecked).commit();
    }

    public static boolean getIconTransitPref() {
        return settingPrefs.getBoolean("displayTransit", true);
    }

    public static void setIconGasStationPref(final boolean isChecked) {
        settingEditor.putBoolean("displayGasStation", isChecked).commit();
    }

    public static boolean getIconGasStationPref() {
        return settingPrefs.getBoolean("displayGasStation", true);
    }

    public static void setIconParkingPref(final boolean isChecked) {
        settingEditor.putBoolean("displayParking", isChecked).commit();
    }

    public static boolean getIconParkingPref() {
        return settingPrefs.getBoolean("displayParking", true);
    }

    public static void setIconOtherCarServicePref(final boolean isChecked) {
        settingEditor.putBoolean("displayOtherCarService", isChecked).commit();
    }

    public static boolean getIconOtherCarServicePref() {
        return settingPrefs.getBoolean("displayOtherCarService", true);
    }

    public static void setIconShoppingPref(final boolean isChecked) {
        settingEditor.putBoolean("displayShopping", isChecked).commit();
    }

    public static boolean getIconShoppingPref() {
        return settingPrefs.getBoolean("displayShopping", true);
    }

    public static void setIconMedicalPref(final boolean isChecked) {
        settingEditor.putBoolean("displayMedicalService", isChecked).commit();
    }

    public static boolean getIconMedicalPref() {
        return settingPrefs.getBoolean("displayMedicalService", true);
    }

    public static void setIconTravelPref(final boolean isChecked) {
        settingEditor.putBoolean("displayTravel", isChecked).commit();
    }

    public static boolean getIconTravelPref() {
        return settingPrefs.getBoolean("displayTravel", true);
    }

    public static void setIconOtherPref(final boolean isChecked) {
        settingEditor.putBoolean("displayOthers", isChecked).commit();
    }

    public static boolean getIconOtherPref() {
        return settingPrefs.getBoolean("displayOthers", true);
    }

    /**
     * Color type is stored as an int; getMapColorType returns 2 when unset.
     */
    public static void setMapColorType(int colorType) {
        settingEditor.putInt("naviColorType", colorType).commit();
    }

    public static int getMapColorType() {
        return settingPrefs.getInt("naviColorType", 2);
    }

    /**
     * The caller supplies the key, so separate routing profiles can keep separate modes; the
     * getter returns 0 for a key never written.
     */
    public static void setRoutingMode_routingMode(String currentRoutingMode,
        int routingMode) {
        settingEditor.putInt(currentRoutingMode, routingMode).commit();
    }

    public static int getRoutingMode_routingMode(String currentRoutingMode) {
        final int value = settingPrefs.getInt(currentRoutingMode, 0);
        return value;
    }

    public static void setRoutingMode_vehicleType(String currentVehicleType,
        String vehicleType) {
        settingEditor.putString(currentVehicleType, vehicleType).commit();
    }

    /**
     * The Context argument is not used; the value comes from the shared handle and defaults to a
     * fixed literal string when the key is absent.
     */
    public static String getRoutingMode_vehicleType(Context ctx,
        String currentVehicleType) {
        final String value = settingPrefs.getString(currentVehicleType, "\u6c7d\u8eca");
        return value;
    }

    /**
     * The caller-supplied key holds the avoid-cost flag for one routing profile, defaulting to
     * false in the getter.
     */
    public static void setRoutingMode_avoidCost(String currentAvoidStatus,
        boolean isAvoidCost) {
        settingEditor.putBoolean(currentAvoidStatus, isAvoidCost).commit();
    }

    public static boolean getRoutingMode_avoidCost(String currentAvoidStatus) {
        return settingPrefs.getBoolean(currentAvoidStatus, false);
    }

    /**
     * Writes both coordinates as decimal strings through Double.toString in one commit, for
     * example 25.033 becomes "25.033", which keeps full double precision that a float key would
     * lose.
     */
    public static void setLastLocation(Context context, double latitude, double longitude) {
        SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(
            context, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_LAST_LOCATION_LAT, Double.toString(latitude));
        editor.putString(PREF_LAST_LOCATION_LON, Double.toString(longitude));
        editor.commit();
    }

    /**
     * Reads the string form back in multi-process mode. An absent key gives "" and the method
     * returns 0.0; a string that fails to parse is logged and also yields 0.0.
     */
    public static double getLastLocationLat(Context context) {
        final String latStr = SettingsManager.getSharedPreferencesMutilProcess(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getString(PREF_LAST_LOCATION_LAT, "");
        double lat = 0.0;
        try {
            // Skipping the empty string avoids a NumberFormatException on the very first launch
            // before any location was saved.
            if (!latStr.isEmpty()) {
                lat = Double.valueOf(latStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lat;
    }

    /**
     * Same parsing as getLastLocationLat for the longitude key: empty or unparsable text yields
     * 0.0.
     */
    public static double getLastLocationLon(Context context) {
        final String lonStr = SettingsManager.getSharedPreferencesMutilProcess(context,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getString(PREF_LAST_LOCATION_LON, "");
        double lon = 0.0;
        try {
            if (!lonStr.isEmpty()) {
                lon = Double.valueOf(lonStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lon;
    }

    /**
     * Hardware ids are kept in the register file under key names from SettingDefaultValue; the
     * chained apply schedules the write, and the following commit flushes it synchronously.
     */
    public static void setHardwareId_fullwifiMac(Context ctx, String hardwareId) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
        editor.putString(SettingDefaultValue.HARDWARE_WIFI_FULL_MAC_ADDRESS, hardwareId).apply();
        editor.commit();
    }

    /**
     * Returns null rather than an empty string when the id was never saved, so callers can tell an
     * absent id from a stored empty one.
     */
    public static String getHardwareId_fullwifiMac(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_REGISTER);
        return preference.getString(SettingDefaultValue.HARDWARE_WIFI_FULL_MAC_ADDRESS, null);
    }

    public static void setHardwareId_shorterwifiMac(Context ctx, String hardwareId) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
        editor.putString(SettingDefaultValue.HARDWARE_WIFI_SHORTER_MAC_ADDRESS, hardwareId).apply();
        editor.commit();
    }

    public static String getHardwareId_shorterwifiMac(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_REGISTER);
        return preference.getString(SettingDefaultValue.HARDWARE_WIFI_SHORTER_MAC_ADDRESS, null);
    }

    public static void setHardwareId_internalSd(Context ctx, String hardwareId) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
        editor.putString(SettingDefaultValue.HARDWARE_INTERNAL_SD_ID, hardwareId).apply();
        editor.commit();
    }

    public static String getHardwareId_internalSd(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_REGISTER);
        return preference.getString(SettingDefaultValue.HARDWARE_INTERNAL_SD_ID, null);
    }

    public static void setHardwareId_imei(Context ctx, String hardwareId) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
        editor.putString(SettingDefaultValue.HARDWARE_IMEI, hardwareId).apply();
        editor.commit();
    }

    public static String getHardwareId_imei(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_REGISTER);
        return preference.getString(SettingDefaultValue.HARDWARE_IMEI, null);
    }

    public static void setHardwareId_serial(Context ctx, String hardwareId) {
        SharedPreferences.Editor editor =
            SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
        editor.putString(SettingDefaultValue.HARDWARE_SERIAL_ID, hardwareId).apply();
        editor.commit();
    }

    public static String getHardwareId_serial(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
            SettingsManager.PREFS_NAME_REGISTER);
        return preference.getString(SettingDefaultValue.HARDWARE_SERIAL_ID, null);
    }

    /**
     * Copies the target's name, X, Y and road id into the multi-process common file in one commit.
     */
    public static void setTargetBackupDest(Context ctx, TargetPoint target) {
        SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_TARGET_BACKUP_DEST_NAME, target.getTargetName());
        editor.putInt(PREF_TARGET_BACKUP_DEST_LON, target.getEvvovoX());
        editor.putInt(PREF_TARGET_BACKUP_DEST_LAT, target.getEvvovoY());
        editor.putInt(PREF_TARGET_BACKUP_DEST_ROAD_ID, target.getRoadId());
        editor.commit();
    }

    /**
     * Rebuilds a TargetPoint only when both X and Y are non-zero; for example stored X 0 and Y
     * 5000 returns null, as does a file where nothing was ever saved.
     */
    public static TargetPoint getTargetBackupDest(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS);
        TargetPoint target = null;
        String targetName = preference.getString(PREF_TARGET_BACKUP_DEST_NAME, "");
        int evvovoX = preference.getInt(PREF_TARGET_BACKUP_DEST_LON, 0);
        int evvovoY = preference.getInt(PREF_TARGET_BACKUP_DEST_LAT, 0);
        int roadId = preference.getInt(PREF_TARGET_BACKUP_DEST_ROAD_ID, 0);
        if (evvovoX != 0 && evvovoY != 0) {
            target = new TargetPoint(evvovoX, evvovoY, roadId, targetName);
        }
        return target;
    }

    /**
     * Midpoint counterpart of setTargetBackupDest, using its own four keys.
     */
    public static void setTargetBackupMid(Context ctx, TargetPoint target) {
        SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putString(PREF_TARGET_BACKUP_MID_NAME, target.getTargetName());
        editor.putInt(PREF_TARGET_BACKUP_MID_LON, target.getEvvovoX());
        editor.putInt(PREF_TARGET_BACKUP_MID_LAT, target.getEvvovoY());
        editor.putInt(PREF_TARGET_BACKUP_MID_ROAD_ID, target.getRoadId());
        editor.commit();
    }

    /**
     * Returns null unless both coordinates are non-zero, the same rule as getTargetBackupDest.
     */
    public static TargetPoint getTargetBackupMid(Context ctx) {
        SharedPreferences preference = SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS);
        TargetPoint target = null;
        String targetName = preference.getString(PREF_TARGET_BACKUP_MID_NAME, "");
        int evvovoX = preference.getInt(PREF_TARGET_BACKUP_MID_LON, 0);
        int evvovoY = preference.getInt(PREF_TARGET_BACKUP_MID_LAT, 0);
        int roadId = preference.getInt(PREF_TARGET_BACKUP_MID_ROAD_ID, 0);
        if (evvovoX != 0 && evvovoY != 0) {
            target = new TargetPoint(evvovoX, evvovoY, roadId, targetName);
        }
        return target;
    }

    /**
     * Stores one of the DEMO_STATUS values in the multi-process file; the getter returns 0
     * (DEMO_STATUS_DO_NOTHING) when unset.
     */
    public static void setBackupDemoStatus(Context ctx, int status) {
        SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
        editor.putInt(PREF_TARGET_DEMO_STATUS, status);
        editor.commit();
    }

    public static int getBackupDemoStatus(Context ctx) {
        return SettingsManager.getSharedPreferencesMutilProcess(ctx,
            SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(PREF_TARGET_DEMO_STATUS, 0);
    }

    /**
     * Oil price data and its update time share the common file; a stored time of -1 from the
     * getter means no update was ever recorded.
     */
    public static class OilPrice {
        private final static String PREF_OIL_PRICE_DATA = "oil_price_data";
        private final static String PREF_OIL_PRICE_LAST_UPDATED = "oil_price_data_last_updated";

        public static void setOilPriceUpdateTime(Context ctx, long updateTime) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putLong(PREF_OIL_PRICE_LAST_UPDATED, updateTime);
            editor.commit();
        }

        public static long getOilPriceUpdateTime(Context ctx) {
            return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getLong(PREF_OIL_PRICE_LAST_UPDATED, -1);
        }

        public static void setOilPriceUpdateData(Context ctx, String oilPriceRawData) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_OIL_PRICE_DATA, oilPriceRawData);
            editor.commit();
        }

        public static String getOilPriceUpdateData(Context ctx) {
            return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getString(PREF_OIL_PRICE_DATA, "");
        }
    }

    /**
     * Trip-planning state in the common file, opened directly with MODE_PRIVATE. Plan id lists and
     * raw plan details are kept as opaque strings that default to empty.
     */
    public static class Trip {

        private static final String PREF_TRIP_MEMBER_REDOWNLOAD_PLAN_ID =
            "trip_member_redownload_planId";
        private static final String PREF_TRIP_SUGGEST_REDOWNLOAD_PLAN_ID =
            "trip_suggest_redownload_planId";
        private static final String PREF_TRIP_MEMBER_NEED_UPLOAD_PLAN_ID =
            "trip_member_need_upload_planId";
        private static final String PREF_TRIP_HAS_SYNC_MEMBER_TRIP_ONCE =
            "trip_has_sync_member_trip_once";
        private static final String PREF_TRIP_SET_CREATE_POI_STRING =
            "trip_set_crate_poi_string";
        private final static String PREF_TRIP_HAS_GET_SERVER_SUGGEST_LIST =
            "trip_has_get_server_suggest_list";
        private static final String PREF_TRIP_GET_CURRENT_EDIT_OR_CREATE_PLAN_ID =
            "trip_get_current_edit_or_create_plan_id";
        private static final String PREF_TRIP_CURRENT_EDIT_ORININAL_RAW_PLAN_DETAIL =
            "trip_get_current_edit_original_raw_plan_detail";
        private static final String PREF_TRIP_CURRENT_SELECTED_PAGE_INDEX =
            "trip_current_selected_page_index";
        private static final String PREF_TRIP_PREVIEWS_CURRENT_PLAN_ID =
            "trip_previews_current_plan_id";

        /**
         * The sync-once flag defaults to false, so a member's trips count as not yet synced until
         * true is stored.
         */
        public static void setSyncMemberTripOnce(Context context, boolean isSync) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putBoolean(PREF_TRIP_HAS_SYNC_MEMBER_TRIP_ONCE, isSync).commit();
        }

        public static boolean hasSyncMemberTripOnce(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            boolean result = mPref.getBoolean(PREF_TRIP_HAS_SYNC_MEMBER_TRIP_ONCE, false);
            return result;
        }

        /**
         * Stores the id string given as-is; getMeberRedownloadPlanId returns "" when nothing is
         * pending.
         */
        public static void setMemberRedownloadPlanIds(Context context, String passcode) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_MEMBER_REDOWNLOAD_PLAN_ID, passcode).commit();
        }

        public static String getMeberRedownloadPlanId(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_MEMBER_REDOWNLOAD_PLAN_ID, "");
            return result;
        }

        public static void setSuggestRedownloadPlanIds(Context context, String id) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_SUGGEST_REDOWNLOAD_PLAN_ID, id).commit();
        }

        public static String getSuggestRedownloadPlanIds(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_SUGGEST_REDOWNLOAD_PLAN_ID, "");
            return result;
        }

        public static void setMemberNeedUploadIds(Context context, String passcode) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_MEMBER_NEED_UPLOAD_PLAN_ID, passcode).commit();
        }

        public static String getMemberNeedUploadIds(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_MEMBER_NEED_UPLOAD_PLAN_ID, "");
            return result;
        }

        /**
         * Defaults to false in hasGetSuggestListWhenAppStartOnce until true is stored.
         */
        public static void setGetSuggestListWhenAppStartOnce(Context context, boolean haveList) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putBoolean(PREF_TRIP_HAS_GET_SERVER_SUGGEST_LIST, haveList).commit();
        }

        public static boolean hasGetSuggestListWhenAppStartOnce(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            boolean result =
                mPref.getBoolean(PREF_TRIP_HAS_GET_SERVER_SUGGEST_LIST, false);
            return result;
        }

        /**
         * Saves a prepared POI string for upload; the getter returns "" when none is pending.
         */
        public static void setCratePoiString(Context context, String uploadPlanString) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_SET_CREATE_POI_STRING, uploadPlanString).commit();
        }

        public static String getCratePoiString(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_SET_CREATE_POI_STRING, "");
            return result;
        }

        /**
         * The current plan id and the original raw detail below are separate keys, so callers
         * updating one must update the other themselves.
         */
        public static void setCurrentEditOrCreatePlanID(Context context, String planId) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_GET_CURRENT_EDIT_OR_CREATE_PLAN_ID, planId).commit();
        }

        public static String getCurrentEditOrCreatePlanID(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_GET_CURRENT_EDIT_OR_CREATE_PLAN_ID, "");
            return result;
        }

        /**
         * Keeps the plan detail as it was before editing, as a raw string, defaulting to "".
         */
        public static void setCurrentEditOriginalRawPlanDetail(Context context, String rawPlanDeatails) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_CURRENT_EDIT_ORININAL_RAW_PLAN_DETAIL, rawPlanDeatails)
                .commit();
        }

        public static String getCurrentEditOriginalRawPlanDetail(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_CURRENT_EDIT_ORININAL_RAW_PLAN_DETAIL, "");
            return result;
        }

        /**
         * The page index returns 0 when unset.
         */
        public static void setCurrentEditPageIndex(Context context, int pageIndex) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putInt(PREF_TRIP_CURRENT_SELECTED_PAGE_INDEX, pageIndex).commit();
        }

        public static int getCurrentEditPageIndex(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            int result = mPref.getInt(PREF_TRIP_CURRENT_SELECTED_PAGE_INDEX, 0);
            return result;
        }

        public static void setTripPreviewCurrentPlanId(Context context, String planId) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_TRIP_PREVIEWS_CURRENT_PLAN_ID, planId).commit();
        }

        public static String getTripPreviewCurrentPlanId(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_TRIP_PREVIEWS_CURRENT_PLAN_ID, "");
            return result;
        }

    }

    /**
     * Registration status, phone, auth key, server and expiry times and remaining days, stored as
     * strings in the register file.
     */
    public static class Register {

        /**
         * Empties the five core registration strings one commit at a time. The remaining-day,
         * official 30-day and come-from-where values are left as they are.
         */
        public static void cleanGoogleQpData(Context ctx) {
            setRegisterStatus(ctx, "");
            setRegisterPhoneNumber(ctx, "");
            setRegisterAuthKey(ctx, "");
            setRegisterServerTime(ctx, "");
            setRegisterExpiredTime(ctx, "");
        }

        /**
         * Uses the key string itself as the preferences file name, so this value lives in a file
         * of its own rather than in PREFS_NAME_REGISTER, and the getter must open the same file.
         */
        public static void setRegisterComeFromWhere(Context ctx, int comefromwhere) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx,
                    SettingsManager.PREF_REGISTER_COME_FROM_WHERE).edit();
            editor.putInt(PREF_REGISTER_COME_FROM_WHERE, comefromwhere);
            editor.commit();
        }

        public static int getRegisterComeFromWhere(Context ctx) {
            int result;
            // Returns 9 when nothing has been stored.
            result =
                SettingsManager.getSharedPreferences(ctx,
                    SettingsManager.PREF_REGISTER_COME_FROM_WHERE).getInt(PREF_REGISTER_COME_FROM_WHERE,
                    9);
            return result;
        }

        /**
         * Each getter here returns "" when its key is absent, so an empty result means unset or
         * cleared by cleanGoogleQpData.
         */
        public static String getRegisterStatus(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_STATUS, "");
            return result;
        }

        public static void setRegisterStatus(Context ctx, String key) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_STATUS, key);
            editor.commit();
        }

        public static String getRegisterPhoneNumber(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_PHONENUMBER, "");
            return result;
        }

        public static void setRegisterPhoneNumber(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_PHONENUMBER, phone);
            editor.commit();
        }

        public static String getRegisterAuthKey(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_AUTH_KEY,
                    "");
            return result;
        }

        public static void setRegisterAuthKey(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_AUTH_KEY, phone);
            editor.commit();
        }

        public static String getRegisterServerTime(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_SERVER_TIME,
                    "");
            return result;
        }

        public static void setRegisterServerTime(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_SERVER_TIME, phone);
            editor.commit();
        }

        public static String getRegisterExpiredTime(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_EXPIRED_TIME,
                    "");
            return result;
        }

        public static void setRegisterExpiredTime(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_EXPIRED_TIME, phone);
            editor.commit();
        }

        /**
         * The remaining-day count is stored and returned as text, so callers parse it themselves;
         * absent gives "".
         */
        public static String getStdRemainDay(Context ctx) {
            String result;
            SharedPreferences preference =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER);

            result = preference.getString(SettingsManager.PREF_STD_REMAIN_DAY, "");

            return result;
        }

        public static void setStdRemainDay(Context ctx, String days) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(SettingsManager.PREF_STD_REMAIN_DAY, days);
            editor.commit();
        }

        /**
         * The official 30-day server and expiry times use their own keys, separate from the
         * general server and expiry times.
         */
        public static String getOfficial30DaysRegisterServerTime(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_OFFICIAL_30_DAYS_SERVER_TIME,
                    "");
            return result;
        }

        public static void setOfficial30DaysRegisterServerTime(Context ctx, String serverDate) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_OFFICIAL_30_DAYS_SERVER_TIME, serverDate);
            editor.commit();
        }

        public static String getOfficial30DaysRegisterExpiredTime(Context ctx) {
            String result;
            result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                    PREF_REGISTER_OFFICIAL_30_DAYS_EXPIRED_TIME,
                    "");
            return result;
        }

        public static void setOfficial30DaysRegisterExpiredTime(Context ctx, String expieredDate) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_REGISTER_OFFICIAL_30_DAYS_EXPIRED_TIME, expieredDate);
            editor.commit();
        }

        /**
         * Reminder flags for remaining-day thresholds, all in the register file and all defaulting
         * to true until set false.
         */
        public static class HamiRemind {
            static final String PREF_REMAIN_DAY_LESS_THAN_10DAY = "RemainDayLessThan10Day";

            public static boolean isRemainDayLessThan10Day(Context ctx) {

                boolean result;
                result =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getBoolean(
                        PREF_REMAIN_DAY_LESS_THAN_10DAY, true);
                return result;
            }

            public static void setRemainDayLessThan10Day(Context ctx, boolean bRemind) {
                SharedPreferences.Editor editor =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
                editor.putBoolean(PREF_REMAIN_DAY_LESS_THAN_10DAY, bRemind);
                editor.commit();
            }

            static final String PREF_REMAIN_DAY_LESS_THAN_20DAY = "RemainDayLessThan20Day";

            public static boolean isRemainDayLessThan20Day(Context ctx) {

                boolean result;
                result =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getBoolean(
                        PREF_REMAIN_DAY_LESS_THAN_20DAY, true);
                return result;
            }

            public static void setRemainDayLessThan20Day(Context ctx, boolean bRemind) {
                SharedPreferences.Editor editor =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
                editor.putBoolean(PREF_REMAIN_DAY_LESS_THAN_20DAY, bRemind);
                editor.commit();
            }

            static final String PREF_REMAIN_DAY_LESS_THAN_30DAY = "RemainDayLessThan30Day";

            public static boolean isRemainDayLessThan30Day(Context ctx) {

                boolean result;
                result =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getBoolean(
                        PREF_REMAIN_DAY_LESS_THAN_30DAY, true);
                return result;
            }

            public static void setRemainDayLessThan30Day(Context ctx, boolean bRemind) {
                SharedPreferences.Editor editor =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
                editor.putBoolean(PREF_REMAIN_DAY_LESS_THAN_30DAY, bRemind);
                editor.commit();
            }
        }

        /**
         * Its key strings equal the outer PREF_REGISTER_SERVER_TIME and PREF_REGISTER_EXPIRED_TIME
         * and use the same register file, so these accessors read and write the same values as
         * Register's server and expiry time accessors.
         */
        public static class TrialDay {
            static final String PREF_REGISTER_SERVER_TIME = "RegisterServerTime";

            public static String getCommonServerTime(Context ctx) {
                String result;
                result =
                    getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                        PREF_REGISTER_SERVER_TIME,
                        "");
                return result;
            }

            public static void setCommonServerTime(Context ctx, String serverDate) {
                SharedPreferences.Editor editor =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
                editor.putString(PREF_REGISTER_SERVER_TIME, serverDate);
                editor.commit();
            }

            static final String PREF_REGISTER_EXPIRED_TIME = "RegisterExpiredTime";

            public static String getCommonExpiredTime(Context ctx) {
                String result;
                result =
                    getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(
                        PREF_REGISTER_EXPIRED_TIME,
                        "");
                return result;
            }

            public static void setCommonExpiredTime(Context ctx, String expieredDate) {
                SharedPreferences.Editor editor =
                    SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
                editor.putString(PREF_REGISTER_EXPIRED_TIME, expieredDate);
                editor.commit();
            }
        }
    }

    /**
     * Stores a per-device encoded string as a success marker and checks it by re-encoding and
     * comparing, so a marker copied from another device's data does not match.
     */
    public static class BaseAuth {
        public static final String PREFS_NAME_COMMON_SETTINGS_AUTH = "Auth_common_settings";

        /**
         * Fixed input passed to Encoder.getStringEncodeByImei when building the marker.
         */
        static final String ENCODE_KEY = "hamiversion";

        /**
         * Writing null through putString removes the key in SharedPreferences, so getSuccess later
         * reads null and returns false.
         */
        private static void clearSuccess(Context context, String PREF_KEY) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS_AUTH, Context.MODE_PRIVATE);

            mPref.edit().putString(PREF_KEY, null).commit();
        }

        /**
         * Encodes first, then writes; if the encoder throws ImeiEmptyException the exception is
         * logged and nothing is stored.
         */
        private static void setSuccess(Context context, String PREF_KEY) {
            try {
                String encodeString = getEncodeString(context);
                SharedPreferences mPref =
                    context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS_AUTH, Context.MODE_PRIVATE);

                mPref.edit().putString(PREF_KEY, encodeString).commit();
            } catch (ImeiEmptyException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the stored marker and recomputes the expected one. A missing key gives false;
         * otherwise the result is true only when both strings are equal.
         */
        private static boolean getSuccess(Context context, String PREF_KEY) {
            String encodeStringInPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS_AUTH, Context.MODE_PRIVATE)
                    .getString(PREF_KEY, null);

            String encodeString = "";
            try {
                // If encoding fails here, encodeString keeps its empty initial value and the
                // comparison runs against it.
                encodeString = getEncodeString(context);
            } catch (ImeiEmptyException e) {
                e.printStackTrace();
            }

            boolean isSuccess = false;
            if (encodeStringInPref != null) {
                isSuccess = encodeStringInPref.equals(encodeString);
            }

            return isSuccess;
        }

        /**
         * Delegates to Encoder with ENCODE_KEY; the result depends on the device identity the
         * encoder reads.
         */
        private static String getEncodeString(Context context) throws ImeiEmptyException {
            return Encoder.getStringEncodeByImei(context, ENCODE_KEY);
        }
    }

    /**
     * This and the similar auth classes below each bind one key to BaseAuth's set, get and clear,
     * all in the Auth_common_settings file.
     */
    public static class GoogleStdN5HamiPassAuth {
        public static final String PREF_GOOGLE_STD_HAMI_PASS_SUCCESS =
            "GoogleStdN5hamiPassAuthSuccess";

        public static boolean getGoogleStdN5HamiPassSuccess(Context context) {
            return BaseAuth.getSuccess(context, PREF_GOOGLE_STD_HAMI_PASS_SUCCESS);
        }

        public static void setGoogleStdN5HamiPassSuccess(Context context) {
            BaseAuth.setSuccess(context, PREF_GOOGLE_STD_HAMI_PASS_SUCCESS);
        }

        public static void clearGoogleStdN5HamiPassSuccess(Context context) {
            BaseAuth.clearSuccess(context, PREF_GOOGLE_STD_HAMI_PASS_SUCCESS);
        }
    }

    public static class GoogleStdQpAuth {
        public static final String PREF_GOOGLE_STD_QP_SUCCESS = "GoogleStdQpSuccess";

        public static boolean getGoogleStdQpSuccess(Context context) {
            return BaseAuth.getSuccess(context, PREF_GOOGLE_STD_QP_SUCCESS);
        }

        public static void setGoogleStdQpSuccess(Context context) {
            BaseAuth.setSuccess(context, PREF_GOOGLE_STD_QP_SUCCESS);
        }

        public static void clearGoogleStdQpSuccess(Context context) {
            BaseAuth.clearSuccess(context, PREF_GOOGLE_STD_QP_SUCCESS);
        }
    }

    public static class GoogleStdMatsuAuth {
        public static final String PREF_GOOGLE_STD_MATSU_SUCCESS = "GoogleStdMatsuSuccess";

        public static boolean getGoogleStdMatsuSuccess(Context context) {
            return BaseAuth.getSuccess(context, PREF_GOOGLE_STD_MATSU_SUCCESS);
        }

        public static void setGoogleStdMatsuSuccess(Context context) {
            BaseAuth.setSuccess(context, PREF_GOOGLE_STD_MATSU_SUCCESS);
        }

        public static void clearGoogleStdMatsuSuccess(Context context) {
            BaseAuth.clearSuccess(context, PREF_GOOGLE_STD_MATSU_SUCCESS);
        }

        /**
         * Both NFC keys below hold the same string, and both use the register file, so
         * setNfcCheckSum overwrites the tag id and each getter returns whichever was written last.
         * They do not collide with the success marker, which lives in the auth file.
         */
        public final static String PREF_NFC_TAG_ID = "GoogleStdMatsuSuccess";

        public static String getNfcTagId(Context ctx) {
            String result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(PREF_NFC_TAG_ID,
                    "");
            return result;
        }

        public static void setNfcTagId(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_NFC_TAG_ID, phone);
            editor.commit();
        }

        public final static String PREF_NFC_CHECK_SUM = "GoogleStdMatsuSuccess";

        public static String getNfcCheckSum(Context ctx) {
            String result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).getString(PREF_NFC_CHECK_SUM,
                    "");
            return result;
        }

        public static void setNfcCheckSum(Context ctx, String phone) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_NFC_CHECK_SUM, phone);
            editor.commit();
        }

    }

    /**
     * Marker-only auth without a clear method; HamiAuthN5 below uses its own key so the two
     * markers are independent.
     */
    public static class HamiAuth {
        public static final String PREF_HAMI_SUCCESS = "HamiSuccess";

        public static void setHamiSuccess(Context context) {
            BaseAuth.setSuccess(context, PREF_HAMI_SUCCESS);
        }

        public static boolean getHamiSuccess(Context context) {
            return BaseAuth.getSuccess(context, PREF_HAMI_SUCCESS);
        }
    }

    public static class HamiAuthN5 {
        public static final String PREF_HAMI_SUCCESS = "HamiN5Success";

        public static void setHamiN5Success(Context context) {
            BaseAuth.setSuccess(context, PREF_HAMI_SUCCESS);
        }

        public static boolean getHamiN5Success(Context context) {
            return BaseAuth.getSuccess(context, PREF_HAMI_SUCCESS);
        }
    }

    /**
     * Keys for the N5 registration file, which has the same name as PREFS_REGISTRATION.
     */
    public static class RegisterN5 {
        public static final String PREF_AUTHKEY = "wsAuthKey";
        public static final String PREF_AUTH_NUMBER = "strAuthNumber";
        public static final String PREF_CHECK_LICENSE_COPYRIGHT = "check_license_copyright";
        public static final String PREF_IMEI = "strIMEI";
        public static final String PREF_LICENSE = "license";
        public static final String PREF_N3_AUTH_CODE = "strVRAuthCode";
        public static final String PREF_N3_VR_ACTIVE_CODE = "strVRActiveCode";
        public static final String PREF_PASSWORD = "wsPassword";
        public static final String PREF_SCRATCH_CARD_ACTIVE_CODE = "scratchCardActiveCode";
        public static final String PREF_SCRATCH_CARD_IMEI_ADD_CHECKSUM = "scratchCardImeiAddCheckSum";
        public static final String PREF_SCRATCH_CARD_SERIES_NUMBER = "scratchCardSeriesNumber";
        public static final String PREF_USERNAME = "wsUserName";
        public static final String PREF_VERIFYNUMBER = "strVerifyNumber";

        /**
         * Parameter order is IMEI, auth number, verify number, while setRegisterInfo2 takes IMEI,
         * verify number, auth number, so arguments must be matched to each signature.
         */
        public static void setRegisterInfo1(Context context, String strIMEI, String strAuthNum6,
            String strVerifyNumber) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_IMEI, strIMEI).putString(PREF_AUTH_NUMBER, strAuthNum6)
                .putString(PREF_VERIFYNUMBER, strVerifyNumber).commit();
            editor.commit();
        }

        /**
         * Stores the IMEI as the user name, the verify number as the password and the auth number
         * as the auth key.
         */
        public static void setRegisterInfo2(Context context, String strIMEI, String strVerifyNumber,
            String strAuthNum6) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_USERNAME, strIMEI).putString(PREF_PASSWORD, strVerifyNumber)
                .putString(PREF_AUTHKEY, strAuthNum6).commit();
            editor.commit();
        }

        /**
         * Writes both scratch-card values together.
         */
        public static void setSoftMobileAppScratchCard(Context context, String seriesNumber, String activeCode) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_SCRATCH_CARD_SERIES_NUMBER, seriesNumber)
                .putString(PREF_SCRATCH_CARD_ACTIVE_CODE, activeCode).commit();
            editor.commit();
        }

        /**
         * Writes empty strings instead of removing keys; the getters default to "" too, so cleared
         * and never-set cards read the same.
         */
        public static void clearSoftMobileAppScratchCard(Context context) {
            setSoftMobileAppScratchCard(context, "", "");
        }

        public static String getSoftMobileAppScratchCardActiveCode(Context context) {
            String result = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_SCRATCH_CARD_ACTIVE_CODE, "");
            return result;
        }

        public static String getSoftMobileAppScratchCardSeriesNumber(Context context) {
            String result = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_SCRATCH_CARD_SERIES_NUMBER, "");
            return result;
        }

        public static String getSoftMobileAppScratchCardImeiWithCheckSum(Context context) {
            String result = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_SCRATCH_CARD_IMEI_ADD_CHECKSUM, "");
            return result;
        }

        /**
         * Returns the auth number saved by setRegisterInfo1, or "" if none.
         */
        public static String getRegisterAuthNumber(Context context) {
            String authKey = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_AUTH_NUMBER, "");
            return authKey;
        }

        public static String getRegisterVerifyNumber(Context context) {
            String authKey = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_VERIFYNUMBER, "");
            return authKey;
        }

        /**
         * Defaults to false until setCheckedCopyRight stores true.
         */
        public static boolean hasCheckedCopyRight(Context context) {
            boolean hasChecked = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getBoolean(PREF_CHECK_LICENSE_COPYRIGHT, false);
            return hasChecked;
        }

        public static void setCheckedCopyRight(Context context, boolean hasChecked) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putBoolean(PREF_CHECK_LICENSE_COPYRIGHT, hasChecked);
            editor.commit();
        }

        public static String getN3VRActiveCode(Context context) {
            String authKey = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_N3_VR_ACTIVE_CODE, "");
            return authKey;
        }

        public static String getN3VRAuthCode(Context context) {
            String authKey = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).getString(PREF_N3_AUTH_CODE, "");
            return authKey;
        }
    }

    /**
     * Update flags live in their own file, NaviKing2_DBUpdate, so clearAll does not reset them;
     * both default to false.
     */
    public static class DBUpdate {
        final static String PREF_HAS_NEW_VR_DATA = "hasNewVRData";
        final static String PREF_HAS_NEW_MAP_DATA = "hasNewMapData";
        final static String PREFS_NAME_DBUPDATE = "NaviKing2_DBUpdate";

        public static boolean hasNewVRData(Context ctx) {
            boolean result;
            result =
                SettingsManager.getSharedPreferences(ctx, PREFS_NAME_DBUPDATE).getBoolean(
                    PREF_HAS_NEW_VR_DATA,
                    false);
            return result;
        }

        public static void setNewVRData(Context ctx, boolean bRemind) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(ctx, PREFS_NAME_DBUPDATE).edit();
            editor.putBoolean(PREF_HAS_NEW_VR_DATA, bRemind);
            editor.commit();
        }

        public static boolean hasNewMapData(Context ctx) {
            boolean result;
            result =
                SettingsManager.getSharedPreferences(ctx, PREFS_NAME_DBUPDATE).getBoolean(
                    PREF_HAS_NEW_MAP_DATA, false);
            return result;
        }

        public static void setNewMapData(Context ctx, boolean bRemind) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(ctx, PREFS_NAME_DBUPDATE).edit();
            editor.putBoolean(PREF_HAS_NEW_MAP_DATA, bRemind);
            editor.commit();
        }
    }

    /**
     * City filter name and index are saved together so they stay consistent.
     */
    public static class CityFilter {
        static final String PREF_CITY_FILTER_CITY_NAME = "cityFilterCityName";
        static final String PREF_CITY_FILTER_CITY_IDX = "cityFilterCityIdx";
        static final String PREF_UPLOAD_INVALID_ADDRESS_CITY_TOWN_NAME
            = "uploadInvalidAddressCityTown";

        public static void setCityFilter(Context ctx, String cityName, int cityIdx) {
            final SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_CITY_FILTER_CITY_NAME, cityName);
            editor.putInt(PREF_CITY_FILTER_CITY_IDX, cityIdx);
            editor.commit();
        }

        /**
         * Falls back to the localized all_city_town string resource when no city is stored, which
         * is also the value clear() writes.
         */
        public static String getCityName(Context ctx) {
            SharedPreferences preference =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

            String result = preference.getString(PREF_CITY_FILTER_CITY_NAME,
                ctx.getString(R.string.all_city_town));

            return result;
        }

        /**
         * Returns -1 when unset, matching the index clear() writes.
         */
        public static int getCityIndex(Context ctx) {
            final int result = getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(PREF_CITY_FILTER_CITY_IDX, -1);
            return result;
        }

        public static void setUploadInvaildString(Context ctx, String cityName) {
            final SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_UPLOAD_INVALID_ADDRESS_CITY_TOWN_NAME, cityName);
            editor.commit();
        }

        public static String getUploadInvaildString(Context ctx) {
            SharedPreferences preference =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

            String result = preference.getString(PREF_UPLOAD_INVALID_ADDRESS_CITY_TOWN_NAME,
                ctx.getString(R.string.all_city_town));
            return result;
        }

        /**
         * Resets the city filter to the all-cities label with index -1 and resets the upload
         * string to the same label; afterwards the getters return the same values as on a fresh
         * install.
         */
        public static void clear(Context ctx) {
            final String defaultValue = ctx.getString(R.string.all_city_town);
            setCityFilter(ctx, defaultValue, -1);
            setUploadInvaildString(ctx, defaultValue);
        }
    }

    /**
     * Member-settings sync flag, defaulting to false until set.
     */
    public static class A5i3DPlus {
        static String PREF_SYNC_MEMBER_SETTINGS = "SyncMemberSettings";

        public static boolean hasSyncMemberSettingData(Context ctx) {

            boolean result;
            SharedPreferences preference =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

            result = preference.getBoolean(PREF_SYNC_MEMBER_SETTINGS, false);
            return result;
        }

        public static void setSyncMemberSettingData(Context ctx, boolean bSync) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(PREF_SYNC_MEMBER_SETTINGS, bSync);
            editor.commit();
        }
    }

    /**
     * Per-vehicle marker style indexes stored under keys built from the vehicle type; the car type
     * itself is delegated to SettingEngine.RouteOption.
     */
    public static class VehicleSetting {

        public static final String PREF_USER_SELECTED_VEHICLE_MARK_INDEX
            = "UserSelectedVehiclemarkIndex";

        public static int getCarTypeUserChoosed(Context context) {
            return SettingEngine.RouteOption.getDefaultVehicleIndex(context);
        }

        /**
         * Appends vehicle.getType() to the shared prefix, so each vehicle type keeps its own style
         * index.
         */
        static String getPrefKey(Vehicle vehicle) {
            return PREF_USER_SELECTED_VEHICLE_MARK_INDEX + vehicle.getType();
        }

        /**
         * Keeps only styles 0 to 2 for values at or above 3: for example 3 or 4 is stored as 0,
         * while 2 is stored unchanged. Values below 0 are not adjusted.
         */
        public static void setCarMarkDisplayStyleIndex(Context ctx, Vehicle vehicle, int carStyle) {
            if (carStyle >= 3) { // 重新設回預設車型
                carStyle = 0;
            }
            final String SELECTED_MARK_KEY = getPrefKey(vehicle);
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(SELECTED_MARK_KEY, carStyle);
            editor.commit();
        }

        /**
         * The default when no style is stored depends on the build: 2 when
         * DeviceHelper.IsALPINEVersion holds, otherwise 0.
         */
        public static int getCarMarkDisplayStyleIndex(Context ctx, Vehicle vehicle) {
            final String SELECTED_MARK_KEY = getPrefKey(vehicle);
            SharedPreferences preference = SettingsManager.getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS);
            final int carIdx;
            if (DeviceHelper.IsALPINEVersion(ctx)){
                carIdx = preference.getInt(SELECTED_MARK_KEY, 2);
            }
            else{
                carIdx = preference.getInt(SELECTED_MARK_KEY, 0);
            }
            return carIdx;
        }

        /**
         * Vehicle index storage is handled by SettingEngine.RouteOption per route index, not by
         * this file.
         */
        public static void setCarMarkDisplayType(Context context, int routeIndex, int carType) {
            SettingEngine.RouteOption.setVehicleIndex(context, routeIndex, carType);
        }

        public static int getCarMarkDisplayType(Context context, int routeIndex) {
            return SettingEngine.RouteOption.getVehicleIndex(context, routeIndex);
        }

    }

    /**
     * The GPS source is saved as the ordinal of MyLocationManager.GpsSource in the multi-process
     * common file, so reordering that enum's constants changes what already-saved values mean.
     */
    public static class Gps {
        public static final String JSON_KEY_USER_SELECTED_GPS_LOCATION_METHOD = "AndroidGpsLocationMethod";

        private static final String PREF_SYSTEM_LOCATION_INDEX  = "systemLocationIndex";

        /**
         * Starts from the stored ordinal, or SYSTEM's ordinal when unset, and then overrides it
         * with NMEA's ordinal when DeviceHelper.IsALPINEVersion holds, whatever was stored.
         */
        public static int getGpsSource(Context context) {
            SharedPreferences preference =
                SettingsManager.getSharedPreferencesMutilProcess(context,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS);
            int gpsSourceIndex = preference.getInt(PREF_SYSTEM_LOCATION_INDEX,
                MyLocationManager.GpsSource.SYSTEM.ordinal());
            if(DeviceHelper.IsALPINEVersion(context))
            	gpsSourceIndex = MyLocationManager.GpsSource.NMEA.ordinal();
            return gpsSourceIndex;
        }

        /**
         * Stores only the ordinal; getGpsSource returns an int that callers map back to the enum.
         */
        public static void setGpsSource(Context context, MyLocationManager.GpsSource gpsSource) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferencesMutilProcess(
                context, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(PREF_SYSTEM_LOCATION_INDEX, gpsSource.ordinal());
            editor.commit();
        }

    }

    /**
     * Key strings match the outer VR purchase keys. The id and receipt go to
     * PREFS_REGISTRATION_N5, the same file as the outer accessors, so both sets read one value;
     * the have-buy flag here uses the common file, unlike the outer hasVRPurchased.
     */
    public static class HamiVRN5 {
        private static final String PREF_PURCHASE_VR_CHECK_TIME = "purchasevrchecktime";
        private static final String PREF_PURCHASE_VR_HAVE_BUY = "purchasevrhavebuy";
        private static final String PREF_PURCHASE_VR_TIME = "purchasevrtime";
        private static final String PREF_PURCHASE_VR_TRANSACTION_ID = "purchasevrtransactionid";
        private static final String PREF_PURCHASE_VR_TRANSACTION_RECEIPT = "purchasevrtransactionreceipt";

        /**
         * The caller chooses the key; returns null when no hash was stored for it.
         */
        public static String getPurchaseMD5History(Context context, String PREF_PURCHASE_ITEM) {
            return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION_N5)
                .getString(PREF_PURCHASE_ITEM, null);
        }

        public static boolean setPurchaseMD5History(Context context, String PREF_PURCHASE_ITEM, String MD5) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_PURCHASE_ITEM, MD5);
            // Returns the result of commit, which is false if the write to disk failed.
            return editor.commit();
        }

        public static void setVRPurchaseTime(Context context, long time) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putLong(PREF_PURCHASE_VR_TIME, time);
            editor.commit();
        }

        /**
         * Purchase and check times default to -1, marking that none was recorded.
         */
        public static long getVRPurchaseTime(Context context) {
            long time = SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION_N5)
                .getLong(PREF_PURCHASE_VR_TIME, -1);
            return time;
        }

        public static void setVRPurchaseCheckTime(Context context, long time) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putLong(PREF_PURCHASE_VR_CHECK_TIME, time);
            editor.commit();
        }

        public static long getVRPurchaseCheckTime(Context context) {
            long time = SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION_N5)
                .getLong(PREF_PURCHASE_VR_CHECK_TIME, -1);
            return time;
        }

        public static void setVRPurchaseTransactionID(Context context, String id) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_PURCHASE_VR_TRANSACTION_ID, id);
            editor.commit();
        }

        public static String getVRPurchaseTransactionID(Context context) {
            String id = SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION_N5)
                .getString(PREF_PURCHASE_VR_TRANSACTION_ID, "");
            return id;
        }

        public static void setVRPurchaseTransactionReceipt(Context context, String receipt) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_REGISTRATION_N5).edit();
            editor.putString(PREF_PURCHASE_VR_TRANSACTION_RECEIPT, receipt);
            editor.commit();
        }

        public static String getVRPurchaseTransactionReceipt(Context context) {
            String time = SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_REGISTRATION_N5)
                .getString(PREF_PURCHASE_VR_TRANSACTION_RECEIPT, "");
            return time;
        }

        /**
         * Reads the common file, so this flag is independent of hasVRPurchased and is removed by
         * clearAll.
         */
        public static boolean getVRHaveBuy(Context context) {
            return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getBoolean(PREF_PURCHASE_VR_HAVE_BUY, false);
        }

        public static void setVRHaveBuy(Context context, boolean check) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(PREF_PURCHASE_VR_HAVE_BUY, check);
            editor.commit();
        }
    }

    /**
     * Beep sound type stored as an int, defaulting to DEFAULT_SOUND (0); BEEP_SOUND is 1.
     */
    public static class Vr {
        public static final String PREF_BEEP_SOUND_TYPE = "vr_beep_sound_type";

        public static final int DEFAULT_SOUND = 0;
        public static final int BEEP_SOUND = 1;

        public static final String JSON_KEY_VR_BEEP_SOUND_TYPE = "vrBeepSoundType";

        public static void setBeepSoundType(Context context, int soundtype) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(PREF_BEEP_SOUND_TYPE, soundtype);
            editor.commit();
        }

        public static int getBeepSoundType(Context context) {
            int soundType = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).getInt(PREF_BEEP_SOUND_TYPE,
                DEFAULT_SOUND);
            return soundType;
        }

    }

    /**
     * The JSON_KEY constants double as preference keys; both reminders default to true until set
     * false.
     */
    public static class AndroidPermission {
        public static final boolean DEFAULT_NEED_REMIND_SETTING_OVERLAY = true;
        public static final boolean DEFAULT_NEED_REMIND_CONTACT = true;
        public static final String JSON_KEY_NEED_REMIND_SETTING_OVERLAY = "setting_overLay";
        public static final String JSON_KEY_NEED_REMIND_CONTACT = "contact";

        public static void setNeedRemindSettingOverlay(Context context, boolean type) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(JSON_KEY_NEED_REMIND_SETTING_OVERLAY, type);
            editor.commit();
        }

        public static boolean isNeedRemindSettingOverlay(Context context) {
            boolean needRemind = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(
                JSON_KEY_NEED_REMIND_SETTING_OVERLAY,
                DEFAULT_NEED_REMIND_SETTING_OVERLAY);
            return needRemind;
        }

        public static void setNeedRemindContact(Context context, boolean type) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(JSON_KEY_NEED_REMIND_CONTACT, type);
            editor.commit();
        }

        public static boolean isNeedRemindContact(Context context) {
            final boolean needRemind = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(
                JSON_KEY_NEED_REMIND_CONTACT,
                DEFAULT_NEED_REMIND_CONTACT);
            return needRemind;
        }

    }

    /**
     * Returns 0 when no update time was stored.
     */
    public static class Tmc {
        final static String PREF_TMC_UPDATE_TIME = "TMC_UPDATE_TIME";

        public static void setTmcUpdateTime(Context ctx, long updateTime) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putLong(PREF_TMC_UPDATE_TIME, updateTime);
            editor.commit();
        }

        public static long getTmcUpdateTime(Context ctx) {
            return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getLong(PREF_TMC_UPDATE_TIME, 0);
        }
    }

    /**
     * Download choices default to -1 (the UNSELECTED constants) until the user picks a type or
     * storage; the downloading flag defaults to false.
     */
    public static class DownloadMapDb {
        public static int DOWOLOAD_TYPE_UNSELECTED = -1;
        public static int DOWOLOAD_TYPE_NORMAL = 0;
        public static int DOWOLOAD_TYPE_HIGH_SPEED = 1;

        private final static String PREF_SELECTED_DOWNLOAD_TYPE = "selected_download_type";
        private static final String PREF_SELECTED_DOWNLOAD_SDCARD = "selected_download_sdcard";
        private final static String PREF_IS_DOWNLOADING_MAP_DB = "isDownloadingMapDB";

        public static int DOWOLOAD_SDCARD_UNSELECTED = -1;
        public static int DOWOLOAD_SDCARD_INTERNAL = 0;
        public static int DOWOLOAD_SDCARD_EXTERNAL = 1;

        public static int getSelectedDownloadType(Context context) {
            SharedPreferences preference =
                SettingsManager.getSharedPreferences(context,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS);
            int downloadtype =
                preference.getInt(PREF_SELECTED_DOWNLOAD_TYPE, DOWOLOAD_TYPE_UNSELECTED);
            return downloadtype;
        }

        public static void setSelectedDownloadType(Context context, int type) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(PREF_SELECTED_DOWNLOAD_TYPE, type);
            editor.commit();
        }

        public static int getSelectedDownloadSdcard(Context context) {
            SharedPreferences preference =
                SettingsManager.getSharedPreferences(context,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS);
            int downloadtype =
                preference.getInt(PREF_SELECTED_DOWNLOAD_SDCARD, DOWOLOAD_SDCARD_UNSELECTED);
            return downloadtype;
        }

        public static void setSelectedDownloadSdcard(Context context, int type) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(PREF_SELECTED_DOWNLOAD_SDCARD, type);
            editor.commit();
        }

        public static boolean getIsDownloadingMapDB(Context context) {
            boolean isDownloadingMapDB =
                SettingsManager.getSharedPreferences(context,
                    SettingsManager.PREFS_NAME_COMMON_SETTINGS).getBoolean(PREF_IS_DOWNLOADING_MAP_DB,
                    false);
            return isDownloadingMapDB;
        }

        public static void setIsDownloadingMapDB(Context context, boolean isDownloading) {
            SharedPreferences.Editor editor = SettingsManager.getSharedPreferences(context,
                SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(PREF_IS_DOWNLOADING_MAP_DB, isDownloading);
            editor.commit();
        }
    }

    /**
     * Caches raw POI data under PREF_POI_WEB_CACHE_DATA plus the ubcode; for example ubcode "A1"
     * uses key "WebCachePOI_A1".
     */
    public static class PoiCache {
        public static void setPoiCacheData(Context ctx, String ubcode, String rawData) {
            // Both the list cache and the detail cache build the key the same way, so for the same
            // ubcode they read and write one entry.
            final String PREF_POI_UBCODE_NAME = PREF_POI_WEB_CACHE_DATA + ubcode;
            SharedPreferences.Editor editor =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_POI_UBCODE_NAME, rawData);
            editor.commit();
        }

        public static String getPoiCacheData(Context ctx, String ubcode) {
            final String PREF_POI_UBCODE_NAME = PREF_POI_WEB_CACHE_DATA + ubcode;
            String result =
                getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).getString(
                    PREF_POI_UBCODE_NAME, null);
            return result;
        }

        public static void setPoiDetailCacheData(Context ctx, String ubcode, String rawData) {
            final String PREF_POI_UBCODE_NAME = PREF_POI_WEB_CACHE_DATA + ubcode;
            SharedPreferences.Editor editor = getSharedPreferences(ctx, PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_POI_UBCODE_NAME, rawData);
            editor.commit();
        }

        public static String getPoiDetailCacheData(Context ctx, String ubcode) {
            final String PREF_POI_UBCODE_NAME = PREF_POI_WEB_CACHE_DATA + ubcode;
            String result = getSharedPreferences(ctx, PREFS_NAME_COMMON_SETTINGS).getString
                (PREF_POI_UBCODE_NAME, null);
            return result;
        }
    }

    /**
     * Declared after PoiCache but, as a static field of the outer class, it is set before
     * PoiCache's first use, since reading it triggers class initialization.
     */
    static String PREF_POI_WEB_CACHE_DATA = "WebCachePOI_";

    /**
     * The stored flag is read back with a default of false.
     */
    public static class Tester {
        static final String PREF_POI_CAN_USE_ME = "canusenavi";

        public static void setShouldBeClose(Context ctx, boolean canUseNavi) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(PREF_POI_CAN_USE_ME, canUseNavi);
            editor.commit();
        }

        public static boolean getShouldBeClose(Context ctx) {
            return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getBoolean(PREF_POI_CAN_USE_ME, false);
        }
    }

    /**
     * Copies home and office between preferences and the HomeOrOfficeDBAdapter table; type 0 is
     * home and 1 is office.
     */
    public static class HomeOrOfficeHelper {
        public static void insertHomeOrOfficeToDB(Context ctx, int typeHomeOrOffice,
            String address, String name, String region, int evvovoX, int evvovoY, int roadId) {
            // Skips empty names and zero coordinates, which is what unset preferences read as, so
            // nothing is inserted for a location that was never set.
            if (name.isEmpty() || evvovoX == 0 || evvovoY == 0) {
                return;
            }
            FavItemN3 _data = new FavItemN3();
            _data.setName(name);
            _data.setAddr(address);
            _data.setRegion(region);
            // Database rows hold WGS84 latitude and longitude converted from the map-space X and Y
            // through EvvovoApi.
            _data.setLatLon(EvvovoApi.PROJ_MaptoWGS84(evvovoX, evvovoY));
            _data.road_id = roadId;

            HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(ctx);
            HODBAdapter.insertHomeOrOffice(_data, typeHomeOrOffice);
            // Closes the adapter after each insert so each call opens and releases its own
            // connection.
            HODBAdapter.close();
        }

        /**
         * getHomeInfo and getOfficeInfo always return objects, so whether anything is inserted is
         * decided by insertHomeOrOfficeToDB's own guard.
         */
        public static void syncHomeAndOfficePrefToDB(Context ctx){
            final HomeOrOffice home = getHomeInfo(ctx);
            if (home != null) {
                insertHomeOrOfficeToDB(ctx, 0,
                    home.addr, home.name, home.region, home.evvovoX, home.evvovoY, home.roadId);
            }
            final HomeOrOffice office = getOfficeInfo(ctx);
            if (office != null) {
                insertHomeOrOfficeToDB(ctx, 1,
                    office.addr, office.name, office.region, office.evvovoX, office.evvovoY, office.roadId);
            }
        }

        /**
         * Reads both rows before closing the adapter, then writes them into preferences. The
         * setters also call insertHomeOrOfficeToDB, so each copied row is written back to the
         * database through the adapter's insert.
         */
        public static void syncHomeAndOfficeDBToPref(Context ctx) {
            final HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(ctx);
            final FavItemN3 home = HODBAdapter.getHomeFavItemN3();
            final FavItemN3 office = HODBAdapter.getOfficeFavItemN3();
            HODBAdapter.close();
            if (hasData(home)) {
                // Converts the stored WGS84 longitude and latitude back to map-space X and Y for
                // the preference keys.
                final Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(home.lon, home.lat);
                setHomeByTypeThenInfo(ctx, 0,
                    home.location, home.poiName, home.region, evvovoPoint.x, evvovoPoint.y, home.road_id);
            }
            if (hasData(office)) {
                final Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(office.lon, office.lat);
                setOfficeByTypeThenInfo(ctx, 0,
                    office.location, office.poiName, office.region, evvovoPoint.x, evvovoPoint.y, office.road_id);
            }
        }

        /**
         * A row counts only if it exists, has a name and has non-zero latitude and longitude,
         * matching the guard used on insert.
         */
        private static boolean hasData(FavItemN3 item) {
            return item != null
                && !item.poiName.isEmpty()
                && item.lat != 0d
                && item.lon != 0d;
        }

        /**
         * Removes every row, home and office alike.
         */
        public static void clearHomeAndOfficeDB(Context ctx){
            final HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(ctx);
            HODBAdapter.removeAllEntries();
            HODBAdapter.close();
        }
    }

    /**
     * Defaults to true, so a check is needed until setCheckGoogleProLicenseOnceWhileStartApp
     * stores false.
     */
    public static class GoogleProCheck {
        private final static String PREF_CHECK_GOOGLE_PLAY_PRO_LICENSE_ONCE_WHILE_START_APP =
            "checkGoogleProLicenseOnceWhileStartApp";

        public static boolean isNeedCheckGoogleProLicenseOnceWhileStartApp(Context context) {
            final boolean hasCheck =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE)
                    .getBoolean(PREF_CHECK_GOOGLE_PLAY_PRO_LICENSE_ONCE_WHILE_START_APP, true);
            return hasCheck;
        }

        public static void setCheckGoogleProLicenseOnceWhileStartApp(Context context, boolean needCheck) {
            SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PREF_CHECK_GOOGLE_PLAY_PRO_LICENSE_ONCE_WHILE_START_APP, needCheck);
            editor.commit();
        }
    }

    public static class Cht4gPass {
        private final static String PREF_CHT_4G_PASS_STATUS = "cht_4g_pass_status";
        private final static String PREF_CHT_4G_PASS_TIME = "cht_4g_pass_time";

        /**
         * Commits the status first; only a pass also records the current time in milliseconds.
         * Storing false leaves any earlier pass time in place.
         */
        public static void setCht4gPassStatus(Context context, boolean bPass) {
            final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PREF_CHT_4G_PASS_STATUS, bPass);
            editor.commit();

            if (bPass) {
                long checkTime = System.currentTimeMillis();
                editor.putLong(PREF_CHT_4G_PASS_TIME, checkTime);
                editor.commit();
            }
        }

        public static boolean getCht4gPassStatus(Context context) {
            final boolean bPass = context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE)
                .getBoolean(PREF_CHT_4G_PASS_STATUS, false);
            return bPass;
        }

        /**
         * Returns -1 when no pass has ever been recorded.
         */
        public static long getCht4gPassTime(Context context) {
            final long time = context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE)
                .getLong(PREF_CHT_4G_PASS_TIME, -1);
            return time;
        }
    }

    /**
     * Serial and verify codes are saved together in the register file; both getters return null
     * when unset.
     */
    public static class OfficalAuth {
        private final static String PREF_OFFICAL_VERSION_ACTIVE_NUMBER
            = "OffcialActiveCode";

        private final static String PREF_OFFICAL_VERSION_VERIFY_NUMBER
            = "OffcialVerifyCode";

        public static void setOfficalSerialAndVerifyNumber(Context ctx,
            String serialNumber, String verifyNumber) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_REGISTER).edit();
            editor.putString(PREF_OFFICAL_VERSION_ACTIVE_NUMBER, serialNumber);
            editor.putString(PREF_OFFICAL_VERSION_VERIFY_NUMBER, verifyNumber);
            editor.commit();
        }

        public static String getOfficalSerialActiveCode(Context ctx){
            return getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_REGISTER).getString(PREF_OFFICAL_VERSION_ACTIVE_NUMBER,
                null);
        }

        public static String getOfficalVerifyCode(Context ctx) {
            return getSharedPreferences(ctx,
                SettingsManager.PREFS_NAME_REGISTER).getString(PREF_OFFICAL_VERSION_VERIFY_NUMBER,
                null);
        }
    }

    /**
     * Member profile, social login and favorites sync state, all in the common file.
     */
    public static class Member {

        private static final String PREF_USER_PHONE = "user_phone";
        private static final String PREF_USERINFO_DATA = "userinfo_data";
        private static final String PREF_USERINFO_LAST_UPDATED = "userinfo_last_updated";
        private static final String PREF_CACHE_USER_NAME = "cache_user_name";
        private static final String PREF_CACHE_USER_SCORE = "cache_user_score";
        private static final String PREF_GET_PASS = "getpass";
        private static final String PREF_SEND_NEWSLETTERS = "send_newsletters";


        // facebook user id
        private static final String PREF_FB_ID = "facebook_id";
        // facebook user profile
        private static final String PREF_FB_IMAGEURL = "facebook_imageurl";
        // facebook username
        private static final String PREF_FB_NAME = "facebook_name";
        // facebook sex
        private static final String PREF_FB_SEX = "facebook_sex";
        // facebook email
        private static final String PREF_FB_EMAIL = "facebook_email";
        // facebook birthday
        private static final String PREF_FB_BIRTHDAY = "facebook_birthday";

        // local king user id
        private static final String PREF_LOCALKING_MEMBER_ID = "localking_member_id";
        // localking username
        private static final String PREF_LOCALKING_MEMBER_NAME = "localking_member_name";
        // localking password
        private static final String PREF_LOCALKING_MEMBER_PASSWORD = "localking_member_password";
        // localking sex
        private static final String PREF_LOCALKING_MEMBER_SEX = "localking_member_sex";
        // localking email
        private static final String PREF_LOCALKING_MEMBER_EMAIL = "localking_member_email";
        // localking birthday
        private static final String PREF_LOCALKING_MEMBER_BIRTHDAY = "localking_member_birthday";

        private static final String PREF_SYNC_ONCE_FAVORITE_LIST = "sync_once_favorite_list";
        private static final String PREF_LAST_UPDATE_FAVORITE_LOCAL_TIME =
            "last_update_favorite_local_time";
        private static final String PREF_LAST_UPDATE_FAVORITE_SERVER_TIME =
            "last_update_favorite_server_time";

        private static final String PREF_BEHAVIOR_AFTER_SYNC_SEVER_FAVORITE_DATA =
            "behavoir_after_sync_server_favorite_data";


        /**
         * Overwrites profile fields with empty strings and the score with -1. The user phone,
         * newsletter, favorite sync flag and after-sync behavior keys are left unchanged.
         */
        public static void eraseMemberData(Context context) {
            setGetPass(context, "");
            setFbUserData(context, "", "", "", "", "", "");
            setLocalkingUserData(context, "", "", "", "", "", "");
            setUserInfo(context, "");
            setCacheUserName(context, "");
            setUserInfoLastUpdata(context, "");
            setCacheUserScore(context, -1);
        }

        /**
         * Parameter order is id, password, name, birthday, sex, email, while the LocalkingUserData
         * constructor below takes id, name, password, birthday, sex, email.
         */
        public static void setLocalkingUserData(Context context, String id, String password,
            String name, String birthday, String sex, String email) {

            SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_LOCALKING_MEMBER_ID, id);
            editor.putString(PREF_LOCALKING_MEMBER_NAME, name);
            editor.putString(PREF_LOCALKING_MEMBER_PASSWORD, password);
            editor.putString(PREF_LOCALKING_MEMBER_BIRTHDAY, birthday);
            editor.putString(PREF_LOCALKING_MEMBER_SEX, sex);
            editor.putString(PREF_LOCALKING_MEMBER_EMAIL, email);
            editor.commit();

        }

        /**
         * Shorthand that stores id and password and blanks the other four fields.
         */
        public static void setLocalkingUserData(Context context, String id, String password) {
            setLocalkingUserData(context, id, password, "", "", "", "");
        }

        public static LocalkingUserData getLocalkingUserData(Context context) {
            SharedPreferences preference =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);

            String id = preference.getString(PREF_LOCALKING_MEMBER_ID, "");
            String name = preference.getString(PREF_LOCALKING_MEMBER_NAME, "");
            String password = preference.getString(PREF_LOCALKING_MEMBER_PASSWORD, "");
            String birthday = preference.getString(PREF_LOCALKING_MEMBER_BIRTHDAY, "");
            String sex = preference.getString(PREF_LOCALKING_MEMBER_SEX, "");
            String email = preference.getString(PREF_LOCALKING_MEMBER_EMAIL, "");

            // Absent fields come back as empty strings, so the returned object is never null.
            return new LocalkingUserData(id, name, password, birthday, sex, email);
        }

        /**
         * Parameter order is id, name, sex, email, image URL, birthday; FacebookData's constructor
         * takes id, image URL, name, sex, email, birthday.
         */
        public static void setFbUserData(Context context, String id, String name,
            String sex, String email, String imageUrl, String birthday) {

            SharedPreferences.Editor editor =
                context.getSharedPreferences(SettingsManager.PREFS_NAME_COMMON_SETTINGS,
                    Context.MODE_PRIVATE).edit();
            editor.putString(PREF_FB_ID, id);
            editor.putString(PREF_FB_NAME, name);
            editor.putString(PREF_FB_SEX, sex);
            editor.putString(PREF_FB_EMAIL, email);
            editor.putString(PREF_FB_IMAGEURL, imageUrl);
            editor.putString(PREF_FB_BIRTHDAY, birthday);
            editor.commit();
        }

        public static FacebookData getFbUserData(Context context) {

            SharedPreferences preference =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);

            String id = preference.getString(PREF_FB_ID, "");
            String imageurl = preference.getString(PREF_FB_IMAGEURL, "");
            String name = preference.getString(PREF_FB_NAME, "");
            String sex = preference.getString(PREF_FB_SEX, "");
            String email = preference.getString(PREF_FB_EMAIL, "");
            String birthday = preference.getString(PREF_FB_BIRTHDAY, "");

            return new FacebookData(id, imageurl, name, sex, email, birthday);
        }

        public static void setUserPhone(Context context, String db) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_USER_PHONE, db).commit();
        }

        public static String getUserPhone(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_USER_PHONE, "");
            return result;
        }

        public static void setUserInfo(Context context, String db) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_USERINFO_DATA, db).commit();
        }

        public static String getUserInfo(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_USERINFO_DATA, "");
            return result;
        }

        public static void setCacheUserName(Context context, String name) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_CACHE_USER_NAME, name).commit();
        }

        public static String getCacheUserName(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_CACHE_USER_NAME, "");
            return result;
        }

        /**
         * -1 is the default and the value eraseMemberData writes, so it marks an unknown score.
         */
        public static void setCacheUserScore(Context context, int score) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putInt(PREF_CACHE_USER_SCORE, score).commit();
        }

        public static int getCacheUserScore(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            int result = mPref.getInt(PREF_CACHE_USER_SCORE, -1);
            return result;
        }

        public static void setUserInfoLastUpdata(Context context, String time) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_USERINFO_LAST_UPDATED, time).commit();
        }

        /**
         * Any exception while opening or reading the file is logged and an empty string is
         * returned instead.
         */
        public static String getUserInfoLastUpdata(Context context) {
            String result = "";
            try {
                SharedPreferences mPref =
                    context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
                result = mPref.getString(PREF_USERINFO_LAST_UPDATED, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public static void setGetPass(Context context, String passcode) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_GET_PASS, passcode).commit();
        }

        public static String getGetPass(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_GET_PASS, "");
            return result;
        }

        public static void setSendNewletters(Context context, String time) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putString(PREF_SEND_NEWSLETTERS, time).commit();
        }

        public static String getSendNewletters(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            String result = mPref.getString(PREF_SEND_NEWSLETTERS, "");
            return result;
        }

        /**
         * Defaults to false until the first favorites sync stores true.
         */
        public static void setSyncOnecAtFavoriteList(Context context, boolean bFinish) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putBoolean(PREF_SYNC_ONCE_FAVORITE_LIST, bFinish).commit();
        }

        public static boolean getSyncOnecAtFavoriteList(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            boolean result;
            result = mPref.getBoolean(PREF_SYNC_ONCE_FAVORITE_LIST, false);
            return result;
        }

        public static void setBehavoirAfterSyncServerFavoriteData(Context context, int behavoirType) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            mPref.edit().putInt(PREF_BEHAVIOR_AFTER_SYNC_SEVER_FAVORITE_DATA, behavoirType)
                .commit();
        }

        /**
         * Returns 0 when no behavior type was stored.
         */
        public static int getBehavoirAfterSyncServerFavoriteData(Context context) {
            SharedPreferences mPref =
                context.getSharedPreferences(PREFS_NAME_COMMON_SETTINGS, Context.MODE_PRIVATE);
            int result;
            result = mPref.getInt(PREF_BEHAVIOR_AFTER_SYNC_SEVER_FAVORITE_DATA, 0);
            return result;
        }

    }

    /**
     * Road info is one cached string; route lists are cached per road id.
     */
    public static class KmptCache {

        static final String PREF_KMPT_CACHE_ROUTE_LIST_PREFIX =
            "pref_kmpt_cache_route_list_id_";

        static final String PREF_KMPT_CACHE_FOR_ROAD_INFO = "KmptCacheForRoadInfo";

        public static void setKmptRoadInfo(Context ctx, String data) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_KMPT_CACHE_FOR_ROAD_INFO, data);
            editor.commit();
        }

        /**
         * Delegates with a null default, so it returns null when nothing is cached.
         */
        public static String getKmptRoadInfo(Context ctx) {
            return getKmptRoadInfo(ctx, null);
        }

        public static String getKmptRoadInfo(Context ctx, String defaultKmptRoadInfoJsonString) {
            String result;
            result =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                    .getString(PREF_KMPT_CACHE_FOR_ROAD_INFO, defaultKmptRoadInfoJsonString);
            return result;

        }

        /**
         * Builds the key from the prefix and the id, for example road id 12 gives
         * "pref_kmpt_cache_route_list_id_12", and returns null when not cached.
         */
        public static String getKmptCacheRouteList(Context ctx, int kmptRoadId) {
            final String PREF_KMPT_CACHE_ROUTE_LIST_ID =
                PREF_KMPT_CACHE_ROUTE_LIST_PREFIX + String.valueOf(kmptRoadId);

            String result;
            result =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                    .getString(PREF_KMPT_CACHE_ROUTE_LIST_ID, null);
            return result;
        }

        public static void setKmptCacheRouteList(Context ctx, int kmptRoadId, String data) {

            final String PREF_KMPT_CACHE_ROUTE_LIST_ID =
                PREF_KMPT_CACHE_ROUTE_LIST_PREFIX + String.valueOf(kmptRoadId);

            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putString(PREF_KMPT_CACHE_ROUTE_LIST_ID, data);
            editor.commit();
        }
    }

    public static class SearchIMEInput {
        private static final String PREF_SEARCH_INPUT_IS_SYSTEM = "SearchInputIsSystem";
        private static final String PREF_SEARCH_IS_QUICK_PIN_INPUT_METHOD = "isQuickPinInputMethod";

        public static void setIsSystemIME(Context ctx, boolean bSystemIME) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putBoolean(PREF_SEARCH_INPUT_IS_SYSTEM, bSystemIME);
            editor.commit();
        }

        /**
         * Defaults to SETTING_DISABLE (false) until setIsSystemIME stores true.
         */
        public static boolean getIsSystemIME(Context ctx) {
            boolean result;
            SharedPreferences preference =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);

            result = preference.getBoolean(PREF_SEARCH_INPUT_IS_SYSTEM, SettingsManager.SETTING_DISABLE);
            return result;
        }

        /**
         * Stores an int mode under a key named like a boolean flag; getCustomKBInputMethod returns
         * 0 when unset.
         */
        public static void setCustomKBInputMethod(Context ctx, int mode) {
            SharedPreferences.Editor editor =
                SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit();
            editor.putInt(PREF_SEARCH_IS_QUICK_PIN_INPUT_METHOD, mode);
            editor.commit();
        }

        public static int getCustomKBInputMethod(Context ctx) {
            int mode = SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
                .getInt(PREF_SEARCH_IS_QUICK_PIN_INPUT_METHOD, 0);
            return mode;
        }
    }
}
