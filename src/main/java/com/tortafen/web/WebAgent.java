package com.tortafen.web;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.ApiResult;
import com.tortafen.model.ClientUpdateResult;
import com.tortafen.model.CarNaviActiveCodeResult;
import com.tortafen.model.CarNaviRegisterInfoResult;
import com.tortafen.model.DownloadFavoriteResult;
import com.tortafen.model.GasStationsByUKsResult;
import com.tortafen.model.LKUserDataResult;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.NKCouponsListResult;
import com.tortafen.model.NKCouponsResult;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.QpRegisterResult;
import com.tortafen.model.ReviewAvgInfoResult;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.json.CarNaviActiveCode;
import com.tortafen.model.json.CarNaviRegisterInfoCode;
import com.tortafen.model.json.ClientUpdateInfo;
import com.tortafen.model.json.FavoriteBackupInfo;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.model.json.GetOilPriceInfo;
import com.tortafen.model.json.NKCouponsInfo;
import com.tortafen.model.json.NKCouponsListInfo;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.model.json.WebPostImpl;
import com.tortafen.model.tmc.CMS;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.GetKmptRouteListResult;
import com.tortafen.utility.SettingsManager;

import org.json.JSONException;
import org.json.JSONStringer;

import model.CameraListResult;
import request.CameraRequest;

/**
 * The app's requests to its server. Each posts its request's JSON to one action through
 * {@link WebService} and parses the reply into the model its caller reads. A request sent with no
 * pass code gets the one of the member signed in last, else the device's one. When no reply comes
 * (no network, server error) the model is built from none: code 0 and no data, never null, so
 * callers take their error branch (and {@link WebService#getPostResult()} reads "null").
 */
public class WebAgent {

	/** Builds a model from a reply, null when none came. */
	interface Parser<T> {
		T parse(String reply);
	}

	static <T> T request(Context context, String action, WebPostImpl info, Parser<T> parser) {
		if (!UtilityApi.checkStringNotEmpty(info.getPassCode()))
			info.setPassCode(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()));
		return parser.parse(WebService.post(action, info.getJSONResult()));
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

	public static GasStationsByUKsResult getGasStationsByUKs(Context context, GasStationsUKArrayInfo info) {
		return request(context, "GetGasStationsByUKs", info, GasStationsByUKsResult::new);
	}

	/**
	 * Asks which downloads (map, app, VR data) the server has for this device and the versions it
	 * has, for the download type; a manual check is one the user asked for.
	 */
	public static ClientUpdateResult checkClientUpdate(Context context, int downloadType, boolean isManualUpdate) {
		ClientUpdateInfo info = ClientUpdateInfo.getClientUpdateInfo(context, downloadType, "",
				SettingsManager.getCouponCheckTime(context), isManualUpdate);
		return request(context, "ClientUpdate", info, ClientUpdateResult::new);
	}

	/**
	 * This week's oil prices: the reply text, for GetOilPriceResult to parse (that model leans on
	 * the app's helpers, which the web layer does not).
	 */
	public static String getOilPrice(Context context, GetOilPriceInfo info) {
		return request(context, "GetOilPrice", info, reply -> reply);
	}

	/** A POI's info, detail, photos, reviews and coupon at once. */
	public static POIRichResult getPOIRichContnet(Context context, UKExtraInfo info) {
		return request(context, "GetPOIRichContent", info, POIRichResult::new);
	}

	public static POISearchListResult getPOISearchList(Context context, UKArrayInfo info) {
		return request(context, "GetPOISearchList", info, POISearchListResult::new);
	}

	/** One page of a POI's reviews. */
	public static ReviewInfoResult getReviews(Context context, UKExtraInfo info) {
		return request(context, "GetReviews", info, ReviewInfoResult::new);
	}

	public static ReviewAvgInfoResult getReviewAvgInfo(Context context, UKInfo info) {
		return request(context, "GetReviewAvgInfo", info, ReviewAvgInfoResult::new);
	}

