package com.tortafen.utility.auther;

import android.app.Activity;
import android.util.Log;

import com.tortafen.api.web.WebAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.model.QpRegisterResult;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

/**
 * Google Std QP registration. The registration has to be accepted by the licence server.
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
	 * Sends the registration to the licence server and reports its answer: onSuccess with the
	 * accepted registration, onFail when it was refused or no answer came.
	 */
	public static void register(final Activity activity, final QpRegisterImpl impl)
	{
		new WebAsyncTask<>(activity, () -> WebAgent.registerGoogleStdQp(activity)).setWebCallback(new WebCallback<QpRegisterResult>() {
			@Override
			public void onPreExecute()
			{
				impl.showProgressDialog();
			}

			@Override
			public void onResultSucceed(QpRegisterResult result)
			{
				impl.hideProgressDialog();
				Log.i(TAG, "register(): " + result.getResultCode() + " " + result.getResultMsg());
				if (result.isSuccess())
					impl.onSuccess(result);
				else
					impl.onFail();
			}

			@Override
			public void onResultFail()
			{
				impl.hideProgressDialog();
				impl.onFail();
			}

			@Override
			public void onResultFinal()
			{
			}
		}).execute();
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
