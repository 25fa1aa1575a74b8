/*
 * Sends device events to the push server: the messaging token, and each received push with the
 * device position and analytics client id. Every call starts a background thread that posts one
 * JSON request and only logs the outcome, so callers never get a result or an error back.
 */
package push;

import android.content.Context;
import android.util.Log;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.web.WebAgent;
import com.tortafen.web.WebService;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Tells the push server this device's messaging token (RegisterPushToken) and that a push was
 * received, with where the device was (PushReceived). Each request runs on its own thread.
 */
public class PushRegistrar {

	private static final String TAG = "PushRegistrar";

	public static void registerToken(Context context, String token) {
		send(context, "RegisterPushToken", "DeviceId", UtilityApi.getDeviceId(context), "Token", token);
	}

	public static void reportPushReceived(Context context, String pushId, double latitude, double longitude, String gaClientId) {
		send(context, "PushReceived", "DeviceId", UtilityApi.getDeviceId(context), "PushId", pushId,
				"Lat", String.valueOf(latitude), "Lon", String.valueOf(longitude), "GaClientId", gaClientId);
	}

	static void send(final Context context, final String action, final String... keysAndValues) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The body is an object with input_code set to the pass code and input_datas
					// holding a one-element array whose object carries the given fields; the pass
					// code is obtained on this background thread.
					JSONStringer json = new JSONStringer().object().key("input_code")
							.value(UtilityApi.adjustNull(WebAgent.PassCode.getPass(context).getPassCode()))
							.key("input_datas").array().object();
					// keysAndValues alternates key and value, so its length must be even; for
					// example ("PushId", "42") adds the field PushId with the value "42".
					for (int i = 0; i < keysAndValues.length; i += 2)
						json.key(keysAndValues[i]).value(keysAndValues[i + 1]);
					LoginCodeResult result = new LoginCodeResult(WebService.post(action, json.endObject().endArray().endObject().toString()));
					Log.d(TAG, action + (result.isSuccess() ? " sent" : " failed"));
				} catch (JSONException e) {
					Log.w(TAG, action, e);
				}
			}
		}).start();
	}
}
