/*
 * Shown when the trial time has run out, offering register or leave. Register opens
 * UiScratchCardInputActivity in mode 1, with ScratchCardEntry set to false. Leave starts
 * CloseActivity with one of two intents, chosen by isA5i3DPlus, and then calls
 * Utility.finishDelay.
 */
package com.tortafen.n5.ui.scratchcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.CloseActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.Utility;
import com.tortafen.utility.widget.DrawableNaviGotoButton;

public class UiScratchCardTrialTimesUpActivity extends BaseActivity {

	DrawableNaviGotoButton mButtonRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hideActionBarHome();
		
		setupButtonRegister();

		setGACategoryName(R.string.ga_category_scratch_card_trial_timeout);
	}
	
	@Override
	public String getPageViewName() {
		return getString(R.string.ga_event_scratch_card_trial_timeout_page);
	}
	
	@Override
	public boolean checkEngineCrash() {
		return true;
	}
	
	private void setupButtonRegister() {
		mButtonRegister.setType(99);
	}
	
	@Override
	public void findViews() {
		super.findViews();
		
		mButtonRegister = (DrawableNaviGotoButton) findViewById(R.id.button_register);
	}

	@Override
	public void setListener() {
		mButtonRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga001_action_scratch_card_main_auth);
				
				// The entry screen passes true for the same extra, so the input screen gets false
				// only when it is reached from here.
				Intent intent = UiScratchCardInputActivity.getIntent(UiScratchCardTrialTimesUpActivity.this, 1);
				intent.putExtra("ScratchCardEntry", false);   //判斷是否從序號或直接驗證畫面進入驗證
				startActivity(intent);
			}			
		});

		findViewById(R.id.button_leave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga003_action_scratch_card_main_exit);
				
				// A5i 3D Plus devices get the only-finish-app close intent, and every other device
				// gets the shut-down intent. finishDelay runs after either one.
				if (DeviceHelper.isA5i3DPlus(UiScratchCardTrialTimesUpActivity.this)) {
					onlyFinishApp();
				} else {
					stopServiceAndCloseApp();
				}
				Utility.finishDelay();
			}
		});
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_scratch_card_trial_times_up;
	}

	private void stopServiceAndCloseApp() {
		startActivity(CloseActivity.getCloseIntentShutDown(this));
	}

	private void onlyFinishApp() {
		startActivity(CloseActivity.getCloseIntentOnlyFinishApp(this));
	}
}
