package com.tortafen.api.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.tortafen.lib.telematics.utility.NaviKingApiHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Small device, network and string helpers shared by the app's screens and web layer.
 */
public class UtilityApi {

	private static final String TAG = "UtilityApi";

	public static boolean checkStringNotEmpty(String str) {
		return NaviKingApiHelper.checkStringNotEmpty(str);
	}

	/** Returns "" for null. */
	public static String adjustNull(String str) {
		return str == null ? "" : str;
	}

	public static boolean isNetworkWorking(Context context) {
		return NaviKingApiHelper.isNetworkWorking(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkWorking(context);
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Ends the app's process. */
	public static void forceCloseTask() {
		Process.killProcess(Process.myPid());
	}

	public static void exitApp() {
		forceCloseTask();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static LayoutInflater getInflater(Context context) {
		return LayoutInflater.from(context);
	}

	public static String getBrandName() {
		return Build.BRAND;
	}

	/** The IMEI, or "" when the phone permission is missing or the device has none. */
	public static String getDeviceIMEI(Context context) {
		try {
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				return "";
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return adjustNull(manager.getImei());
		} catch (RuntimeException e) {
			Log.w(TAG, "no IMEI", e);
			return "";
		}
	}

	public static String getDeviceSERIAL(Context context) {
		return Build.SERIAL == null || Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
	}

	/** The Android id of the device. */
	public static String getDeviceId(Context context) {
		return adjustNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * The Wi-Fi MAC address, upper case; with colons when withColon is set, else the bare hex digits.
	 * "" when Wi-Fi gives none.
	 */
	public static String getWifiMac(Context context, boolean withColon) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null && wifi.getConnectionInfo() != null)
				mac = adjustNull(wifi.getConnectionInfo().getMacAddress());
		} catch (RuntimeException e) {
			Log.w(TAG, "no Wi-Fi MAC", e);
		}
		mac = mac.toUpperCase();
		return withColon ? mac : mac.replace(":", "");
	}

	/** The IMEI where there is one, else the Wi-Fi MAC, else the Android id. */
	public static String getHardwareId(Context context) {
		String id = getDeviceIMEI(context);
		if (!checkStringNotEmpty(id))
			id = getWifiMac(context, false);
		if (!checkStringNotEmpty(id))
			id = getDeviceId(context);
		return id;
	}

	/** The Wi-Fi MAC where there is one, else the saved id, else {@link #getHardwareId}. */
	public static String getHardwareIdWifiFirst(Context context, String savedId) {
		String id = getWifiMac(context, false);
		if (!checkStringNotEmpty(id))
			id = savedId;
		return checkStringNotEmpty(id) ? id : getHardwareId(context);
	}

	/**
	 * The device's ids in the order the scratch-card checks read them: the full Wi-Fi MAC, the Wi-Fi
	 * MAC that they shorten, the internal SD card's id (Android gives apps none), the IMEI and the
	 * serial; "" for each one the device does not give.
	 */
	public static ArrayList<String> getAllHardwareId(Context context) {
		String mac = getWifiMac(context, false);
		return new ArrayList<String>(Arrays.asList(mac, mac, "", getDeviceIMEI(context), getDeviceSERIAL(context)));
	}

	/** The first IPv4 address of the device that is not the loopback, or "". */
	public static String getMobileIPAddres() {
		try {
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "no IP address", e);
		}
		return "";
	}

	/** The mobile country code of the network, 0 when unknown. */
	public static int getMMC(Context context) {
		String operator = getNetworkOperator(context);
		return operator.length() >= 3 ? Integer.parseInt(operator.substring(0, 3)) : 0;
	}

	/** The mobile network code, 0 when unknown. */
	public static int getMNC(Context context) {
		String operator = getNetworkOperator(context);
		return operator.length() > 3 ? Integer.parseInt(operator.substring(3)) : 0;
	}

	private static String getNetworkOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? "" : adjustNull(manager.getNetworkOperator());
		return operator.matches("\\d+") ? operator : "";
	}

	public static class AppInfo {

		public static String getAppPackageName(Context context) {
			return context.getPackageName();
		}

		public static String getAppVersionName(Context context) {
			try {
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return "";
			}
		}
	}
}
