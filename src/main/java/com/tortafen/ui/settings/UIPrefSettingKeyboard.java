/*
 * Settings screen that chooses between two search keyboards, shown as a pair of mutually exclusive
 * select buttons. setViews, run from onCreate, checks one button from
 * SettingsManager.SearchIMEInput's system-IME flag. Each click logs an analytics event, flips both
 * buttons and writes the matching SettingEngine keyboard IME type.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsSelectButtonWidget;

public class UIPrefSettingKeyboard extends BaseActivity {

	SettingsSelectButtonWidget mBtnLocalkingKeyBoard;
	SettingsSelectButtonWidget mBtnSystemKeyBoard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.setting_pref_keyboard;
	}
	

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_pref_keyboard);
	}


	@Override
	public void findViews() {
		super.findViews();

		mBtnLocalkingKeyBoard = (SettingsSelectButtonWidget) findViewById(R.id.button_localking_keyboard);
		mBtnSystemKeyBoard = (SettingsSelectButtonWidget) findViewById(R.id.button_system_keyboard);
	}


	@Override
	public void setListener() {

		mBtnLocalkingKeyBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaClickEvent(R.string.ga_label_setting_click_keyboard,
						R.string.ga_label_setting_localking_keyboard);
				// Checked states are set on both buttons by hand, so after a click the pair shows
				// exactly one selection.
				mBtnLocalkingKeyBoard.setChecked(true);
				mBtnSystemKeyBoard.setChecked(false);
				// KEYBOARD_QUICK_PIN is stored for the in-app keyboard; the system button stores
				// KEYBOARD_SYSTEM instead.
				SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(
						UIPrefSettingKeyboard.this,
						SettingEngine.KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN);
			}
		});

		mBtnSystemKeyBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaClickEvent(R.string.ga_label_setting_click_keyboard,
						R.string.ga_label_setting_system_keyboard);
				mBtnLocalkingKeyBoard.setChecked(false);
				mBtnSystemKeyBoard.setChecked(true);
				SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(
						UIPrefSettingKeyboard.this,
						SettingEngine.KeyboardImeTypeSetting.KEYBOARD_SYSTEM);

			}
		});
	}

	/**
	 * Needs the button fields already bound by findViews. The titles are fixed strings rather than
	 * string resources.
	 */
	private void setViews() {
		mBtnLocalkingKeyBoard.setTitle("樂客鍵盤（支援快拼）");
		mBtnSystemKeyBoard.setTitle("系統內建鍵盤");

		// True checks the system button and false checks the in-app keyboard button; either way
		// exactly one ends up checked.
		boolean bIsSystemIME = SettingsManager.SearchIMEInput
				.getIsSystemIME(this);

		if (bIsSystemIME == true) {
			mBtnLocalkingKeyBoard.setChecked(false);
			mBtnSystemKeyBoard.setChecked(true);
		} else {
			mBtnLocalkingKeyBoard.setChecked(true);
			mBtnSystemKeyBoard.setChecked(false);
		}
	}

}
