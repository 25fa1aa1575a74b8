package com.tortafen.ui.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.settings.UIAboutNaviKingDeclare;
import com.tortafen.utility.SettingsManager;

/**
 * Developer screen, opened instead of the declaration while debugging is on: the GPS log
 * recording switch, and the declaration itself.
 */
public class UIDemoActivity extends BaseActivity {
	private static final String TAG = "UIDemoActivity";

	/** Typed into the phone search, it turns the GPS log recording on. */
	static final String GPS_LOG_TRIGGER_NUMBER = "0800000123";

	public static Intent getIntentByDeveloperMode(Activity activity) {
		return new Intent(activity, UIDemoActivity.class);
	}

	/**
	 * Turns the GPS log recording on when the typed number is the trigger number.
	 */
	public static boolean checkForTriggerGpsLogByPhoneNumber(Activity activity, String number) {
		if (!GPS_LOG_TRIGGER_NUMBER.equals(number)) {
			return false;
		}
		SettingsManager.setRecoredGpsLog(activity, true);
		Toast.makeText(activity, R.string.s_screens_demo_gps_log_on, Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_demo_activity;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void setListener() {
		CheckBox gpsLog = (CheckBox) findViewById(R.id.ui_demo_gps_log);
		gpsLog.setChecked(SettingsManager.getRecoredGpsLog(this));
		gpsLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsManager.setRecoredGpsLog(UIDemoActivity.this, isChecked);
			}
		});
		findViewById(R.id.ui_demo_declare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UIDemoActivity.this, UIAboutNaviKingDeclare.class));
			}
		});
	}
}
