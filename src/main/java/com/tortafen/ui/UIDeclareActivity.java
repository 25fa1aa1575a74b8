package com.tortafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.CloseActivity;
import com.tortafen.NaviKing;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;

/**
 * The declaration shown once before the first use. Agreeing records it and starts the app
 * (NaviKing) with the extras this screen was opened with; declining closes the app.
 */
public class UIDeclareActivity extends BaseActivity {
	private static final String TAG = "UIDeclareActivity";

	/**
	 * The declaration while it has not been agreed to, else the start of the app.
	 */
	public static Intent getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(Context ctx) {
		if (SettingsManager.hasShowedDeclare(ctx)) {
			return new Intent(ctx, NaviKing.class);
		}
		return new Intent(ctx, UIDeclareActivity.class);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_declare_activity;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_declare_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsManager.setHasShowedDeclare(UIDeclareActivity.this, true);
				// The caller's extras go on (a trial from the scratch card screen: its trial mode).
				startActivity(new Intent(UIDeclareActivity.this, NaviKing.class).putExtras(getIntent()));
				finish();
			}
		});
		findViewById(R.id.ui_declare_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CloseActivity.getCloseIntentShutDown(UIDeclareActivity.this));
				finish();
			}
		});
	}
}
