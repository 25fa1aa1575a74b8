package com.tortafen.service;

import android.content.Context;
import android.os.IBinder;

import com.tortafen.utility.auther.SoftMobileHelper;

/**
 * The engine binder for the SoftMobile build's clients: the app's own engine binder, handed out
 * only after the SoftMobile licence check.
 */
public class SoftMobileEngineBinder {

	static IBinder getInstance(EngineService engineService) {
		return MainEngineBinder.getInstance(engineService);
	}

	/**
	 * The SoftMobile licence check's result code; SoftMobileHelper says which codes pass.
	 */
	static int checkSoftMobileAvaliabe(Context context) {
		return SoftMobileHelper.checkSoftMobileAppLicense(context);
	}
}
