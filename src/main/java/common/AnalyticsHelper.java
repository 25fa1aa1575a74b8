package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.utility.SettingsManager;

import java.util.UUID;

/**
 * The analytics client id of this installation: a random id made once and kept.
 */
public class AnalyticsHelper {

	static final String PREF_CLIENT_ID = "ga_client_id";

	public static synchronized String getClientId(Context context) {
		SharedPreferences prefs = SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS);
		String clientId = prefs.getString(PREF_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.edit().putString(PREF_CLIENT_ID, clientId).commit();
		}
		return clientId;
	}
}
