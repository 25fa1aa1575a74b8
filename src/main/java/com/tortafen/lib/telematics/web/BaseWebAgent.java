/*
 * Sends JSON requests named by an action. The overloads fill in the default base URL and timeout
 * and all end in one method that posts through WebService. Before each send, a pass-code step may
 * attach a code to the request. The last code fetched is kept in a static field shared by every
 * call. A stored code and its timestamp are read from SettingsManager to decide whether a fresh
 * code must be requested.
 */
package com.tortafen.lib.telematics.web;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.lib.telematics.model.BaseWebPostData;
import com.tortafen.lib.telematics.model.PassCodeResult;
import com.tortafen.lib.telematics.utility.CommonUtility;
import com.tortafen.lib.telematics.utility.SettingsManager;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseWebAgent {

	final static String TAG = "WebAgent";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	static long PASSCODE_TIME = (24 * 60 * 60 * 1000);// 24H
	/**
	 * Shared by all requests and never cleared. If a fetch fails, the code fetched by an earlier
	 * call is attached again.
	 */
	static String mPassCode;

	//JSON Get Service
	static String getRequestResultByAction(Context ctx, BaseWebPostData webRequestImpl, String requestActionName) {
		// Passes the 20,000 ms default timeout to the int overload, which resolves the base URL.
		return getRequestResultByAction(ctx, webRequestImpl, requestActionName, WebService.TIMEOUT_MILLISEC);
	}

	/**
	 * A connect timeout is printed and turned into null. Callers then cannot tell it apart from
	 * other failures, which WebService also reports as null.
	 */
	static String getRequestResultByAction(Context ctx, BaseWebPostData webRequestImpl, String requestActionName, String BASE_URL) {
		String requestResultByAction = null;

		try {
			requestResultByAction = getRequestResultByAction(ctx, webRequestImpl, requestActionName, BASE_URL, WebService.TIMEOUT_MILLISEC);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		}

		return requestResultByAction;
	}

	static String getRequestResultByAction(Context ctx, BaseWebPostData webRequestImpl, String requestActionName, int TIMEOUT_TIME) {
		String BASE_URL = WebService.getBaseUrl(ctx);
		String requestResultByAction = null;

		try {
			requestResultByAction = getRequestResultByAction(ctx, webRequestImpl, requestActionName, BASE_URL, TIMEOUT_TIME);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		}

		return requestResultByAction;
	}

	/**
	 * Runs the pass-code step, builds the item from the action name and BASE_URL, then posts the
	 * request's JSON. A caught connect timeout propagates to the caller.
	 */
	static String getRequestResultByAction(Context ctx, BaseWebPostData webRequestImpl, String requestActionName, String BASE_URL, int TIMEOUT_TIME) throws ConnectTimeoutException {

		setPassCodeIfNotExist(ctx, webRequestImpl);
		WebItem item = new WebItem(requestActionName, BASE_URL);
		item.setPostData(webRequestImpl.getJsonResult());

		String responseResult = WebService.getResponseByType(item, TIMEOUT_TIME);

		return responseResult;
	}

	/**
	 * 確認passCode是否存在，不存在則自動呼叫一次
	 */
	private static void setPassCodeIfNotExist(Context context, BaseWebPostData webRequestImpl) {

		// Only the one package named in checkNeedPassCode takes part. Every other app sends
		// requests without this step.
		if (checkNeedPassCode(context)) {

			// 1.確認passCode是否存在ant expire
			long time = CommonUtility.currentTimeMillis() - SettingsManager.PassCode.getPassCodeTimeStamp(context);

			// Entered when the request has no code or the stored code has expired. A request that
			// already has a code within 24 hours is left as is.
			if (!webRequestImpl.hasPassCode() || time >= PASSCODE_TIME) {

				// Reuse requires a stored code that is both unexpired and non-empty.
				if (time < PASSCODE_TIME && UtilityApi.checkStringNotEmpty(SettingsManager.PassCode.getPassCode(context))) {
					//使用上一次的PASSCODE
					mPassCode = SettingsManager.PassCode.getPassCode(context);
					webRequestImpl.setPassCode(mPassCode);

				} else {
					// 2.重新取得passCode
					String deviceId = UtilityApi.getHardwareId(context);
					String phoneNumber = SettingsManager.Login.getAccount(context);
					String password = SettingsManager.Login.getPassword(context);

					// The user counts as logged in only when both the saved account and the saved
					// password are non-empty.
					if (UtilityApi.checkStringNotEmpty(phoneNumber) && UtilityApi.checkStringNotEmpty(password)) {
						// 3.已登入的取得TYPE PHONE
						PassCodeResult passCodeResult = WebAgent.PassCode.getPassFromPhone(context, deviceId, phoneNumber, password);
						if (passCodeResult != null && passCodeResult.isSuccess()) {
							mPassCode = passCodeResult.getPassCode();
							// Only a phone-type code is written to settings. A device-type code
							// lives only in the static field.
							SettingsManager.PassCode.setPassCode(context, mPassCode);
						}
					} else {
						// 4.未登入的取得TYPE DEVICE
						PassCodeResult passCodeResult = WebAgent.PassCode.getPassTypeDevice(context, deviceId);
						if (passCodeResult != null && passCodeResult.isSuccess()) {
							mPassCode = passCodeResult.getPassCode();
						}
					}

					webRequestImpl.setPassCode(mPassCode == null ? "" : mPassCode); //沒有取得PassCode，留空，給後續ResponseCode判斷
				}
			}
		}
	}

	private static boolean checkNeedPassCode(Context context) {
		return context.getPackageName().equals("com.tortafen.telematicsrider.app.mobile");
	}
}