	public static NKCouponsListResult getNKCouponsList(Context context, NKCouponsListInfo info) {
		return request(context, "GetNKCouponsList", info, NKCouponsListResult::new);
	}

	/** Activates a scratch card's serial number on this device (licence server). */
	public static CarNaviActiveCodeResult checkCarNaviActiveCode(Context context, String hardwareId, String sn, String softVer, String option) {
		return request(context, "CarNaviActiveCode", new CarNaviActiveCode("", hardwareId, sn, softVer, option), CarNaviActiveCodeResult::new);
	}

	/** Renews the licence's limit date with a new serial number (licence server). */
	public static CarNaviActiveCodeResult changeCarNaviLimitDate(Context context, String hardwareId, String sn, String softVer, String option) {
		return request(context, "ChangeCarNaviLimitDate", new CarNaviActiveCode("", hardwareId, sn, softVer, option), CarNaviActiveCodeResult::new);
	}

	/** The licence registered for this device, if any (licence server). */
	public static CarNaviRegisterInfoResult checkCarNaviRegisterInfoCode(Context context, String hardwareId) {
		return request(context, "CarNaviRegisterInfo", new CarNaviRegisterInfoCode("", hardwareId), CarNaviRegisterInfoResult::new);
	}

	/** Registers this device for the Google Std QP trial (licence server). */
	public static QpRegisterResult registerGoogleStdQp(Context context) {
		return request(context, "RegisterGoogleStdQp", new CarNaviRegisterInfoCode("", UtilityApi.getHardwareId(context)), QpRegisterResult::new);
	}

	/** This device's trial registration as the licence server has it. */
	public static QpRegisterResult checkTrialStatus(Context context) {
		return request(context, "CheckTrialStatus", new CarNaviRegisterInfoCode("", UtilityApi.getHardwareId(context)), QpRegisterResult::new);
	}

