package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.tortafen.OpeningActivity;
import com.tortafen.api.web.WebAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.model.ApiResult;
import com.tortafen.model.WebResultAbstract;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

/**
 * Matsu licence, registered with an NFC tag. A launch from a tag records the tag id; the
 * registration itself has to be accepted by the licence server.
 */
public class MatsuPermission
{
	private static final String TAG = "MatsuPermission";

	private static boolean mNaviToHome = false;

	/**
	 * Progress and result of a registration request. Called on the main thread.
	 */
	public interface RegisterImpl
	{
		void onSuccess();

		void onFail();

		void showProgressDialog();

		void hideProgressDialog();
	}

	/**
	 * True when the app was launched by an NFC tag. The tag id of such a launch is stored as hex
	 * digits, so the registration that follows uses it.
	 */
	public static boolean checkMatsuLicenseIfNfcTagCalled(Activity activity, Intent intent)
	{
		if (intent == null)
			return false;

		String action = intent.getAction();
		boolean isNfcTagCall = NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);

		if (isNfcTagCall) {
			byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			if (tagId != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : tagId) {
					sb.append(String.format("%02X", b & 0xff));
				}
				SettingsManager.GoogleStdMatsuAuth.setNfcTagId(activity, sb.toString());
			}
		}
		return isNfcTagCall;
	}

	/**
	 * The start screen again, without the tag action, so the licence check runs with the
	 * recorded tag.
	 */
	public static Intent getIntent(Activity activity)
	{
		Intent intent = new Intent(activity, OpeningActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Sends the registration of the recorded tag to the licence server and reports its answer:
	 * onSuccess once it is accepted, onFail when it was refused or no answer came.
	 */
	static void register(final Activity activity, final RegisterImpl impl)
	{
		final String tagId = SettingsManager.GoogleStdMatsuAuth.getNfcTagId(activity);
		new WebAsyncTask<>(activity, () -> WebAgent.registerMatsu(activity, tagId)).setWebCallback(new WebCallback<ApiResult>() {
			@Override
			public void onPreExecute()
			{
				impl.showProgressDialog();
			}

			@Override
			public void onResultSucceed(ApiResult result)
			{
				impl.hideProgressDialog();
				Log.i(TAG, "register(): " + result.getResultCode());
				if (result.getResultCode() == WebResultAbstract.RESULT_SUCCESS)
					impl.onSuccess();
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

	public static void setRegisterSuccess(Activity activity)
	{
		SettingsManager.GoogleStdMatsuAuth.setGoogleStdMatsuSuccess(activity);
	}

	/**
	 * Whether the app heads for the home screen once registration is done.
	 */
	public static void setNaviToHomeStatus(boolean naviToHome)
	{
		mNaviToHome = naviToHome;
	}
}
