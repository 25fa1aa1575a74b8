/*
 * Static helpers with no shared state. Two methods check connectivity through the active network
 * reported by ConnectivityManager. One tests whether a string has content, and one reads the
 * subscriber ID behind a permission check. Two format timestamps given in epoch seconds, using
 * date patterns taken from string resources.
 */
package com.tortafen.lib.telematics.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.tortafen.internetofvehiclesdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NaviKingApiHelper {

    public NaviKingApiHelper() {
    }

    /**
     * Checks whether the network is connected
     *
     * @param context
     * @return
     */
    public static boolean isNetworkWorking(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // working.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * 判斷是否為WIFI且有連網功能的狀態
     * @param context
     * @return
     */
    public static boolean isWifikWorking(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            // Only TYPE_WIFI returns true. Mobile and every other connected type fall through to
            // false, as does a missing or disconnected network.
            int netType = mNetworkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns the current system time in milliseconds
     *
     * @return long
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Also rejects the literal text "null", which is what concatenating a null reference produces.
     * So null, "" and "null" give false, while " " gives true.
     */
    public static boolean checkStringNotEmpty(String str) {
        return str != null && str.length() > 0 && !str.equals("null");
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or when an exception is swallowed. It can
     * return null if the platform reports no subscriber ID.
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            imsi = telManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Both inputs are epoch seconds, multiplied by 1000 for Date. They are rendered in GMT+8 and
     * joined with no separator. For example, startDate 0 formats as 08:00 on 1 January 1970.
     */
    public static String adjustCarTrackingIdTimeFormat(Context context, long startDate, long endDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(context.getString(R.string.date_format_car_tracking_start));
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        SimpleDateFormat sdf2 = new SimpleDateFormat(context.getString(R.string.date_format_car_tracking_end));
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        String dateString = sdf1.format(new Date(startDate * 1000)) + sdf2.format(new Date(endDate * 1000));

        return dateString;
    }

    /**
     * Uses GMT rather than GMT+8, so the same input renders eight hours earlier than in
     * adjustCarTrackingIdTimeFormat. For example, 0 formats as 00:00 on 1 January 1970.
     */
    public static String adjustCarPathTimeFormat(Context context, long dateDisplay) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_car_tracking_path));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(dateDisplay * 1000));
    }
}
