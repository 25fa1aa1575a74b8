/*
 * Offers two mutually exclusive buttons for the VR prompt sound, stored through SettingsManager.Vr
 * as type 0 (default) or 1 (beep). updateStatus checks the button that matches the stored type. A
 * click on the unchecked button swaps both buttons and saves the new type.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSelectButtonWidget;

public class UiPrefSettingVoiceN5 extends BaseActivity {

	SettingsButtonWidget mButtonVoiceControl;
	
	SettingsSelectButtonWidget mBtnVrSoundDefault;
	SettingsSelectButtonWidget mBtnVrSoundBeep;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on findViews having assigned both sound buttons; otherwise they are still null
		// here.
		updateStatus();
	}

	private void updateStatus() {
		int type = SettingsManager.Vr.getBeepSoundType(UiPrefSettingVoiceN5.this);
		// A stored value other than 0 or 1 leaves both buttons in their layout state.
		switch (type) {
		case 0:
			mBtnVrSoundDefault.setChecked(true);
			mBtnVrSoundBeep.setChecked(false);			
			break;
		case 1:
			mBtnVrSoundDefault.setChecked(false);
			mBtnVrSoundBeep.setChecked(true);
			break;
		}
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.setting_pref_voice_n5;
	}

	@Override
	public void findViews() {
		super.findViews();

		
		mButtonVoiceControl = (SettingsButtonWidget) findViewById(R.id.btn_widget_voice_control);
		mBtnVrSoundDefault= (SettingsSelectButtonWidget) findViewById(R.id.button_vr_on);
		mBtnVrSoundBeep= (SettingsSelectButtonWidget) findViewById(R.id.button_vr_off);
		
	}

	@Override
	public void setListener() {
		mBtnVrSoundDefault.setOnClickListener(clickListener);
		mBtnVrSoundBeep.setOnClickListener(clickListener);
	
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		
			SettingsSelectButtonWidget btn = (SettingsSelectButtonWidget) v;
			
			// Clicking the already checked button does nothing. Toggling both buttons flips the
			// pair, so if exactly one was checked, exactly one stays checked.
			if (!btn.isChecked()) {
				mBtnVrSoundDefault.toggleChecked();
				mBtnVrSoundBeep.toggleChecked();
				
				// Saves whichever button is checked after the flip: the default button stores 0,
				// the beep button stores 1.
				if (mBtnVrSoundDefault.isChecked()) {
					SettingsManager.Vr.setBeepSoundType(UiPrefSettingVoiceN5.this, 0);
				} else if (mBtnVrSoundBeep.isChecked()) {
					SettingsManager.Vr.setBeepSoundType(UiPrefSettingVoiceN5.this, 1);
				}
			}

		}
	};

	@Override
	protected void getBundle(Bundle bundle) {
	}
}
