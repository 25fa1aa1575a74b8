package com.tortafen.web;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.model.json.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The app's requests to its server. Each posts its request's JSON to one action through
 * {@link WebService} and parses the reply into the model its caller reads. A request sent with no
 * pass code gets the device's one first. When no reply comes (no network, server error) the model
 * is built from none: code 0 and no data, never null, so callers take their error branch (and
 * {@link WebService#getPostResult()} reads "null").
 */
public class WebAgent {

	private static final String TAG = "WebAgent";

	/** Builds a model from a reply, null when none came. */
	interface Parser<T> {
		T parse(String reply);
	}

	static <T> T request(Context context, String action, WebPostImpl info, Parser<T> parser) {
		if (!UtilityApi.checkStringNotEmpty(info.getPassCode()))
			info.setPassCode(PassCode.getDevicePass(context));
		String reply = WebService.post(action, info.getJSONResult());
		return parser.parse(reply);
	}

	/** A body of key-value pairs, for the requests that have no model of their own. */
	static String body(String passCode, String... keysAndValues) {
		try {
			JSONStringer json = new JSONStringer().object().key("input_code").value(passCode).key("input_datas").array().object();
			for (int i = 0; i < keysAndValues.length; i += 2)
				json.key(keysAndValues[i]).value(keysAndValues[i + 1]);
			return json.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public static ParkingByUKsResult getParkingByUKs(Context context, GasStationsUKArrayInfo info) {
		return request(context, "GetParkingByUKs", info, ParkingByUKsResult::new);
	}

	public static class PassCode {

		private static String sDevicePass;

		/** The device's pass code, asked once; "" when the server gives none. */
		static synchronized String getDevicePass(Context context) {
			if (!UtilityApi.checkStringNotEmpty(sDevicePass)) {
				String reply = WebService.post("GetPassTypeDevice", body("", "DeviceID", UtilityApi.getHardwareId(context)));
				sDevicePass = new PassCodeResult(reply).getPassCode();
			}
			return UtilityApi.adjustNull(sDevicePass);
		}

		/** Signs in with a phone number and password. */
		public static PassCodeResult getPassFromPhone(Context context, String phoneNumber, String password) {
			String reply = WebService.post("GetPassFromPhone",
					body("", "DeviceID", UtilityApi.getHardwareId(context), "Phone", phoneNumber, "Password", password));
			return new PassCodeResult(reply);
		}

		/** Signs in with a Facebook id. */
		public static PassCodeResult getPassFromFB(Context context, String fbId) {
			String reply = WebService.post("GetPassFromFB", body("", "DeviceID", UtilityApi.getHardwareId(context), "FBID", fbId));
			return new PassCodeResult(reply);
		}
	}

	/** The member requests; each sends its type and parameters (see {@link RegisterNaviKingInfo}). */
	public static class Register {

		static LoginCodeResult member(Context context, RegisterNaviKingInfo info) {
			return request(context, "RegisterNaviKing", info, LoginCodeResult::new);
		}

		public static LoginCodeResult registerPhoneNumber(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}

		public static LoginCodeResult sendRegisterCaptcha(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}

		public static LoginCodeResult checkRegisterCaptcha(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}

		public static LoginCodeResult sendForgetPasswordCaptcha(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}

		public static LoginCodeResult checkForgetPasswordCaptcha(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}

		public static LoginCodeResult changeNewPassword(Context context, RegisterNaviKingInfo info) {
			return member(context, info);
		}
	}

	/** Uploads of measured road speeds; true when the server took them. */
	public static class Tmc {

		public static boolean updateStaticEpochTimeTmcArray(Context context, TmcSpeedUploadInfo info) {
			LoginCodeResult result = request(context, "UpdateStaticEpochTimeTmcArray", info, LoginCodeResult::new);
			return result.isSuccess();
		}

		public static boolean updateStaticEpochTimeTmcRoadArray(Context context, TmcSpeedUploadInfo info) {
			LoginCodeResult result = request(context, "UpdateStaticEpochTimeTmcRoadArray", info, LoginCodeResult::new);
			return result.isSuccess();
		}
	}
}