	/** Registers the Matsu licence of an NFC tag on this device (licence server). */
	public static ApiResult registerMatsu(Context context, String nfcTagId) {
		return ApiResult.fromJson(WebService.post("RegisterMatsu", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()),
				"HardwareID", UtilityApi.getHardwareId(context), "NfcTagID", nfcTagId)));
	}

	/** Checks the SoftMobile partner's licence of this device (licence server). */
	public static ApiResult checkSoftMobileLicense(Context context, String softMobileVersion) {
		return ApiResult.fromJson(WebService.post("CheckSoftMobileLicense", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()),
				"HardwareID", UtilityApi.getHardwareId(context), "SoftMobileVersion", softMobileVersion)));
	}

	/** Checks the carrier's 4G pass of this device (licence server). */
	public static ApiResult checkCht4gPass(Context context) {
		return ApiResult.fromJson(WebService.post("CheckCht4gPass", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()),
				"HardwareID", UtilityApi.getHardwareId(context))));
	}

	public static NKCouponsResult getNKCoupons(Context context, NKCouponsInfo info) {
		return request(context, "GetNKCoupons", info, NKCouponsResult::new);
	}

	public static class PassCode {

		private static PassCodeResult sDevicePass;
		private static PassCodeResult sMemberPass;

		/**
		 * The pass code of the member signed in last, else the device's, asked from the server the
		 * first time (a result without a pass code when the server gives none).
		 */
		public static synchronized PassCodeResult getPass(Context context) {
			if (sMemberPass != null)
				return sMemberPass;
			if (sDevicePass == null || !sDevicePass.isSuccess())
				sDevicePass = new PassCodeResult(WebService.post("GetPassTypeDevice", body("", "DeviceID", UtilityApi.getHardwareId(context))));
			return sDevicePass;
		}

		private static synchronized PassCodeResult keepMemberPass(PassCodeResult result) {
			if (result.isSuccess())
				sMemberPass = result;
			return result;
		}

		/** Signs in with a phone number and password. */
		public static PassCodeResult getPassFromPhone(Context context, String phoneNumber, String password) {
			String reply = WebService.post("GetPassFromPhone",
					body("", "DeviceID", UtilityApi.getHardwareId(context), "Phone", phoneNumber, "Password", password));
			return keepMemberPass(new PassCodeResult(reply));
		}

		/** Signs in with a Facebook id. */
		public static PassCodeResult getPassFromFB(Context context, String fbId) {
			String reply = WebService.post("GetPassFromFB", body("", "DeviceID", UtilityApi.getHardwareId(context), "FBID", fbId));
			return keepMemberPass(new PassCodeResult(reply));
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

		public static LKUserDataResult getLKUserData(Context context, RegisterNaviKingInfo info) {
			return request(context, "RegisterNaviKing", info, LKUserDataResult::new);
		}

		/** Asks to delete the signed-in member's account; the server answers at the given email. */
		public static ApiResult deleteAccount(Context context, String email) {
			return ApiResult.fromJson(WebService.post("DeleteAccount", body(SettingsManager.Member.getGetPass(context), "Email", email)));
		}

		/** Downloads the signed-in member's backed-up favourites. */
		public static DownloadFavoriteResult getDownloadFavorites(Context context, FavoriteBackupInfo info) {
			return request(context, "FavoriteBackup", info, DownloadFavoriteResult::new);
		}

		/** Backs up the signed-in member's favourites. */
		public static DownloadFavoriteResult getUploadFavorites(Context context, FavoriteBackupInfo info) {
			return request(context, "FavoriteBackup", info, DownloadFavoriteResult::new);
		}
	}

	/** Uploads of measured road speeds (true when the server took them), and the roads' traffic. */
	public static class Tmc {

		public static boolean updateStaticEpochTimeTmcArray(Context context, TmcSpeedUploadInfo info) {
			LoginCodeResult result = request(context, "UpdateStaticEpochTimeTmcArray", info, LoginCodeResult::new);
			return result.isSuccess();
		}

		public static boolean updateStaticEpochTimeTmcRoadArray(Context context, TmcSpeedUploadInfo info) {
			LoginCodeResult result = request(context, "UpdateStaticEpochTimeTmcRoadArray", info, LoginCodeResult::new);
			return result.isSuccess();
		}

		/** Speeds, cameras and events of the roads, asked as one comma list of road ids. */
		public static CMS getTotalTMCInfo(Context context, int[] roadIds) {
			StringBuilder ids = new StringBuilder();
			for (int roadId : roadIds)
				ids.append(ids.length() == 0 ? "" : ",").append(roadId);
			return new CMS(WebService.post("GetTotalTMCInfo",
					body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()), "RoadID", ids.toString())));
		}
	}

	/** The travel-time service. */
	public static class Kmpt {

		public static GetKmptRoadResult getRoad(Context context) {
			return new GetKmptRoadResult(WebService.post("GetKmptRoad", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()))));
		}

		/** The sections of one road. */
		public static GetKmptRouteListResult getRouteList(Context context, int roadId) {
			return new GetKmptRouteListResult(WebService.post("GetKmptRouteList", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()), "RoadId", String.valueOf(roadId))));
		}

		/** The urban roads of the travel-time service. */
		public static GetKmptRoadResult getUrbanRoad(Context context) {
			return new GetKmptRoadResult(WebService.post("GetKmptUrbanRoad", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()))));
		}

		/** The sections of one urban road. */
		public static GetKmptRouteListResult getUrbanRouteList(Context context, int roadId) {
			return new GetKmptRouteListResult(WebService.post("GetKmptUrbanRouteList", body(UtilityApi.adjustNull(PassCode.getPass(context).getPassCode()), "RoadId", String.valueOf(roadId))));
		}

		/** The cameras of a node of a freeway. */
		public static CameraListResult getHighwayCameras(Context context, CameraRequest request) {
			return request(context, "GetKmptCameras", request, CameraListResult::new);
		}

		/** The cameras of a node of an urban road. */
		public static CameraListResult getUrbanCameras(Context context, CameraRequest request) {
			return request(context, "GetKmptUrbanCameras", request, CameraListResult::new);
		}
	}
}
