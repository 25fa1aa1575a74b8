package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.android.vending.licensing.WebCheckWorker;

import com.tortafen.n5.ui.scratchcard.UiScratchCardMainActivity;
import com.tortafen.ui.UIGoogleStdTrial;
import com.tortafen.utility.SettingsManager;

/**
 * Licence state of the running app and the registration paths that can grant it. The licence is
 * held only after a registration path has been accepted by the licence server in this run; no
 * local data grants it.
 */
public class LicenseHelper
{
	private static final String TAG = "LicenseHelper";

	private static boolean mLicenseState = false;

	/**
	 * Result of {@link #hasLicensePermisson}.
	 */
	public interface CheckResultImple
	{
		void onSuccess();

		void onFail();
	}

	/**
	 * Reports success while the licence is held. Otherwise the licence web check
	 * ({@link WebCheckWorker}) asks the licence server under WorkManager: success once it is
	 * accepted, else the caller goes on to registration.
	 */
	public static void hasLicensePermisson(Activity activity, final CheckResultImple result)
	{
		Log.i(TAG, "hasLicensePermisson(), licensed:" + mLicenseState);
		if (mLicenseState) {
			result.onSuccess();
			return;
		}
		final LiveData<WorkInfo> check = WebCheckWorker.Companion.startWorkerForStd(activity.getApplication());
		check.observeForever(new Observer<WorkInfo>() {
			@Override
			public void onChanged(WorkInfo info)
			{
				if (info == null || !info.getState().isFinished())
					return;
				check.removeObserver(this);
				Log.i(TAG, "hasLicensePermisson(), web check:" + info.getState());
				if (info.getState() == WorkInfo.State.SUCCEEDED)
					result.onSuccess();
				else
					result.onFail();
			}
		});
	}

	public static void setLicenseState(boolean isLicensed)
	{
		mLicenseState = isLicensed;
	}

	/**
	 * Called by the scratch card screens once the server has accepted the card.
	 */
	public static void setLicenseSuccess()
	{
		setLicenseState(true);
	}

	public static boolean isLicensed()
	{
		return mLicenseState;
	}

	/**
	 * A5i builds register with a scratch card. The requested launcher page is already kept in
	 * LauncherRequiredTarget, so it is only logged here.
	 */
	public static void checkScratchCardLicense(Activity activity, String requiredPage)
	{
		Log.i(TAG, "checkScratchCardLicense(), requiredPage:" + requiredPage);
		activity.startActivity(new Intent(activity, UiScratchCardMainActivity.class));
	}

	/**
	 * Other builds register through the Matsu NFC licence when a tag was registered on this
	 * device before, and through the Google Std QP registration otherwise. Each reports to its
	 * own callback.
	 */
	public static void checkPermission(Activity activity, GoogleStdQpPermission.QpRegisterImpl qpRegisterImpl,
			MatsuPermission.RegisterImpl matsuRegisterImpl)
	{
		if (SettingsManager.GoogleStdMatsuAuth.getNfcTagId(activity).length() > 0)
			MatsuPermission.register(activity, matsuRegisterImpl);
		else
			GoogleStdQpPermission.register(activity, qpRegisterImpl);
	}

	/**
	 * Falls back to the trial registration screen.
	 */
	public static void checkTrailLicense(Activity activity)
	{
		activity.startActivity(new Intent(activity, UIGoogleStdTrial.class));
	}
}
