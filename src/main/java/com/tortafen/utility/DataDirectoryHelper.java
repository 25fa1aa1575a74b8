/*
 * Resolves and caches the storage roots this navigation app uses for map data, user data, download
 * temp and cache folders, on internal and external SD storage. initDataDirectoryPathFromXml must
 * run first, because the FOLDER_NAME_* fields stay null until it fills them, and every search and
 * path builder joins them onto a root. The find* methods try several storage sources in turn and
 * store the winning root in static fields; later calls return the stored value until clearDbPath
 * resets them. The UnzipFolder getters choose internal, external or searched roots from the
 * download-location setting in SettingsManager, which updateCurrentMapLocationType rewrites.
 * checkFolderRootPath reports map-folder write failures through the static UnzipFolder flags.
 */
package com.tortafen.utility;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.jni.DBLib;
import com.tortafen.n5.VrDataDirectory;
import com.tortafen.navi.TmcCacheFileAgent;
import com.tortafen.naviking3d.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 適用於N3拆資料功能<br/>
 * 會判斷各個資料夾是否存在於外部sd使用 ,只有區分是否存在外部sd,
 * 如果不存在預設放內部sd, 所以請注意不要在有兩個目錄中存放同樣接口資料夾(必須要有名字一樣功能不一樣的觀念)
 */
public class DataDirectoryHelper {

    public static String TAG = "DataDirectoryHelper";

    /**
     * Read once when the class loads, so changing the debug switch afterwards does not affect the
     * logging these calls guard.
     */
    public static boolean DEBUG = DebugHelper.checkOpen();

    public static final String
            FOLDER_DEBUG_LOG = "debug";


    /**
     * These folder names are null until initDataDirectoryPathFromXml runs; every search and path
     * getter below joins them onto a root.
     */
    public static String FOLDER_NAME_MAP;
    public static String FOLDER_NAME_TEMP;
    public static String FOLDER_NAME_TEMP_UNZIP;
    public static String FOLDER_NAME_TEMP_UNZIP_MAP;
    public static String FOLDER_NAME_TEMP_UNZIP_VR;
    public static String FOLDER_NAME_USER_DATA;

    public static final String
        CCTV_ENTRY_FILE_PATH = "MAP/CCTV/ENTRY.txt",
        CCTV_EXIT_FILE_PATH = "MAP/CCTV/EXIT.txt",
        SPEED_OVER_FILE_PATH = "MAP/SND/speedOver.vaw",
        REGISTER_SERIAL_NUMBER_PATH = "register",
        CUSTOM_BACKGROUND_IMAGE_PATH = "background.jpg",
        NAVIKING_ICON_CATGORY_PATH = "MAP/IMAGE",
        EVVOVO_DB_MAP = "MAP",
        EVVOVO_FOLDER_DB_N3 = "NaviKingMap",
        EVVOVO_FOLDER_CACHE = "cache",
        GPS_LOG_FOLDER = "log",
        INTERNAL_SD_CARD = "/mnt/sdcard",
        APK_FILE_TEMP = "tmp_file.apk"
    ;

    /**
     * Cached by getEngineDBPath and reset only by clearDbPath.
     */
    static String mNaviEnginePath = null;

    /**
     * 主動態檔案&地圖版本檔案 的 root path
     */
    public static String mMapRootPath = null;

    /**
     * 以下為輔助檔案
     */
    public static String mUserDataRootPath = null;

    /**
     * 地圖底圖更新使用的暫存 root path
     */
    public static String mMapTempRootPath = null;

    /**
     * Filled by findExternalSdCardPath. A null result leaves it null, so when no external card is
     * found the whole search runs again on every call.
     */
    public static String mExternalSdPath = null;

    public static class SystemCache {

        /**
         * Walks getExternalCacheDirs from the last entry back to the first, so a secondary-volume
         * cache directory that exists wins over the primary one (index 0). Null or missing entries
         * are skipped. If none exist, it builds and creates the cache folder from getCachePath.
         */
        public static File getSystemCacheFolder(Context ctx) {
            /**
             * 使用此方式較為安全, 因為此方法是給我們一個app可用的內外部cache path
             */
            File[] cacheDirs = ContextCompat.getExternalCacheDirs(ctx);
            if(cacheDirs != null) {
                int count = cacheDirs.length - 1;
                for (int i = count; i >= 0; i--) {
                    File cacheDir = cacheDirs[i];
                    if(cacheDir != null && cacheDir.exists()) {
                        return cacheDir;
                    }
                }
            }

            String cacheFolder = getCachePath(ctx);
            if(cacheFolder != null) {
                FileApi.createFolderIfNotExist(cacheFolder);
            }

            return new File(cacheFolder);
        }
    }


