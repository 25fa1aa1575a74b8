package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Who the analytics are about: the installation's client id (a random id made once and kept) and
 * the signed-in member.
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

	public static boolean isLoggedIn(Context context) {
		return MemberHelper.isLoginLocalMember(context);
	}

	/** The signed-in member's data as the server gave it. */
	public static UserInfo getUserInfo(Context context) {
		try {
			JSONObject user = new JSONObject(SettingsManager.Member.getUserInfo(context));
			return new UserInfo(user.has("Eui") ? user.optString("Eui") : null);
		} catch (JSONException e) {
			return new UserInfo(null);
		}
	}

	public static class UserInfo {
		/** The member's id at the telecom partner; null when the member has none. */
		public final String eui;

		UserInfo(String eui) {
			this.eui = eui;
		}
	}
}
