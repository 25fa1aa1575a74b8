package license;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.WebAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.model.QpRegisterResult;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

/**
 * The trial registration of this device as the licence server last accepted it (stored by
 * GoogleStdQpPermission.setRegisterSuccess), and the check of it with the licence server.
 */
public class DeviceInfo {

	/**
	 * Asks the licence server for this device's trial registration. Once it answers, onNone ends
	 * the progress, then: its trial type when it has an accepted one, need-register when it
	 * refuses, no network when no answer came.
	 */
	public static void checkTrialStatus(final Context context, final CheckListener listener) {
		new WebAsyncTask<>(context, () -> WebAgent.checkTrialStatus(context)).setWebCallback(new WebCallback<QpRegisterResult>() {
			@Override
			public void onPreExecute() {
				listener.onProgress();
			}

			@Override
			public void onResultSucceed(QpRegisterResult result) {
				listener.onNone();
				if (result.getRawData() == null)
					listener.onNoNetwork();
				else if (!result.isSuccess())
					listener.onNeedRegister();
				else if (result.mStatus != null && result.mStatus.matches("-?\\d+"))
					listener.onResult(Integer.parseInt(result.mStatus));
			}

			@Override
			public void onResultFail() {
				listener.onNone();
				listener.onNoNetwork();
			}

			@Override
			public void onResultFinal() {
			}
		}).execute();
	}

	/** The registration's status code, the trial type; 0 without an accepted registration. */
	public static int getTrialType(Context context) {
		String status = SettingsManager.Register.getRegisterStatus(context);
		return status != null && status.matches("-?\\d+") ? Integer.parseInt(status) : 0;
	}

	/** Device id and the stored registration, one per line, for support mails. */
	public static String getDebugInfo(Context context) {
		return "HardwareID:" + UtilityApi.getHardwareId(context)
				+ "\nStatus:" + SettingsManager.Register.getRegisterStatus(context)
				+ "\nServerTime:" + SettingsManager.Register.getRegisterServerTime(context)
				+ "\nExpiredTime:" + SettingsManager.Register.getRegisterExpiredTime(context);
	}
}
