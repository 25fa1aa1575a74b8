/*
 * Shows connection signal strength as one of five action-bar icons. `requestSignalUpdate` resets
 * the static `mSignalType` and picks a path. With Wi-Fi enabled, it converts RSSI to a level and
 * stops the phone listener. Otherwise it uses `GetMobileSignalLollipop` (valid cell info on API
 * 17+) or a `PhoneStateListener` whose callback turns ASU/dBm into levels 0–10. The listener
 * chooses its icon from `mSignalType`, which `getMobileSignal` set before listening.
 * `MyWifiStateReceiver` repeats the request on RSSI changes once registered elsewhere.
 */
package com.tortafen.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.MyActionBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MySignalManager {

	/**
	 * `calculateSignalLevel` with 10 levels yields 0..9 for Wi-Fi, while `getDbmLevel` yields
	 * 0..10 for mobile.
	 */
	private static final int NUMBER_OF_LEVELS = 10;

	private static final String TAG = "MySignalManager";
	public static final int TYPE_WIFI = 0;
	public static final int TYPE_2G = 1;
	public static final int TYPE_3G = 2;
	public static final int TYPE_4G = 3;
	public static final int TYPE_OTHER = 999;
	/**
	 * Static: reset by each request, set by the chosen path, and read when the phone listener
	 * picks an icon.
	 */
	public static int mSignalType = TYPE_OTHER;

	private MyPhoneStateListener mPhoneStateListener;
	private NetworkInfo mActiveNetwork;

	private ConnectivityManager mConnectivityManager;
	private TelephonyManager mTelephonyManager;

	private WifiInfo mWifiInfo = null;
	private WifiManager mWifiManager = null;

	public void signalUpdate() {

		requestSignalUpdate(mContext);

	}

	Context mContext;
	public final MyWifiStateReceiver wifiStateReceiver = new MyWifiStateReceiver();

	public MySignalManager(Context context) {
		mContext = context;
	}

	/**
	 * Services are looked up once and cached. `mWifiInfo` is first read here and refreshed only on
	 * the Wi-Fi path.
	 */
	void requestSignalUpdate(Context context) {
		mSignalType = TYPE_OTHER;
		if (context != null) {
			if (mConnectivityManager == null)
				mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mTelephonyManager == null)
				mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			if (mActiveNetwork == null)
				mActiveNetwork = mConnectivityManager.getActiveNetworkInfo();
			if (mWifiManager == null) {
				mWifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				mWifiInfo = mWifiManager.getConnectionInfo();
			}

			// Use the Wifi signal while Wifi is enabled
			if (mWifiManager.isWifiEnabled() && mWifiInfo != null) {
				mWifiInfo = mWifiManager.getConnectionInfo();
				DebugHelper.debugLog(TAG, "isWIFI");
				getWifiSignalAndUpdate();
			} else {
				updateSignalStrength(context);
			}
		}
	}

	protected void getWifiSignalAndUpdate() {
		mSignalType = TYPE_WIFI;
		if (mWifiInfo != null) {
			int strength = mWifiInfo.getRssi();
			int wifiLevel = WifiManager.calculateSignalLevel(strength,
					NUMBER_OF_LEVELS);
			DebugHelper.debugLog(TAG, "WIFI Level: " + wifiLevel);
			DebugHelper.debugLog(TAG, "RSSI: " + strength);
			setSignalImageResID(TYPE_WIFI, wifiLevel);
		}
		// Stopping the phone listener keeps later cellular callbacks from replacing the Wi-Fi
		// icon.
		if (mPhoneStateListener != null) {
			mTelephonyManager
					.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * 
	 * @param type
	 *            0:WIFI 1:2G 2:3G 3:4G 999:other (means no network)
	 * @param level
	 *            : signal level. 0 is the least!
	 */
	public static void setSignalImageResID(int type, int level) {
		// Level 8+ shows icon 04, 6–7 shows 03, 4–5 shows 02, 2–3 shows 01, and below that 00. For
		// example, Wi-Fi level 5 shows `head_signal_02`. Any other type shows 00 whatever the
		// level.
		switch (type) {
		case TYPE_WIFI:
		case TYPE_2G:
		case TYPE_3G:
		case TYPE_4G:
			if (level >= 8)
				MyActionBar.setSignalImage(R.drawable.head_signal_04, level);
			else if (level >= 6)
				MyActionBar.setSignalImage(R.drawable.head_signal_03, level);
			else if (level >= 4)
				MyActionBar.setSignalImage(R.drawable.head_signal_02, level);
			else if (level >= 2)
				MyActionBar.setSignalImage(R.drawable.head_signal_01, level);
			else
				MyActionBar.setSignalImage(R.drawable.head_signal_00, level);
			break;
		default:
			MyActionBar.setSignalImage(R.drawable.head_signal_00, level);
			break;
		}
	}

	public void updateSignalStrength(Context context) {
		boolean hasValidCellList = GetMobileSignalLollipop
				.hasValidCellInfo(context, mTelephonyManager);

		// Both conditions are needed; otherwise it falls back to the listener path.
		if (hasValidCellList && (Build.VERSION.SDK_INT >= 17)) {
			DebugHelper.debugLog(TAG, "GetMobileSignalLollipop()");
			GetMobileSignalLollipop.getMobileSignal(context);
		} else {
			DebugHelper.debugLog(TAG, "getMobileSignal()");
			getMobileSignal(context);
		}

	}

	protected void getMobileSignal(Context context) {
		if (context != null) {
			if (mTelephonyManager != null) {
				try {

					// `mSignalType` is set before listening so the callback picks icons for this
					// network class. The listener is created once and reused, and failures are
					// only logged.
					mSignalType = getNetworkClass(mTelephonyManager);
					if (mPhoneStateListener == null) {
						mPhoneStateListener = new MyPhoneStateListener();
					}
					mTelephonyManager.listen(mPhoneStateListener,
							PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

				} catch (Exception e) {
					Log.e(TAG, "Unable to obtain cell signal information", e);
				}
			}
		}
	}

	/**
	 * @return TYPE constant: Network Classes
	 */
	public static int getNetworkClass(TelephonyManager manager) {
		int getType = TYPE_OTHER;

		// Any network type not listed keeps `TYPE_OTHER`, which always shows the empty icon.
		switch (manager.getNetworkType()) {

		case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
		case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
		case TelephonyManager.NETWORK_TYPE_IDEN: // 2.5G
		case TelephonyManager.NETWORK_TYPE_1xRTT: // 2.5G (CDMA:
													// telephony-phase 1)
		case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
			getType = MySignalManager.TYPE_2G;
			break;

		case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
		case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
		case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
		case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
		case TelephonyManager.NETWORK_TYPE_HSPAP: // 3.5G
		case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3.5G (CDMA:
													// telephony-phase 2)
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3.5G (CDMA:
													// telephony-phase 2)
		case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3.75G (CDMA:
													// telephony-phase 2)
		case TelephonyManager.NETWORK_TYPE_EHRPD: // 3.75G (CDMA:
													// telephony-phase 2)
			getType = MySignalManager.TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_LTE: // 4G
			getType = MySignalManager.TYPE_4G;
			break;
		}

		return getType;
	}

	/**
	 * Get signal level from dBm
	 * 
	 * @param dBm
	 *            signal strength in dBm
	 * @return level 0~10, 0 is the least
	 */
	public static int getDbmLevel(int dBm) {

		int level = 0;

		// The first threshold the value reaches wins. For example, -87 dBm is below -85 but at
		// least -90, giving 6; -72 or higher gives 10, below -115 gives 0.
		if (dBm >= -72)
			level = 10;
		else if (dBm >= -75)
			level = 9;
		else if (dBm >= -80)
			level = 8;
		else if (dBm >= -85)
			level = 7;
		else if (dBm >= -90)
			level = 6;
		else if (dBm >= -95)
			level = 5;
		else if (dBm >= -100)
			level = 4;
		else if (dBm >= -105)
			level = 3;
		else if (dBm >= -110)
			level = 2;
		else if (dBm >= -115)
			level = 1;
		else
			level = 0;
		return level;

	}

	public class MyWifiStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only RSSI changes refresh the signal, using the manager's own context; the other
			// actions are only logged.
			if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
				requestSignalUpdate(mContext);
				DebugHelper.debugLog(TAG, "RSSI Changed!");
			} else if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				DebugHelper.debugLog(TAG, "NetworkState Changed!");
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				DebugHelper.debugLog(TAG, "WifiState Changed!");
			}
		}
	}

	private class MyPhoneStateListener extends PhoneStateListener {
		private final static String TAG = "MyPhoneStateListener";

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			int level = 0;

			if (signalStrength.isGsm()) {
				DebugHelper.debugLog(TAG, "isGsm");
				// ASU 99 leaves level 0; otherwise dBm = 2·ASU − 113. For example, ASU 15 gives
				// -83 dBm, level 7.
				if (signalStrength.getGsmSignalStrength() != 99) {
					int asu = signalStrength.getGsmSignalStrength();
					int dbm = asu * 2 - 113;
					level = getDbmLevel(dbm);

				}
			} else if (signalStrength.getCdmaDbm() < 0) {
				DebugHelper.debugLog(TAG, "isCDMA");
				level = getDbmLevel(signalStrength.getCdmaDbm());
			} else {
				DebugHelper.debugLog(TAG, "isEVDO");
				level = getDbmLevel(signalStrength.getEvdoDbm());
			}

			// Support for reading LTE signal strength
			try {
				// `getLteSignalStrength` is found by name through reflection. A value other than
				// 99 overrides the level from above with the same formula: for example, 20 gives
				// -73 dBm, level 9. Reflection failures are printed and keep the earlier level.
				Method[] methods = android.telephony.SignalStrength.class
						.getMethods();
				for (Method mthd : methods) {
					if (mthd.getName().equals("getLteSignalStrength")) {
						int lteSignalStrength = ((Integer) mthd
								.invoke(signalStrength)).intValue();
						if (lteSignalStrength != 99) {
							DebugHelper.debugLog(TAG, "isLTE");
							level = getDbmLevel(lteSignalStrength * 2 - 113);
						}
					}
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// The type comes from `mSignalType`, set by `getMobileSignal` or reset by a later
			// request.
			setSignalImageResID(mSignalType, level);

		}
	}

}
