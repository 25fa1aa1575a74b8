package license;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.utility.SettingsManager;

/**
 * The trial registration of this device as the licence server last accepted it (stored by
 * GoogleStdQpPermission.setRegisterSuccess).
 */
public class DeviceInfo {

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
