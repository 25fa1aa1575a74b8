package com.tortafen.ads.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.tortafen.ads.model.AdImpression;
import com.tortafen.ads.service.AdsService;
import com.tortafen.ads.web.api.UploadAdClickTask;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Keeps the account the ads requests go out for (phone number and password, or a Facebook id as
 * opid) and the pass token the ads server gave for it.
 */
public class AdsManager {

	static final String PREFS_NAME = "ads";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void logIn(Context context, String phonenumber, String password, String opid, String appid) {
		getPreferences(context).edit().putString("phonenumber", phonenumber).putString("password", password)
				.putString("opid", opid).putString("appid", appid).apply();
	}

	public static void setPass(Context context, String pass) {
		getPreferences(context).edit().putString("pass", pass).apply();
	}

	public static String getPass(Context context) {
		return getPreferences(context).getString("pass", "");
	}

	/** The body of an ads request: the pass and the signed-in account. */
	public static String getLogInBody(Context context, String pass) {
		SharedPreferences prefs = getPreferences(context);
		try {
			JSONStringer json = new JSONStringer().object().key("input_code").value(pass).key("input_datas").array().object();
			for (String key : new String[] { "phonenumber", "password", "opid", "appid" })
				json.key(key).value(prefs.getString(key, ""));
			return json.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/** Asks the ads service for an ad to play. */
	public static void playAdVideo(Context context) {
		context.startService(new Intent(context, AdsService.class).setAction(AdsService.ACTION_PLAY));
	}

	/** The devices that can't play an ad video get a pass at once. */
	public static boolean byPassAdVideoDialog(Context context) {
		return Build.VERSION.RELEASE.equals("4.2.2") && (Build.MODEL.contains("PTA-100") || Build.MODEL.contains("AC822X"));
	}

	public static void UploadAdClickTask(Context context, AdImpression adImpression) {
		new UploadAdClickTask(context, adImpression).executeOnExecutor(Executors.newCachedThreadPool());
	}
}
