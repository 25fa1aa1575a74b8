/*
 * Builds the pass-code requests. Each public method passes an action name and key/value pairs to
 * getPass, which wraps them in an anonymous post body and hands it to the base agent's
 * getRequestResultByAction. getPass then parses the reply text into a PassCodeResult.
 */
package com.tortafen.lib.telematics.web;

import android.content.Context;

import com.tortafen.lib.telematics.model.BaseWebPostData;
import com.tortafen.lib.telematics.model.PassCodeResult;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The telematics library's requests.
 */
public class WebAgent extends BaseWebAgent {

	public static class PassCode {

		/** A pass code for a signed-in account. */
		public static PassCodeResult getPassFromPhone(Context context, String deviceId, String phoneNumber, String password) {
			return getPass(context, "GetPassFromPhone", "DeviceID", deviceId, "Phone", phoneNumber, "Password", password);
		}

		/** A pass code for a device without an account. */
		public static PassCodeResult getPassTypeDevice(Context context, String deviceId) {
			return getPass(context, "GetPassTypeDevice", "DeviceID", deviceId);
		}

		/**
		 * keysAndValues alternates key and value and needs an even length. For example,
		 * getPassTypeDevice builds {"input_code":"","input_datas":[{"DeviceID":deviceId}]}.
		 */
		private static PassCodeResult getPass(Context context, String action, final String... keysAndValues) {
			String result = getRequestResultByAction(context, new BaseWebPostData() {
				@Override
				public boolean hasPassCode() {
					return true; // asks for one, so needs none
				}

				@Override
				public String getJsonResult() {
					try {
						JSONStringer json = new JSONStringer().object().key("input_code").value("").key("input_datas").array().object();
						for (int i = 0; i < keysAndValues.length; i += 2)
							json.key(keysAndValues[i]).value(keysAndValues[i + 1]);
						return json.endObject().endArray().endObject().toString();
					} catch (JSONException e) {
						return null;
					}
				}
			}, action);
			// No reply text gives null rather than a result with code 0.
			return result == null ? null : new PassCodeResult(result);
		}
	}
}
