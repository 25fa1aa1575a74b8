package com.tortafen.utility.auther;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortafen.model.QpRegisterResult;
import com.tortafen.utility.SettingsManager;

/**
 * Google Std QP registration. The registration has to be accepted by the licence server; this
 * build has no licence server that accepts it, so every request ends in onFail.
 */
public class GoogleStdQpPermission
{
	private static final String TAG = "GoogleStdQpPermission";

	/**
	 * Progress and result of a registration request. Called on the main thread.
	 */
	public interface QpRegisterImpl
	{
		void onSuccess(QpRegisterResult result);

		void onFail();

		void showProgressDialog();

		void hideProgressDialog();
	}

	/**
	 * Sends the registration and reports the answer. The licence server refuses, so onFail
	 * follows once the progress is hidden.
	 */
	public static void register(Activity activity, final QpRegisterImpl impl)
	{
		impl.showProgressDialog();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				impl.hideProgressDialog();
				Log.i(TAG, "register(): refused by the licence server");
				impl.onFail();
			}
		});
	}

	/**
	 * Stores an accepted registration: its status, phone number, key and times, and the QP
	 * success mark.
	 */
	public static void setRegisterSuccess(Activity activity, QpRegisterResult result)
	{
		SettingsManager.Register.setRegisterStatus(activity, result.mStatus);
		SettingsManager.Register.setRegisterPhoneNumber(activity, result.mPhoneNumber);
		SettingsManager.Register.setRegisterAuthKey(activity, result.mAuthKey);
		SettingsManager.Register.setRegisterServerTime(activity, result.mServerTime);
		SettingsManager.Register.setRegisterExpiredTime(activity, result.mExpiredTime);
		SettingsManager.GoogleStdQpAuth.setGoogleStdQpSuccess(activity);
	}
}
