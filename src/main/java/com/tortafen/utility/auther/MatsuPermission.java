package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortafen.OpeningActivity;
import com.tortafen.utility.SettingsManager;

/**
 * Matsu licence, registered with an NFC tag. A launch from a tag records the tag id; the
 * registration itself has to be accepted by the licence server, and this build has no licence
 * server that accepts it, so every request ends in onFail.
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
	 * Sends the registration of the recorded tag and reports the answer. The licence server
	 * refuses, so onFail follows once the progress is hidden.
	 */
	static void register(Activity activity, final RegisterImpl impl)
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
