/*
 * Holds global feature switches as mutable static flags, plus one constant and a nested group of
 * navigation screen options. Only two flags change here at runtime. openNmeaLog turns NMEA logging
 * on, and a matching code passed to checkInputNumberForRegisterInfoEnable turns register info on.
 * Neither is turned off again in this class.
 */
package com.tortafen;

public class FunctionManager {


    /* ---------- Project switch ---------- */
    public static boolean IS_USING_BACKGROUND_IMAGE_AT_POIINFO = false;
    public static boolean IS_USING_STRICT_MODE = false;
    public static boolean IS_USING_VIBRATOR = false;
    public static boolean IS_USING_NAVI_SERVICE = false;
    public static boolean IS_PND_VERSION = false;
    public static boolean IS_AUTO_HIDE_NAVIGATION_BAR = false;
    public static boolean IS_NMEA_LOG_OPEN = false;
    public static boolean IS_USING_LOCAL_BITMAP_COPY = false;
    public static boolean IS_ENABLE_TARGET_BACKUP_FUNC = true;
    public static boolean IS_USING_ROTATION_DIALOG_AD = false;

    public static final boolean WONT_CHECK_CRASH = false;

    private static boolean IS_OPEN_REGISTER_INFO = false;
    public static boolean IS_USING_SORT_POI = false;

    public static class Navi {
        public static boolean IS_HIDE_TOP_GUIDE_PANEL = false;
        public static boolean IS_HIDE_SYSTEM_BAR = false;
    }

    /**
     * Always off; no flag controls it.
     */
    public static boolean isUsingIntersectionHint() {
        return false;
    }

    public static void openNmeaLog() {
        IS_NMEA_LOG_OPEN = true;
    }

    /**
     * Input must be non-null. A mismatch returns false but leaves an earlier match in force.
     */
    public static boolean checkInputNumberForRegisterInfoEnable(String input) {

        boolean bEqual = false;
        if (input.equals("288356630")) {
            bEqual = true;
            IS_OPEN_REGISTER_INFO = true;
        }
        return bEqual;
    }

    public static boolean isOpenRegisterInfo() {
        return IS_OPEN_REGISTER_INFO;
    }
}
