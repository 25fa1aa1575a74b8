package com.tortafen.utility;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

/**
 * Cellular signal from the registered cell of {@link TelephonyManager#getAllCellInfo()}: the cell's
 * kind gives the network type and its dBm the level of the signal icon.
 */
public class GetMobileSignalLollipop {

	private static final String TAG = "GetMobileSignalLollipop";

	/**
	 * The registered cell, null when there is none or the cell list may not be read.
	 */
	static CellInfo getRegisteredCell(TelephonyManager manager) {
		if (manager == null)
			return null;
		try {
			List<CellInfo> cells = manager.getAllCellInfo();
			if (cells != null) {
				for (CellInfo cell : cells) {
					if (cell.isRegistered())
						return cell;
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no permission to read the cell list", e);
		}
		return null;
	}

	public static boolean hasValidCellInfo(Context context, TelephonyManager manager) {
		return getRegisteredCell(manager) != null;
	}

	/**
	 * Sets {@link MySignalManager#mSignalType} and the signal icon from the registered cell.
	 */
	public static void getMobileSignal(Context context) {
		CellInfo cell = getRegisteredCell((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		int type = MySignalManager.TYPE_OTHER;
		int dBm = Integer.MIN_VALUE;
		if (cell instanceof CellInfoLte) {
			type = MySignalManager.TYPE_4G;
			dBm = ((CellInfoLte) cell).getCellSignalStrength().getDbm();
		} else if (cell instanceof CellInfoWcdma) {
			type = MySignalManager.TYPE_3G;
			dBm = ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
		} else if (cell instanceof CellInfoGsm) {
			type = MySignalManager.TYPE_2G;
			dBm = ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
		} else if (cell instanceof CellInfoCdma) {
			type = MySignalManager.TYPE_2G;
			dBm = ((CellInfoCdma) cell).getCellSignalStrength().getDbm();
		}
		MySignalManager.mSignalType = type;
		MySignalManager.setSignalImageResID(type, MySignalManager.getDbmLevel(dBm));
	}
}
