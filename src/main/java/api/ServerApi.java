package api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.CouponInfo;
import com.tortafen.model.LicenseRequest;
import com.tortafen.model.reservation.ReservationRequest;
import com.tortafen.web.WebAgent;
import com.tortafen.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.util.ArrayList;

/**
 * The app's calls to its server: the licence check, whose reply is returned as it came, and the
 * feature pages' requests.
 */
public class ServerApi {

	public static final ServerApi instance = new ServerApi();

	/** Sends a licence check to the licence server; its reply, or null when none came. */
	public String checkLicense(Context context, LicenseRequest request) {
		return WebService.post("CheckLicense", request.toJson());
	}

	/** The member's discount coupon (GetTmCoupon); null when the server gives none. */
	public static CouponInfo fetchCouponInfo(Context context) {
		try {
			String body = new JSONStringer().object().key("input_code")
					.value(UtilityApi.adjustNull(WebAgent.PassCode.getPass(context).getPassCode()))
					.key("input_datas").array().object().endObject().endArray().endObject().toString();
			String reply = WebService.post("GetTmCoupon", body);
			JSONArray datas = reply == null ? null : new JSONObject(reply).optJSONArray("output_datas");
			JSONObject coupon = datas == null ? null : datas.optJSONObject(0);
			return coupon == null ? null : new CouponInfo(coupon.optString("Url"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** The reservations' calls. */
	public static class ReservationApi {

		/**
		 * Asks the server for the traffic status of each reservation, in the "input_datas" of the
		 * app's other requests: the reservations go as "Reservations", their POI codes comma-joined
		 * as "PoiCode". The reply, or null when none came.
		 */
		public static String requestStatus(Context context, ArrayList<ReservationRequest> requests) {
			Gson gson = new Gson();
			StringBuilder codes = new StringBuilder();
			for (ReservationRequest request : requests)
				codes.append(codes.length() == 0 ? "" : ",").append(request.poiCode);
			JsonObject body = new JsonObject();
			body.addProperty("PoiCode", codes.toString());
			body.add("Reservations", gson.toJsonTree(requests));
			JsonArray datas = new JsonArray();
			datas.add(body);
			JsonObject request = new JsonObject();
			request.add("input_datas", datas);
			return WebService.post("GetReservationStatus", request.toString());
		}
	}
}
