/*
 * Shows fuel prices per grade, whether they are announced prices or a next-week forecast, the
 * price change and the last update time. The data comes from the launching intent. When none is
 * given, updateRealTimeOilInfo asks OilPriceRealTimeManager to sync from the web, and
 * mOilPriceWebCallBack either reloads the manager's data and calls updateRealTimeOilInfo again or
 * shows an error text. getBundle also copies the launcher return-target values into
 * LauncherRequiredTarget's static fields.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.OilPriceData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.Utility;
import com.tortafen.utility.gas.OilPriceRealTimeManager;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class UIInfoRealTimeOil extends BaseActivity {
	TextView mOilPrice01;
	TextView mOilPrice02;
	TextView mOilPrice;

	TextView mOilPrice98;
	TextView mOilPrice95;
	TextView mOilPrice92;
	TextView mOilPriceSuperDiesel;

	TextView mOilLastUpdated;

	/**
	 * Null until supplied by the intent or loaded from the manager; whether it is set decides if
	 * updateRealTimeOilInfo renders prices or starts a fetch.
	 */
	OilPriceData mOilPriceData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateRealTimeOilInfo(this);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.info_real_time_oil;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		stopAppendCallingActivity();
	}

	@Override
	public void findViews() {
		super.findViews();

		mOilPrice01 = (TextView) findViewById(R.id.title_oil_price_01);
		mOilPrice02 = (TextView) findViewById(R.id.title_oil_price_02);
		mOilPrice = (TextView) findViewById(R.id.oil_price);

		mOilPrice98 = (TextView) findViewById(R.id.textview_oil_98);
		mOilPrice95 = (TextView) findViewById(R.id.textview_oil_95);
		mOilPrice92 = (TextView) findViewById(R.id.textview_oil_92);
		mOilPriceSuperDiesel = (TextView) findViewById(R.id.textview_oil_super_diesel);

		mOilLastUpdated = (TextView) findViewById(R.id.textview_bottom_last_update_time);
	}

	@Override
	public void getBundle(Bundle bundle) {
		// Without a bundle nothing is read and mOilPriceData stays null.
		if (bundle != null) {
			mOilPriceData = bundle.getParcelable("oilPriceData");

			bFromAidl = bundle.getBoolean("isComeFromAidl", false);

			if (bFromAidl) {
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
			}

			// The return package and activity are stored only for launches flagged as coming from
			// AIDL; each is null when its extra is missing.
			if (bFromAidl) {
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
				LauncherRequiredTarget.BACK_PACKAGE_NAME = bundle.getString("backPackageName", null);
				LauncherRequiredTarget.BACK_ACTIVITY_NAME = bundle.getString("backActivityName", null);
			}

		}
	}

	@Override
	public void setListener() {
		// do nothing
	}

	/**
	 * The extra key must match the one getBundle reads.
	 */
	public static Intent getIntent(Context ctx, OilPriceData oilPriceData) {
		Intent intent = new Intent(ctx, UIInfoRealTimeOil.class);
		intent.putExtra("oilPriceData", oilPriceData);
		return intent;
	}

	/**
	 * Every callback sets or clears the indeterminate progress. Success and cache both take the
	 * manager's current data and render it again, while failure only replaces the two title lines
	 * with an error and a network hint.
	 */
	OilPriceRealTimeManager.WebCallback mOilPriceWebCallBack = new OilPriceRealTimeManager.WebCallback() {

		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onSuccess() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);

			mOilPriceData = OilPriceRealTimeManager.getInstance().getOilPriceData();

			updateRealTimeOilInfo(UIInfoRealTimeOil.this);
		}

		@Override
		public void onFail() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);

			mOilPrice01.setText(R.string.oil_price_can_not_get_data);
			mOilPrice02.setText(R.string.oil_price_please_check_network);
		}

		@Override
		public void onCache() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);

			mOilPriceData = OilPriceRealTimeManager.getInstance().getOilPriceData();
			updateRealTimeOilInfo(UIInfoRealTimeOil.this);
		}
	};

	public void updateRealTimeOilInfo(Context ctx) {
		// Each view is null-checked before use, so a layout without one of them still shows the
		// rest.
		if (mOilPriceData != null) {
			if (mOilPrice98 != null) {
				mOilPrice98.setText(String.valueOf(mOilPriceData.getOil98()));
			}

			if (mOilPrice95 != null) {
				mOilPrice95.setText(String.valueOf(mOilPriceData.getOil95()));
			}

			if (mOilPrice92 != null) {
				mOilPrice92.setText(String.valueOf(mOilPriceData.getOil92()));
			}

			if (mOilPriceSuperDiesel != null) {
				mOilPriceSuperDiesel.setText(String.valueOf(mOilPriceData.getOilDiesel()));
			}

			if (mOilPrice01 != null && mOilPrice02 != null) {
				// Forecast data gets the next-week forecast titles and announced data gets the
				// announcement titles, both formatted with the start date.
				if (mOilPriceData.isForecast()) {
					mOilPrice01.setText(R.string.real_oil_next_week_oil_price_forecast_01);
					mOilPrice02.setText(getString(R.string.real_oil_next_week_oil_price_forecast_02,
							mOilPriceData.getStartDate(true)));
				} else {
					mOilPrice01.setText(R.string.real_oil_announcement_oil_price_01);
					mOilPrice02.setText(getString(R.string.real_oil_announcement_oil_price_02,
							mOilPriceData.getStartDate(true)));
				}
			}

			if (mOilPrice != null) {
				mOilPrice.setText(mOilPriceData.getChangeStr(this));
			}

			if (mOilLastUpdated != null) {
				// Cached data shows when the cache was written rather than the data's own update
				// time; either value is read as epoch milliseconds by Date and formatted with
				// Utility.VIEW_TIME_FORMAT.
				long time = mOilPriceData.getIsCacheDate() ? mOilPriceData.getCacheUpdateTime() : mOilPriceData
						.getUpdatetime();

				SimpleDateFormat sdf = new SimpleDateFormat(Utility.VIEW_TIME_FORMAT);

				Date curDate = new Date(time);

				String viewtime = sdf.format(curDate);

				mOilLastUpdated.setText(getString(R.string.real_oil_last_updated, viewtime));
			}
		} else {
			// No data yet: fetch it from the web
			OilPriceRealTimeManager.getInstance().syncExtraOilPriceDataFromWeb(UIInfoRealTimeOil.this,
					mOilPriceWebCallBack);

		}
	}
}
