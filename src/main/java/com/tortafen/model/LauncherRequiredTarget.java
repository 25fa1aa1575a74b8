/*
 * Keeps process-wide launch state in static fields: which target screen was requested (one of the
 * TARGET_ strings) with its extra info, whether the app was opened through AIDL or from a
 * launcher, which package and activity to return to, and a list of opened activities. None of this
 * is per instance, so any class reading these fields sees whatever was last written.
 */
package com.tortafen.model;

import android.app.Activity;

import java.util.ArrayList;

public class LauncherRequiredTarget {

    public static final String TARGET_CARDEALERS = "CarDealers";
    public static final String TARGET_TOWINGFIELD = "TowingField";
    public static final String TARGET_TOILET = "Toilet";
    public static final String TARGET_MAINTANCE = "Maintance";
    public static final String TARGET_CARWASH = "CarWash";
    public static final String TARGET_OIL_PRICE = "OilPrice";
    public static final String TARGET_HISTORY = "History";
    public static final String TARGET_NAVI_SETTING_HOME = "NaviSettingHome";
    public static final String TARGET_NAVI_SETTING_COMPANY = "NaviSettingCompany";
    public static final String TARGET_FAVORITE = "Favorite";

    public static final String TARGET_AROUND_TRANSIT = "AroundTransit";
    public static final String TARGET_AROUND_FUEL = "AroundFuel";
    public static final String TARGET_AROUND_FOOD = "AroundFood";
    public static final String TARGET_AROUND_QUICK = "AroundQuick";
    public static final String TARGET_AROUND_PARK = "AroundPark";

    public static String launcherRequired;
    public static String launcherExtraInfo;

    public static boolean IS_COME_FROM_AIDL = false;
    public static String BACK_PACKAGE_NAME = null;
    public static String BACK_ACTIVITY_NAME = null;
    public static boolean IS_OPEN_FROM_LAUNCHER = false;

    /**
     * Created in the static initializer, so addActivityToList never meets a null list. Entries are
     * strong references and remain until cleanActivityList runs.
     */
    public static ArrayList<Activity> activities;

    /**
     * These key strings match the names of IS_COME_FROM_AIDL, BACK_ACTIVITY_NAME and
     * BACK_PACKAGE_NAME. This class itself reads and writes no Bundle.
     */
    public static final String BUNDLE_COME_FROM_AIDL = "isComeFromAidl";
    public static final String BUNDLE_BACK_ACTIVITY_NAME = "backActivityName";
    public static final String BUNDLE_BACK_PACKAGE_NAME = "backPackageName";



    static {
        activities = new ArrayList<Activity>();
    }

    /**
     * Get and set the LauncherRequired string.
     */
    public static void setLauncherRequired(String string) {
        launcherRequired = string;
    }

    public static String getLauncherRequired() {
        return launcherRequired;
    }

    /**
     * Get and set the launcherExtraInfo string.
     */
    public static void setLauncherExtraInfo(String string) {
        launcherExtraInfo = string;
    }

    public static String getLauncherExtraInfo() {
        return launcherExtraInfo;
    }

    public static void addActivityToList(Activity activity){
        activities.add(activity);
    }

    //Remove all activities in the activities list.
    public static void cleanActivityList(){
        // Besides emptying the list, this resets IS_OPEN_FROM_LAUNCHER. launcherRequired,
        // launcherExtraInfo and the AIDL and back-navigation fields keep their values.
        activities.clear();
        IS_OPEN_FROM_LAUNCHER = false;
    }
}