    /**
     * Fills the folder-name fields from string resources and derives the temp subfolders. For
     * example, if the temp name is T and the map name is M, the three derived folders are T joined
     * with Unzip, then that joined with M, and then that joined with VR. Call this before any path
     * lookup.
     */
    public static void initDataDirectoryPathFromXml(Context context) {

        FOLDER_NAME_MAP = context.getResources().getString(R.string.EVVOVO_FOLDER_MAP);
        FOLDER_NAME_USER_DATA = context.getString(R.string.EVVOVO_FOLDER_USER_DATA);
        FOLDER_NAME_TEMP = context.getString(R.string.EVVOVO_FOLDER_TEMP);

        FOLDER_NAME_TEMP_UNZIP = FileApi.connectFolder(FOLDER_NAME_TEMP, "Unzip");
        FOLDER_NAME_TEMP_UNZIP_MAP = FileApi.connectFolder(FOLDER_NAME_TEMP_UNZIP, FOLDER_NAME_MAP);
        FOLDER_NAME_TEMP_UNZIP_VR = FileApi.connectFolder(FOLDER_NAME_TEMP_UNZIP, "VR");

    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 用以設定 mMapRootPath
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 找出含有地圖資料夾的根目錄, 找不到時改用預設路徑
     *
     * @param context
     * @return mMapRootPath
     */
    public static String findSdCardPathContainEngineFolder(Context context) {

        // Once a root is stored, later calls skip the search until clearDbPath sets it back to
        // null.
        if (null != mMapRootPath) { // 避免重複執行.
            return mMapRootPath;
        }

        // The search only succeeds when some root already holds the map folder; otherwise it falls
        // back to a preferred writable root, so the result is normally non-null.
        mMapRootPath = findExistMapRootPath(context, FOLDER_NAME_MAP);

        if (null == mMapRootPath) {
            mMapRootPath = getPreferMapPathIfNotFoundMap(context);
        }

        DebugLog.logD(
                DebugHelper.checkOpen(),
                TAG,
                "findSdCardPathContainEngineFolder(): end" +
                "\n mMapRootPath:" + mMapRootPath +
                "\n mUserDataRootPath:" + mUserDataRootPath +
                "\n mMapTempRootPath:" + mMapTempRootPath
        );

        return mMapRootPath;
    }

    /**
     * For 底圖更新暫存資料夾 使用
     * @param context
     * @return
     */
    public static String findSdCardPathForDownloadMapTempFolder(Context context) {

        // Works like findSdCardPathContainEngineFolder, but uses the temp folder name and the
        // stricter search in findDownloadMapTempRootPath, which also tests write access.
        if (null != mMapTempRootPath){
            return mMapTempRootPath;
        }

        mMapTempRootPath = findDownloadMapTempRootPath(context, FOLDER_NAME_TEMP);
        if(null == mMapTempRootPath) {
            mMapTempRootPath = getPreferMapPathIfNotFoundMap(context);
        }

        return mMapTempRootPath;
    }

    public static String findSdCardPathContainUserDataFolder(Context context) {

        // User data is not searched for: it always goes to the internal path on first use, and
        // that value is kept until clearDbPath.
        if (null==mUserDataRootPath) {
            mUserDataRootPath = getDefaultUserDataSdPath(context);
        }

        return mUserDataRootPath;
    }

    /**
     *
     * avoid null item, here we check the three common path sequence here.
     * @param context
     * @return
     */
    static String getPreferMapPathIfNotFoundMap(Context context) {
        // Tries the external card, then the internal path, then the primary external-storage
        // directory. findInternalSdCardPath already falls back to that same directory, so the
        // third step runs only if it returned null.
        String rootPath = null;
        rootPath = findExternalSdCardPath(context);
        if(rootPath == null) {
            rootPath = findInternalSdCardPath(context);
        }
        if (rootPath == null) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return rootPath;
    }

    /**
     * 使用者資料預設放在內部sd
     * @param context
     * @return
     */
    static String getDefaultUserDataSdPath(Context context) {
        return findInternalSdCardPath(context);
    }

    /**
     * Free bytes are available blocks times block size. For example, 1,000 available blocks of
     * 4,096 bytes give 4,096,000 bytes. The long-returning StatFs getters exist from API 18; older
     * releases use the int versions.
     */
    static long getRemainSize(String rootPath) {
        File sd = new File(rootPath);
        StatFs sf = FileApi.Size.getStatFs(sd.getPath());
        long blockSize;
        long availCount;
        long availSpcae;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        }
        // Both factors are long, so the product does not overflow int on large volumes.
        availSpcae = availCount * blockSize;
        return availSpcae;
    }

    /**
     * Decides whether to ask the user which card to download to. An external card counts as
     * present only when its free space is above zero and differs from the internal free space;
     * equal sizes are taken as the same volume. The dialog shows when a map DB is being chosen
     * with an external card present and no card selected yet, or when the selected card lacks
     * space and an external card exists.
     */
    public static boolean needShowDownloadSdDialog(Context context, boolean isSelectedMapDb, long newDbNeedSize){

        boolean needShowDialog = false;

        int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);
        boolean notSelectedSdCard = previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_UNSELECTED;
        long internalSize = getInternalSdRemainSize(context);
        long externalSize = getExternalSdRemainSize(context);
        boolean hasExternalSdCard = externalSize>0 && internalSize != externalSize;
        // Starts as true, so with no card selected the space test never triggers the dialog by
        // itself.
        boolean haveEnoughSpace = true;

