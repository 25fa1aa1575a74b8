package com.tortafen.utility.gas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortafen.model.GetOilPriceResult;
import com.tortafen.model.OilPriceData;
import com.tortafen.model.json.GetOilPriceInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps this week's oil prices. Every price fetched is also stored in the settings, so that the
 * last one can be shown, marked as cached, when the server cannot be reached.
 */
public class OilPriceRealTimeManager {

	private static final String TAG = "OilPriceRealTimeManager";

	static OilPriceRealTimeManager sInstance;

	OilPriceData mOilPriceData;

	/** Told on the main thread how a request goes; onCache when only the stored price is left. */
	public interface WebCallback {
		void onStart();

		void onSuccess();

		void onFail();

		void onCache();
	}

	public static synchronized OilPriceRealTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new OilPriceRealTimeManager();
		}
		return sInstance;
	}

	/** The price last fetched or loaded from the store, null when there is none. */
	public OilPriceData getOilPriceData() {
		return mOilPriceData;
	}

	public boolean hasCacheData() {
		return mOilPriceData != null;
	}

	/** The prices go with a gas station search. */
	public boolean isShowOilPrice(Context ctx, String kindName) {
		return ctx.getString(R.string.ui_navi_menu_gas_station).equals(kindName);
	}

	/**
	 * Fetches the prices on a thread of its own. Success keeps and stores them; failure falls
	 * back to the stored price (onCache) or, without one, reports onFail.
	 */
	public void syncExtraOilPriceDataFromWeb(Context ctx, final WebCallback callback) {
		final Context appCtx = ctx.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetOilPriceResult result = new GetOilPriceResult(WebAgent.getOilPrice(appCtx, new GetOilPriceInfo("")));
				final int outcome;
				if (result != null && result.isSuccess() && result.getOilPriceRawData() != null) {
					mOilPriceData = result.getOilPriceData();
					SettingsManager.OilPrice.setOilPriceUpdateData(appCtx, result.getOilPriceRawData());
					SettingsManager.OilPrice.setOilPriceUpdateTime(appCtx, System.currentTimeMillis());
					outcome = 0;
				} else {
					mOilPriceData = loadCache(appCtx);
					outcome = mOilPriceData != null ? 1 : 2;
				}
				Log.i(TAG, "oil price outcome " + outcome);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (outcome == 0) {
							callback.onSuccess();
						} else if (outcome == 1) {
							callback.onCache();
						} else {
							callback.onFail();
						}
					}
				});
			}
		}, TAG).start();
	}

	/**
	 * The stored price marked as cached with its store time, or null when none is stored.
	 */
	static OilPriceData loadCache(Context ctx) {
		String raw = SettingsManager.OilPrice.getOilPriceUpdateData(ctx);
		if (raw == null || raw.length() == 0) {
			return null;
		}
		try {
			OilPriceData data = GetOilPriceResult.getOilPriceJSONObject(new JSONObject(raw));
			data.setIsCacheDate(1);
			data.setCacheUpdateTime(SettingsManager.OilPrice.getOilPriceUpdateTime(ctx));
			return data;
		} catch (JSONException e) {
			return null;
		}
	}
}
