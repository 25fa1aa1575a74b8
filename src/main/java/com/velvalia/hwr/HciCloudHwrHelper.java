/*
 * Drives the handwriting-recognition engine for the local letter capability through a single
 * shared helper instance. init must run before startHwr: it points the engine at the handwriting
 * data directory and initialises the cap key. startHwr opens a session, recognises the strokes
 * with the given config, stops the session, and returns the candidates joined by semicolons, or an
 * empty string on any failure. release shuts the engine down.
 */
package com.velvalia.hwr;

import android.content.Context;
import android.util.Log;

import com.tortafen.utility.DataDirectoryHelper;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;

public class HciCloudHwrHelper {

	private HciCloudHwrHelper() {

	}

	static String mDataPath;

	public static void setDataPath(String mDataPath) {
		HciCloudHwrHelper.mDataPath = mDataPath;
	}
	
	// 全局私有的HciCloudHwrHelper对象
	private static HciCloudHwrHelper mInstance = null;

	/**
	 * Creates the helper on the first call and returns the same object afterwards.
	 */
	public static HciCloudHwrHelper getInstance() {
		if (null == mInstance) {
			mInstance = new HciCloudHwrHelper();
		}

		return mInstance;
	}

	private static final String TAG = HciCloudHwrHelper.class.getSimpleName();
	private static final String CAP_KEY = "hwr.local.letter";
	private static String mDirPath = "/mnt/sdcard/HWR/";

	/**
	 * The engine's init code is returned as it is; recognition depends on the data directory from
	 * DataDirectoryHelper.
	 */
	public int init(Context context) {
		// 构造HciCloudHwr初始化参数HwrInitParam对象
		HwrInitParam hwrInitParam = new HwrInitParam();
		String hwrDirPath = DataDirectoryHelper.HandWrite.getDataPath(context);
		hwrInitParam.addParam("dataPath", hwrDirPath);
		hwrInitParam.addParam("initCapKeys", CAP_KEY);		
		
		int initResult = HciCloudHwr.hciHwrInit(hwrInitParam.getStringConfig());
		return initResult;
	}

	/**
	 * Each candidate is followed by a semicolon, so candidates "a" and "b" give "a;b;"; a null
	 * result or an empty list gives "".
	 */
	private String showRecogResultResult(HwrRecogResult recogResult) {
		
		String strResult="";
		if (null != recogResult) {

			ArrayList<HwrRecogResultItem> recogItemList = recogResult
					.getResultItemList();

			for (int index = 0; index < recogItemList.size(); ++index) {

				String strTmp = recogItemList.get(index).getResult();
				strResult = strResult.concat(strTmp).concat(";");

			}
		}
		
		return strResult;
	}

	/**
	 * The session config names only the cap key; recognition options come from hwrConfig, and a
	 * non-zero engine code at any step yields "".
	 */
	public String startHwr(HwrConfig hwrConfig,short[] strokes) {

		String sSessionConfig = "capkey=" + CAP_KEY;

		// 将session启动信息进行打印
		Session nSessionId = new Session();
		String result="";
		int errCode = 0;

		Log.i(TAG, "HciCloudHwr hciHwrSessionStart config " + sSessionConfig);

		// 启动session
		errCode = HciCloudHwr.hciHwrSessionStart(sSessionConfig, nSessionId);

		if (0 != errCode) {

			Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + errCode);
			result = "";

		} else {

			// The session is stopped before returning so that no session stays open without a
			// config.
			if (null == hwrConfig) {
				Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
				HciCloudHwr.hciHwrSessionStop(nSessionId);
				result = "";
			} else {

				String sRecogConfig = hwrConfig.getStringConfig();
				System.out.println("HciCloudHwr HwrConfig: " + sRecogConfig);

				HwrRecogResult recogResult = new HwrRecogResult();

				errCode = HciCloudHwr.hciHwrRecog(nSessionId, strokes, sRecogConfig,
						recogResult);
				if (0 != errCode) {
					Log.i(TAG, "HciCloudHwr hciHwrRecog return " + errCode);
					HciCloudHwr.hciHwrSessionStop(nSessionId);
					result = "";
				} else {
					Log.i(TAG, "HciCloudHwr hciHwrRecog Success");
					
					result = showRecogResultResult(recogResult);
					
					
					errCode = HciCloudHwr.hciHwrSessionStop(nSessionId);

					// A failed session stop discards the result already built from a successful
					// recognition.
					if (0 != errCode) {

						Log.i(TAG, "HciCloudHwr hciHwrSessionStop return "
								+ errCode);

						result = "";
					} else {
						Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
					}
				}
			}

		}

		return result;
	}
	
	

	public int release() {
		int initResult = HciCloudHwr.hciHwrRelease();
		return initResult;
	}

}
