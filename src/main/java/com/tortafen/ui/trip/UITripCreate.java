package com.tortafen.ui.trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.TripManager;

/**
 * Makes (or renames) a trip on this device: its name and number of days. Saving shows the
 * member's trips.
 */
public class UITripCreate extends BaseActivity {

	static final String BUNDLE_PARAMS = "trip_create_params";
	static final int PARAM_NAME = 0;
	static final int PARAM_DAYS = 1;
	static final int PARAM_PLAN_ID = 2;
	static final int MAX_DAYS = 30;

	String[] mParams = new String[] { "", "", "" };
	EditText mEditName;
	EditText mEditDays;

	/**
	 * params: the form's first values, name, number of days and the trip's id (empty for a new
	 * trip).
	 */
	public static Intent getIntentByParams(Activity activity, String[] params) {
		Intent intent = new Intent(activity, UITripCreate.class);
		intent.putExtra(BUNDLE_PARAMS, params);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_trip_create;
	}

	@Override
	public void findViews() {
		mEditName = (EditText) findViewById(R.id.ui_trip_create_name);
		mEditDays = (EditText) findViewById(R.id.ui_trip_create_days);
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null && bundle.getStringArray(BUNDLE_PARAMS) != null
				&& bundle.getStringArray(BUNDLE_PARAMS).length > PARAM_PLAN_ID)
			mParams = bundle.getStringArray(BUNDLE_PARAMS);
		mEditName.setText(mParams[PARAM_NAME]);
		mEditDays.setText(mParams[PARAM_DAYS]);
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_trip_create_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** A name and 1 to MAX_DAYS days are needed; else the field in fault is marked. */
	void save() {
		String name = mEditName.getText().toString().trim();
		int days;
		try {
			days = Integer.parseInt(mEditDays.getText().toString().trim());
		} catch (NumberFormatException e) {
			days = 0;
		}
		if (name.length() == 0) {
			mEditName.setError(getString(R.string.trip_create_need_name));
			return;
		}
		if (days < 1 || days > MAX_DAYS) {
			mEditDays.setError(getString(R.string.trip_create_need_days, MAX_DAYS));
			return;
		}
		TripManager.TripDataBase.saveLocalPlan(this, mParams[PARAM_PLAN_ID], name, days);
		startActivity(UiTripMain.getIntentWithPageIndex(this, 1));
		finish();
	}
}