        if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL){
            // The test is strict. For example, 200 MB free with a 200 MB database gives 0, which
            // counts as not enough space.
            haveEnoughSpace = (internalSize - newDbNeedSize) > 0;
        }
        else if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL){
            haveEnoughSpace = (externalSize - newDbNeedSize) > 0;
        }

        if ((isSelectedMapDb && hasExternalSdCard && notSelectedSdCard) || (!haveEnoughSpace && hasExternalSdCard)){
            needShowDialog = true;
        }

        DebugLog.logD(
                DebugHelper.checkOpen(),
                TAG,
                "needShowDownloadSdDialog():" + needShowDialog +
                        "\n isSelectedMapDb:" + isSelectedMapDb +
                        "\n hasExternalSdCard:" + hasExternalSdCard +
                        "\n notSelectedSdCard:" + notSelectedSdCard +
                        "\n nothaveEnoughSpace:" + !haveEnoughSpace
        );

        return needShowDialog;
    }

    /**
     * 更新地圖位置
     * @param context
     */
    public static void updateCurrentMapLocationType(Context context){
        // Rewrites the stored download-card choice from where the current map sits.
        // getEngineDBPath also triggers the map-root search if it has not run yet.
        String mapVersion = ClientUpdateHelper.getMapVersion(context);
        boolean hasOldMapDb = (mapVersion != null && mapVersion.length() > 0);
        String curEngineDBPath = getEngineDBPath(context);
        boolean hasTempDownloadingMapDB = SettingsManager.DownloadMapDb.getIsDownloadingMapDB(context);

        // The return value is discarded; the call only runs the internal-path check and its
        // logging.
        DataDirectoryHelper.findInternalSdCardPath(context);

        // While a map download is still in progress the stored choice is left untouched, so a
        // half-finished download keeps its target card.
        if (!hasTempDownloadingMapDB){
            // This flag is set by checkFolderRootPath when the map folder could not be written. It
            // takes priority and forces internal storage.
            boolean isExternalSDWriteFail = UnzipFolder.showExternalSdCardnoPremissionDialog;
            if (isExternalSDWriteFail){
                SettingsManager.DownloadMapDb.setSelectedDownloadSdcard(context, SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL);
            }
            else if (hasOldMapDb){
                boolean isCurEngineDBInExternalSD = isCurEngineDBInExternalSD(context, curEngineDBPath);
                if (isCurEngineDBInExternalSD){
                    SettingsManager.DownloadMapDb.setSelectedDownloadSdcard(context, SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL);
                }
                else if (!isCurEngineDBInExternalSD){
                    SettingsManager.DownloadMapDb.setSelectedDownloadSdcard(context, SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL);
                }
            }
            else{
                // With no existing map version, the choice is cleared, so needShowDownloadSdDialog
                // can ask again.
                SettingsManager.DownloadMapDb.setSelectedDownloadSdcard(context, SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_UNSELECTED);
            }
        }
        else{
            int previousType = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);
            DebugLog.logD(DEBUG, TAG, "hasTempDownloadingMapDB(), previousType:" + previousType);
        }

        Log.i(TAG, "updateCurrentMapLocationType(), curEngineDBPath:" + curEngineDBPath);
    }

    /**
     * Logs a size-based guess that the path sits on another volume than internal storage. The
     * returned value is only whether the path contains the package-name substring; the size
     * comparison feeds the logs alone.
     */
    public static boolean isCurEngineDBInExternalSD(Context context, String curEngineDBPath){

        long internalSize = getInternalSdRemainSize(context);
        long currentSize = getRemainSize(curEngineDBPath);
        long externalSize = getExternalSdRemainSize(context);

        boolean isCurEngineDBInExternalSD = (internalSize != currentSize && externalSize != 0);
        boolean isContainPackageName = curEngineDBPath.contains("com.tortafen");

        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), internalSize:" + internalSize);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), externalSize:" + externalSize);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), currentSize:" + currentSize);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(). isContainPackageName:" + isContainPackageName);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), isContainPackageName:" + isContainPackageName);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), isCurEngineDBInExternalSD:" + isCurEngineDBInExternalSD);
        DebugLog.logD(DEBUG, TAG, "isCurEngineDBInExternalSD(), return:" + (isCurEngineDBInExternalSD || isContainPackageName));

        return isContainPackageName;
    }

    /**
     * 取得外部sd卡的剩餘空間。
     *
     * @return 外部sd卡 剩餘空間的byte數。
     */
    public static long getExternalSdRemainSize(Context context) {
        // Stays 0 when no external card is found. needShowDownloadSdDialog reads 0 as no card.
        long size = 0;

        String externalSdcardRootFolderPath = DataDirectoryHelper.findExternalSdCardPath(context);

        if (externalSdcardRootFolderPath != null) {
            size = DataDirectoryHelper.getRemainSize(externalSdcardRootFolderPath);
        }

        Log.d(TAG, "externalSdcard:" + externalSdcardRootFolderPath + "\nsize:" + size);

        return size;
    }

    public static long getInternalSdRemainSize(Context context) {

        long size = 0;
        // findInternalSdCardPath falls back to the primary storage directory, so this normally
        // measures a real volume.
        String internalSdcardPath = DataDirectoryHelper.findInternalSdCardPath(context);
        if(internalSdcardPath != null) {
            size = DataDirectoryHelper.getRemainSize(internalSdcardPath);
        }

        Log.d(TAG, "internalSdcard:" + internalSdcardPath);
        Log.d(TAG, "internalSdcardPath size:" + size);

        return size;
    }

    /**
     * Returns rootPath when folderName under it exists and is writable. If that test fails for the
     * map folder, it records the failure in UnzipFolder and still returns rootPath. For any other
     * folder it returns null, so the caller moves on to the next search step.
     */
    static String checkFolderRootPath(Context context, String rootPath, String folderName) {
        if (null == rootPath){
            return null;
        }

        boolean isSuccess = isNaviFolderExistAndCanCreatable(rootPath, folderName);
        DebugLog.logD(
                DEBUG,
                TAG,
                "checkFolderRootPath checkFolderRootPath:" + rootPath +
                        ", isSuccess:" + isSuccess
        );

        if(!isSuccess) {
            if(folderName.equals(FOLDER_NAME_MAP)) {

                UnzipFolder.showExternalSdCardnoPremissionDialog = true;
                UnzipFolder.creatFileFailPath = rootPath;

                DebugLog.logD(DEBUG, TAG, "checkFolderRootPath fial()" +
                        "\n rootPath:" + rootPath + "," +
                        "folderName:" + folderName
                );

            } else {
                return null;
            }
        }

        return rootPath;
    }

    /**
     * Same logic and same side effects as checkFolderRootPath.
     */
    static String checkMapFolderRootPath(Context context, String rootPath, String folderName) {
        if (null == rootPath){
            return null;
        }

        boolean isSuccess = isNaviFolderExistAndCanCreatable(rootPath, folderName);
        DebugLog.logD(
                DEBUG,
                TAG,
                "checkFolderRootPath checkFolderRootPath:" + rootPath + ", isSuccess:" + isSuccess
        );

        if(!isSuccess) {
            if(folderName.equals(FOLDER_NAME_MAP)) {

                UnzipFolder.showExternalSdCardnoPremissionDialog = true;
                UnzipFolder.creatFileFailPath = rootPath;

                DebugLog.logD(DEBUG, TAG, "checkFolderRootPath fial()" +
                        "\n rootPath:" + rootPath + "," +
                        "folderName:" + folderName
                );

            } else {
                return null;
            }
        }

        return rootPath;
    }

    /**
     * Tries three sources in order and stops at the first that finds the folder: the compat
     * external dirs, the compat external-SD dir, then the SD card list checked for existence only.
     * Each later step runs only while lastRootPath is null, so getLastRootPath just passes
     * rootPath through and never compares map versions here.
     */
    static String findExistMapRootPath(Context context, String folderName) {

        DebugLog.logD(
                DEBUG,
                TAG,
                "findExistMapRootPath() start " +
                        "----------------------------- " +
                        "folderName:" + folderName
        );

        String lastRootPath = null;

        String rootPath;
        // 優先採用我們所知的已知尋找地圖的方法
        rootPath = findPathByCheckingAllCompatApi(context, folderName);
        lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
        DebugLog.logD(DEBUG, TAG, "1:findExistMapRootPath() mRootPath :" + rootPath);
        DebugLog.logD(DEBUG, TAG, "1:findExistMapRootPath() lastRootPath :" + lastRootPath);

        if (null == lastRootPath) {
            // 其次採用google提供的api
            rootPath = findPathFromCompatApi(context, folderName);
            lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
            DebugLog.logD(DEBUG, TAG, "2:findExistMapRootPath() mRootPath :" + rootPath);
            DebugLog.logD(DEBUG, TAG, "2:findExistMapRootPath() lastRootPath :" + lastRootPath);

            if (null == lastRootPath) {
                boolean needCreateTest = false;

                // False means the list step checks only that the folder exists, not that it can be
                // written.
                rootPath = findPathFromSdcardListWithNeedCreateTest(context, folderName, needCreateTest);

                lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
                DebugLog.logD(DEBUG, TAG, "3:findExistMapRootPath() mRootPath :" + rootPath);
                DebugLog.logD(DEBUG, TAG, "3:findExistMapRootPath() lastRootPath :" + lastRootPath);
            }
        }

        return lastRootPath;
    }


    /**
     * Follows the same three steps as findExistMapRootPath, but each candidate goes through
     * checkFolderRootPath. An unwritable temp folder is therefore turned to null and the next step
     * is tried. The list step also runs the write test.
     */
    static String findDownloadMapTempRootPath(Context context, String folderName) {

        DebugLog.logD(
                DEBUG,
                TAG,
                "findDownloadMapTempRootPath() start " +
                        "----------------------------- " +
                        "folderName:" + folderName
        );

        String lastRootPath = null;

        String rootPath;
        // 優先採用我們所知的已知尋找地圖的方法
        rootPath = findPathByCheckingAllCompatApi(context, folderName);
        // For a non-map folder name, this returns null when the folder exists but cannot be
        // written.
        rootPath = checkFolderRootPath(context, rootPath, folderName);
        lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
        DebugLog.logD(DEBUG, TAG, "1:findDownloadMapTempRootPath() findPathByCheckingAllCompatApi mRootPath :" + rootPath);
        DebugLog.logD(DEBUG, TAG, "1:findDownloadMapTempRootPath() findPathByCheckingAllCompatApi lastRootPath :" + lastRootPath);

        if (null == lastRootPath) {
            // 其次採用google提供的api
            rootPath = findPathFromCompatApi(context, folderName);
            rootPath = checkFolderRootPath(context, rootPath, folderName);

            lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
            DebugLog.logD(DEBUG, TAG, "2:findDownloadMapTempRootPath() findPathFromCompatApi mRootPath :" + rootPath);
            DebugLog.logD(DEBUG, TAG, "2:findDownloadMapTempRootPath() findPathFromCompatApi lastRootPath :" + lastRootPath);

            if (null == lastRootPath) {
                boolean needCreateTest = true;

                rootPath = findPathFromSdcardListWithNeedCreateTest(
                        context, folderName, needCreateTest
                );

                rootPath = checkFolderRootPath(context, rootPath, folderName);

                lastRootPath = getLastRootPath(rootPath, lastRootPath, folderName);
                DebugLog.logD(DEBUG, TAG, "3:findDownloadMapTempRootPath() findPathFromSdcardList mRootPath :" + rootPath);
                DebugLog.logD(DEBUG, TAG, "3:findDownloadMapTempRootPath() findPathFromSdcardList lastRootPath :" + lastRootPath);
            }
        }

        return lastRootPath;
    }

    /**
     * 判斷獲取的rootPath 是否是新的地圖版本, 才可以傳回mapPath / userData || downloadTemp
     *
     * @param rootPath
     * @param lastRootPath
     * @param folderName
     * @return
     */
    static String getLastRootPath(String rootPath, String lastRootPath, String folderName) {
        if (null == rootPath) {
            return lastRootPath;
        }
        else if (null == lastRootPath){
            return rootPath;
        }

        if(folderName.equals(FOLDER_NAME_MAP)) {
            if (getMapVersion(rootPath) > getMapVersion(lastRootPath)) {
                return rootPath;
            }
            else{
                return lastRootPath;
            }
        } else {
            return rootPath;
        }
    }


    /**
     * Reads the version through DBLib from the MAP subfolder of the root's map folder. A null or
     * non-numeric string makes Integer.valueOf throw NumberFormatException, which is caught, so
     * the method returns 0.
     */
    static int getMapVersion(String rootPath) {
        if (rootPath == null)
            return 0;

        String clickMapDir = FOLDER_NAME_MAP + "/MAP";
        String mapVersion;
        mapVersion = DBLib.GetMapVersion(FileApi.connectFolder(rootPath, clickMapDir));
        int retVal = 0;

        try {
            retVal = Integer.valueOf(mapVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * 我們自認爲較為可靠的排序.
     */
    static String findPathByCheckingAllCompatApi(Context context, String folderName) {
        // Scans the compat external dirs from last to first and returns the first existing one
        // that holds folderName. Any exception during the scan yields null.
        try {
            File[] paths = StoragePathHelper.createCompatExternalDirs(context);
            if(paths != null) {

                int count = paths.length - 1;
                for(int i = count; i>=0; i--) {
                    File path = paths[i];
                    if(path != null && path.exists()) {
                        File naviFolder = getNaviPathBy(path.getAbsolutePath(), folderName);

                        if(naviFolder != null && naviFolder.exists()) {
                            DebugLog.logD(DEBUG, TAG, "findPathByCheckingAllCompatApi, path:" + path);
                            return path.getAbsolutePath();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts /mnt/sdcard only when that directory itself exists and passes the write test.
     * Otherwise it uses the primary external-storage directory, so the result is not null in the
     * shown paths.
     */
    public static String findInternalSdCardPath(Context context){

        String internalPath = null;

        try {
            File internalSD = new File(INTERNAL_SD_CARD);

            boolean internalSdCardRightToReadWrite = isExistCreatableNaviFolderWithPath(internalSD );

            if(internalSdCardRightToReadWrite) {
                internalPath = INTERNAL_SD_CARD;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(internalPath == null) {
            internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return internalPath;
    }

    /**
     * A card from the SD list qualifies when it is writable and its top-level listing differs from
     * the internal one in both entry count and content. For example, 12 internal entries against
     * 12 on the card fail the count test. The loop keeps the last qualifying card. A writable
     * compat external-SD dir then replaces it, and only when both fail is the compat map search
     * tried.
     */
    static String findExternalSdCardPath(Context context) {
        {
            DebugHelper.debugLog(TAG, "***** find External SdCardPath()");
        }

        if(mExternalSdPath != null) {
            DebugHelper.debugLog(TAG, "Already found external SD:" + mExternalSdPath);
            return mExternalSdPath;
        }

        String externalPath = null;

        try {
            File internalSD = new File(INTERNAL_SD_CARD);

            // list() returns null when the path is not a readable directory. The resulting
            // NullPointerException is caught and skips the whole card loop.
            int internalSdFileConuts = internalSD.list().length;
            String[] internalSdFileList = internalSD.list();

            String[] sdcardPathArray = StoragePathHelper.getSDCardList(context);


            for (String sdcardPath:sdcardPathArray) {
                File file = new File(sdcardPath);

                boolean externalSdCardRightToReadWrite = isExistCreatableNaviFolderWithPath(file);

                // Arrays.equals depends on order, so the same names listed in a different order
                // still count as different.
                if (externalSdCardRightToReadWrite &&
                        internalSdFileConuts>0 &&
                        file.list().length != internalSdFileConuts &&
                        internalSdFileList !=null &&
                            !Arrays.equals(file.list(), internalSdFileList)) {
                    externalPath = sdcardPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A null dir fails the write test below, so it never overwrites the loop result.
        File extSdcardDir = StoragePathHelper.getExternalSdcardCompatDir(context);
        boolean externalSdCardRightToReadWrite = isExistCreatableNaviFolderWithPath(extSdcardDir);
        if(externalSdCardRightToReadWrite) {
            // Overrides any card picked by the loop above.
            externalPath = extSdcardDir.getPath();
        }

        if(externalPath == null) {
            String compatApiPath = findPathByCheckingAllCompatApi(context, FOLDER_NAME_MAP);
            externalSdCardRightToReadWrite = compatApiPath != null && isExistCreatableNaviFolderWithPath(new File(compatApiPath));
            {
                DebugHelper.debugLog(TAG, "CompatApi拿到的路徑, " +
                        " compatApiPath:" + compatApiPath +
                        ", bReadAndWirte:" + externalSdCardRightToReadWrite);
            }
            if(externalSdCardRightToReadWrite) {
                externalPath = compatApiPath;
            }
        }


        // Stored even when null; the check at the top only reuses non-null values.
        mExternalSdPath = externalPath;
        return mExternalSdPath;
    }

    /**
     * 從sd卡列表中找出含有指定資料夾的路徑, needCreateTest 為 true 時另外測試寫入功能
     */
    static String findPathFromSdcardListWithNeedCreateTest(Context context, String folderName, boolean needCreateTest) {
        // Does not stop at the first match, so the last matching card in the list wins.
        String[] sdcardPathArray = StoragePathHelper.getSDCardList(context);

        String path = null;

        for(String sdcardPath : sdcardPathArray) {

            File naviFolder = getNaviPathBy(sdcardPath, folderName);

            // With the write test, the folder must exist and be writable. Without it, existence is
            // enough.
            if(needCreateTest) {
                /**
                 * 會測試寫入功能
                 */
                if(isNaviFolderExistAndCanCreatable(sdcardPath, folderName)) {
                    path = sdcardPath;
                }
            } else if(naviFolder != null && naviFolder.exists()){
                path = sdcardPath;
            }
        }

        return path;
    }

    static String findPathFromCompatApi(Context context, String folderName) {


        String path = null;
        // The compat external-SD dir can be null, so it is checked before building the folder
        // path.
        File extSdcardDir = StoragePathHelper.getExternalSdcardCompatDir(context);
        if(extSdcardDir != null) {
            File naviFolder = getNaviPathBy(extSdcardDir.getAbsolutePath(), folderName);
            if (naviFolder.exists()) {
                path = extSdcardDir.getAbsolutePath();
            }
        }


        return path;
    }

    static boolean isNaviFolderExistAndCanCreatable(String path, String folderName) {
        File naviFolder = getNaviPathBy(path, folderName);
        return isExistCreatableNaviFolderWithPath(naviFolder);
    }

    static File getNaviPathBy(String path, String folderName) {
        File naviFileFolder = new File(FileApi.connectFolder(path, folderName));
        return naviFileFolder;
    }

    /**
     * Returns false for a null or missing folder, and also when FileApi's creation test throws
     * IOException. Only an existing folder that passes canExtStorageCreatable returns true.
     */
    static boolean isExistCreatableNaviFolderWithPath(File naviFolder) {
        boolean isCreatable = false;

        if(naviFolder == null) {
            return isCreatable;
        }

        if(naviFolder.exists()) {
            try {
                isCreatable = FileApi.canExtStorageCreatable(naviFolder.getAbsolutePath());
            } catch (IOException e){
                Log.e(TAG, "isExistCreatableNaviFolderWithPath(), Try to create file fail," +
                        "\n path:" + naviFolder
                );
            }
        }

        {
            DebugLog.logD(DEBUG, TAG,"isExistCreatableNaviFolderWithPath isCreatable:" + isCreatable);
        }

        return isCreatable;
    }

    /**
     * 判斷引擎庫路徑是否存在
     */
    public static boolean isEngineDirExist(Context context) {
        // Calling this can trigger the full map-root search through getEngineDBPath.
        final String EVVOVO_DB_PATH = getEngineDBPath(context);
        File dbFilePath = new File(EVVOVO_DB_PATH);
        boolean bDbPathExist = dbFilePath.exists();
        return bDbPathExist;
    }

    /**
     * 取得引擎庫路徑
     */
    public static String getEngineDBPath(Context context) {
        // Built from the map root and kept until clearDbPath. A root change without clearDbPath
        // does not update it.
        if (mNaviEnginePath == null) {
            String sdcardPath = findSdCardPathContainEngineFolder(context);
            mNaviEnginePath = FileApi.connectFolder(sdcardPath, FOLDER_NAME_MAP);
        }
        return mNaviEnginePath;
    }

    public static boolean isN3DataBaseDirExist(Context context) {
        final String EVVOVO_DB_PATH = getEngineDBPathN3(context);
        File dbFilePath = new File(EVVOVO_DB_PATH);
        boolean bDbPathExist = dbFilePath.exists();
        return bDbPathExist;
    }

    /**
     * 取得引擎庫路徑
     */
    public static String getEngineDBPathN3(Context context) {
        // Returns the absolute path when the folder exists; otherwise it returns an empty string
        // instead of null.
        String n3path = FileApi.connectFolder(findSdCardPathContainEngineFolder(context), EVVOVO_FOLDER_DB_N3);

        File n3File = new File(n3path);

		if(n3File.exists()) {
			n3path = n3File.getAbsolutePath();
		}
		else {
			n3path = "";
		}

        return n3path;
    }

    /**
     * 取得地圖版本路徑
     */
    public static String getMapVerPath(Context context) {
        // The MAP subfolder inside the engine database folder.
        String path = FileApi.connectFolder(getEngineDBPath(context), EVVOVO_DB_MAP);
        return path;
    }

    private static String getCachePath(Context context) {
        // The cache folder under the compat storage dir. SystemCache uses it when no cache dir
        // from getExternalCacheDirs exists.
        String cachePath = FileApi.connectFolder(StoragePathHelper.getCompatStorageDirPath(context), EVVOVO_FOLDER_CACHE);
        return cachePath;
    }

	public static String getDebugLogPath(Context context) {
		String path = FileApi.connectFolder(getUserDataFolderPath(context), FOLDER_DEBUG_LOG);
		return path;
	}

    public static String getNaviIconCatgoryFolder(Context context) {
        String path = FileApi.connectFolder(getEngineDBPath(context), NAVIKING_ICON_CATGORY_PATH);
        return path;
    }

    public static String getUserDataFolderPath(Context context) {
        String path = FileApi.connectFolder(findSdCardPathContainUserDataFolder(context), FOLDER_NAME_USER_DATA);
        return path;
    }

    public static String getMapFolderPath(Context context) {
        String path = FileApi.connectFolder(findSdCardPathContainEngineFolder(context), FOLDER_NAME_MAP);
        return path;
    }

    /**
     * @param context
     * @return
     */
    public static String getHomeWallpaperBackgroundPath(Context context) {
        String path = FileApi.connectFolderAndFileName(getUserDataFolderPath(context), CUSTOM_BACKGROUND_IMAGE_PATH);
        return path;
    }

    /**
     * for 產品註冊使用,紀錄註冊
     * @param context
     * @return
     */
    public static String getRegisterSerialNumberPath(Context context) {
        String path = FileApi.connectFolder(getUserDataFolderPath(context), REGISTER_SERIAL_NUMBER_PATH);
        return path;
    }

    public static String getWarnSoundFilePath(Context context) {
        String path = FileApi.connectFolder(getEngineDBPath(context), SPEED_OVER_FILE_PATH);
        return path;
    }

    public static String getCCTVEntryFilePath(Context context) {
        String path = FileApi.connectFolder(getEngineDBPath(context), CCTV_ENTRY_FILE_PATH);
        return path;
    }

    public static String getCCTVExitFilePath(Context context) {
        String path = FileApi.connectFolder(getEngineDBPath(context), CCTV_EXIT_FILE_PATH);
        return path;
    }

	/**
	 * Resets all five cached roots so the next lookup searches again. VR.mVRBinResDir and the
	 * UnzipFolder flags are not reset.
	 */
	public static void clearDbPath() {
		mNaviEnginePath = null;
		mMapRootPath = null;
		mUserDataRootPath = null;
        mMapTempRootPath = null;
        mExternalSdPath = null;

        DebugLog.logD(
                DebugHelper.checkOpen(),
                TAG,
                "clearDbPath():" +
                        "\n mNaviEnginePath:" + mNaviEnginePath +
                        "\n mMapRootPath:" + mMapRootPath +
                        "\n mUserDataRootPath:" + mUserDataRootPath +
                        "\n mMapTempRootPath:" + mMapTempRootPath +
                        "\n mExternalSdPath:" + mExternalSdPath
        );

	}

	public static String getTtsUserDataSaveFolderPath(Context context) {
		// Joins by plain string concatenation, not connectFolder, so the separator comes only from
		// what getUserDataFolderPath returns.
		return getUserDataFolderPath(context) + "SAVE";
	}

	public static String getTtsUserDataSaveLogFolderPath(Context context) {
		return getUserDataFolderPath(context) + "SAVE/defaultuser";
	}


	/**
	 *
	 * for 地圖錯誤偵測判斷使用
	 * @param context
	 * @return
	 */
	public static boolean hasDatabaseFolder(Context context) {
		final String EVVOVO_DB_PATH = getEngineDBPath(context);
		File directory = new File(EVVOVO_DB_PATH);

		return directory.exists();
	}

	public static String getCheckFileListFullPath(String folderPath) {
		// The child path begins with a slash, and java.io.File still resolves it under folderPath.
		return new File(folderPath, "/MAP/check_file_necessary").getAbsolutePath();
	}

    /**
     * 取得 ApplicationFile 的資料夾路徑
     * @param context
     * @return 路徑
     */
    public static String getApplicationFileFolder(Context context) {
        String path = null;

        try {
            // getExternalFilesDir can return null when external storage is unavailable. The
            // NullPointerException is caught and the internal files dir is used instead. If both
            // calls fail, the method returns null.
            path = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                path = context.getFilesDir().getAbsolutePath();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        return path;
    }

	/**
	 * n3 gps log
	 * @param context
	 * @return
	 */
	public static File[]  getGpsLogPath(Context context) {
		// Returns null when the log folder does not exist.
		File[] gpsListArray = null;
		String gpsLogPathFolder = FileApi.connectFolder(getUserDataFolderPath(context), GPS_LOG_FOLDER);
		File mGpsFolder = new File(gpsLogPathFolder);

		if(mGpsFolder != null && mGpsFolder.exists()) {
			// listFiles returns null on an I/O error, so callers must handle null even when the
			// folder exists.
			gpsListArray = mGpsFolder.listFiles();
		}

		return gpsListArray;
	}

	// //////////////////////////////////////////////////// For HandWrite //////////////////////////////////////////////////////

	public static class HandWrite {
		static final String HAND_WRITE_PATH = "MAP/HWR";


        /**
         * 取得手寫存放路徑
         *
         * @return 手寫存放路徑
         */
        public static String getDataPath(Context context) {
            // Handwriting data lives in the map database tree, so its location follows the map
            // root.
            return FileApi.connectFolder(getEngineDBPath(context), HAND_WRITE_PATH);
        }
    }

	// //////////////////////////////////////////////////// For VR //////////////////////////////////////////////////////

	public static class VR {
		private static final String VR_DIR_PATH = "VR";
		private static final String VR_DIR_PATH_LIB = "lib";
		public static final String VR_DIR_WAVE_DIR1 = "wavefile/pilicar";

		public static final String VR_FILE_UNIROAD_BIN = "VRRoadUniq.bin";
		public static final String VR_FILE_CROSSROAD_BIN = "VRRoadJunc.bin";
		public static final String VR_FILE_TURN_BY_TURN_BIN = "TurnWavFile.bin";
		public static final String VR_FILE_WAVE_BIN = "TalkWavFile.bin";
		public static final String VR_FILE_PATH_MTO_BIN = "VRMTO.bin";

		/**
		 * Set on first use and never cleared, so a later map-root change or clearDbPath does not
		 * move it.
		 */
		private static String mVRBinResDir;
		private static String mVRLibResDir;

		public static String getVRDir(Context context) {
			if(mVRBinResDir == null)
			{
				// N5 devices keep VR data under user data; all other devices keep it under the
				// map-version folder. In both cases the names are joined by plain concatenation.
				if (DeviceHelper.N5.isNaviKingN5(context))
				{
					mVRBinResDir = getUserDataFolderPath(context) + VR_DIR_PATH;
				}
				else{
					mVRBinResDir = getMapVerPath(context) + VR_DIR_PATH;
				}
			}
			return mVRBinResDir;
		}

		public static String getVRLibExtResDir(Context context) {
			// Unlike getVRDir, this is computed on every call and always inserts a slash.
			return VrDataDirectory.getVRDestFolderPath(context) + "/" + VR_DIR_PATH_LIB;
		}
	}

	public static class TmcCachePath {
		public static final String TMC_UPLOAD_CACHE_LINE_PATH = "tmc_cache/line/";
		public static final String TMC_UPLOAD_CACHE_DOT_PATH = "tmc_cache/dot/";

        /**
         * Makes sure the type's cache folder exists, then names the file after the current hour
         * from Utility. Any exception gives a null path.
         */
        public static String getTmcCacheFilePath(Context context, TmcCacheFileAgent.TmcType type) {
            String filePath = null;
            try {
                String folderPath = getTmcCacheFolderByType(context, type);
                File folderFile = new File(folderPath);
                if(!folderFile.exists())
                {
                    folderFile.mkdirs();
                }
                String todayHourTimeFormat = Utility.getCurrentTimeHoursForamt();

                filePath = FileApi.connectFolder(folderPath, todayHourTimeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filePath;
        }

        public static String getTmcCacheFolderByType(Context context, TmcCacheFileAgent.TmcType type)
        {
            String path;
            // Every type other than LineTmcRoadArray goes to the dot folder.
            if(type == TmcCacheFileAgent.TmcType.LineTmcRoadArray)
            {
                path = TMC_UPLOAD_CACHE_LINE_PATH;
            }else{
                path = TMC_UPLOAD_CACHE_DOT_PATH;
            }
            // TMC cache folders are placed under the system cache folder chosen by SystemCache.
            return FileApi.connectFolder(SystemCache.getSystemCacheFolder(context), path);
        }
	}

	public static class UnzipFolder {
		//主動態和輔助服時的, 外部sd卡沒有寫入權限需要提示使用者的flag
		public static boolean showExternalSdCardnoPremissionDialog = false;
		/**
		 * Holds the root where the map-folder write test last failed. checkFolderRootPath sets it,
		 * together with the flag above.
		 */
		public static String creatFileFailPath = null;//存檔失敗的path, 如果沒有寫入權限
        /**
         * 取 暫存路徑
         * @param context
         * @return
         */
        public static String getTempFolderPath(Context context) {

            String path = null;

            int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);

            if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_TEMP);
            else if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findExternalSdCardPath(context), FOLDER_NAME_TEMP);
            else
                path = FileApi.connectFolder(DataDirectoryHelper.findSdCardPathForDownloadMapTempFolder(context), FOLDER_NAME_TEMP);

            Log.i(TAG, "getTempFolderPath:" + path);
            return path;
        }

        /**
         * 取得VR暫存路徑
         * @param context
         * @return
         */
        public static String getTempVRFolderPath(Context context) {
            // Unlike the map temp path, VR temp always uses internal storage, whatever the stored
            // card choice.
            String path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_TEMP);
            Log.i(TAG, "getTempVRFolderPath:" + path);
            return path;
        }

        /**
         * 取壓縮檔路徑
         */
        public static String getUnzipFolderPath(Context context) {

            String path = null;

            int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);

            if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_TEMP_UNZIP);
            else if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findExternalSdCardPath(context), FOLDER_NAME_TEMP_UNZIP);
            else
                path = FileApi.connectFolder(DataDirectoryHelper.findSdCardPathForDownloadMapTempFolder(context), FOLDER_NAME_TEMP_UNZIP);

            Log.i(TAG, "getUnzipFolderPath:" + path);
            return path;
        }

        /**
         * With no card choice, the map destination uses the temp-folder search root, not the root
         * where the current map was found.
         */
        public static String getDestMapFolderPath(Context context) {

            String path = null;

            int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);

            if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_MAP);
            else if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findExternalSdCardPath(context), FOLDER_NAME_MAP);
            else
                path = FileApi.connectFolder(DataDirectoryHelper.findSdCardPathForDownloadMapTempFolder(context), FOLDER_NAME_MAP);

            Log.i(TAG, "getDestMapFolderPath:" + path);
            return path;

        }

		/**
		 * 取 底圖更新路徑
		 * @param context
		 * @return
		 */
		public static String getUnzipMapFolderPath(Context context) {

            String path = null;
            int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(context);

            if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_TEMP_UNZIP_MAP);
            else if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL)
                path = FileApi.connectFolder(DataDirectoryHelper.findExternalSdCardPath(context), FOLDER_NAME_TEMP_UNZIP_MAP);
            else
                path = FileApi.connectFolder(DataDirectoryHelper.findSdCardPathForDownloadMapTempFolder(context), FOLDER_NAME_TEMP_UNZIP_MAP);

			Log.i(TAG, "getUnzipMapFolderPath:" + path);
			return path;
		}

        public static String getVRUnzipFolderPath(Context context) {
            // Always internal storage, matching getTempVRFolderPath.
            String path = FileApi.connectFolder(DataDirectoryHelper.findInternalSdCardPath(context), FOLDER_NAME_TEMP_UNZIP_VR);
            Log.i(TAG, "getVRUnzipFolderPath:" + path);
            return path;
        }

	}

}
