/*
 * Lets the user pick the navigation voice from six buttons, of which only one is checked at a
 * time. setButtonView shows or hides the options by device type, VR flags and map-data support.
 * updateStatusByN5Flag checks the button that matches the stored language and tone. A click checks
 * only the clicked button and maps it to a language code and tone code, logs an analytics event
 * and passes both to executeSetEngineLanguage. That method writes them to preferences and the
 * engine on a background task, one task at a time; a choice made during a run is applied when the
 * run finishes.
 */
package com.tortafen.ui.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.widget.SettingsSelectButtonWidget;

import java.util.concurrent.Executors;

public class UiPrefSettingVoiceLanguage extends BaseActivity {

	SettingsSelectButtonWidget mBtnChinese;
	SettingsSelectButtonWidget mBtnChineseAndVrN5;
	SettingsSelectButtonWidget mBtnChineseAndVr3dMan;
	SettingsSelectButtonWidget mBtnChineseAndVr3dWomen;
	SettingsSelectButtonWidget mBtnTaiwanese;
	SettingsSelectButtonWidget mBtnEnglish;
	
	/**
	 * The mSelecte pair holds the most recent click's language and tone codes. The mCurSet pair
	 * holds the codes the running task is writing. A language of -1 means nothing has been picked
	 * yet.
	 */
	int mSelectelanguageType = -1;
	int mSelecteTtsTonicType = 0;
	int mCurSetLanguageType = -1;
	int mCurSetTtsTonicType = 0;

	/**
	 * Set and cleared in onPreExecute and onPostExecute, which AsyncTask runs on the UI thread, so
	 * clicks read it without racing the background work.
	 */
	boolean isStartSetEngine;

	private String GA_EVENT_CATEGORY_NAME;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_voice_setting);
		setButtonView();
		updateStatus();
	}

	/**
	 * Must run after findViews has assigned the button fields. Example: a non-N5 device whose map
	 * data supports the extra languages shows the 3D man, 3D woman, Taiwanese and English buttons
	 * and hides the N5 VR button. The plain Chinese button's visibility is not changed here.
	 */
	void setButtonView() {
		boolean isEnableVr = DeviceHelper.isShowVrFunction(this);		
		boolean hasBuyVr = VRHelper.checkVRPurchased(this);
		boolean isSupportEngineAndTai = VRHelper.isMapVersionSupportEnglishAndTaiVoice(this);
		boolean isN5 = DeviceHelper.N5.isNaviKingN5(this);
		
		int mBtnChineseAndVrN5Visible = View.GONE;
		int mBtnChineseAndVrManVisible = View.GONE;
		int mBtnChineseAndVrWomenVisible = View.GONE;
		int mBtnTaiwaneseVisible = View.GONE;
		int mBtnEnglishVisible = View.GONE;
		
		// On an N5 the VR voice appears only when the VR function is enabled and has been
		// purchased, whatever the map data supports.
		if (isN5) {
			if (isSupportEngineAndTai) {
				mBtnTaiwaneseVisible = View.VISIBLE;
				mBtnEnglishVisible = View.VISIBLE;
				if (isEnableVr && hasBuyVr) {
					mBtnChineseAndVrN5Visible = View.VISIBLE;
				}
				
			} else {
				if (isEnableVr && hasBuyVr) {
					mBtnChineseAndVrN5Visible = View.VISIBLE;
				}
			}
		} else {
			
	
				// Off the N5 the two 3D VR voices are shown without checking the VR flags.
				mBtnChineseAndVrManVisible = View.VISIBLE;
				mBtnChineseAndVrWomenVisible = View.VISIBLE;
				if (isSupportEngineAndTai ){//地圖資料有支援
					mBtnTaiwaneseVisible = View.VISIBLE;
					mBtnEnglishVisible = View.VISIBLE;
				}
			
		}	
		

		
		mBtnChineseAndVrN5.setVisibility(mBtnChineseAndVrN5Visible);
		mBtnChineseAndVr3dMan.setVisibility(mBtnChineseAndVrManVisible);
		mBtnChineseAndVr3dWomen.setVisibility(mBtnChineseAndVrWomenVisible);
		mBtnTaiwanese.setVisibility(mBtnTaiwaneseVisible);
		mBtnEnglish.setVisibility(mBtnEnglishVisible);	
	
	}

	private void updateStatus() {
		
		updateStatusByN5Flag();
		

   	}
	
	/**
	 * Stored language 4 selects a VR voice. Off the N5, tone 1 checks the man button and any other
	 * tone checks the woman button; on the N5 the N5 VR button is checked. Language 3 maps to
	 * English and 1 to Taiwanese. Any other value, 0 included, falls back to Chinese.
	 */
	void updateStatusByN5Flag() {
		boolean is3D = true;
		
		if (DeviceHelper.N5.isNaviKingN5(this)) {
			is3D = false;
		}
		else {
			is3D = true;
		}	
		int language =  SettingEngine.VoiceLanaguageType.getVoiceLanguageFromePref(this);
		int tts = SettingEngine.TtsTonicType.getTtsTonicFromePref(this);
		
		// Clearing all six first leaves exactly one button checked after the branch below.
		mBtnChinese.setChecked(false);
		mBtnChineseAndVrN5.setChecked(false);
		mBtnChineseAndVr3dMan.setChecked(false);
		mBtnChineseAndVr3dWomen.setChecked(false);
		mBtnTaiwanese.setChecked(false);
		mBtnEnglish.setChecked(false);
		
		if (language == 4) {
			if (is3D) {
				if (tts == 1) {
					mBtnChineseAndVr3dMan.setChecked(true);
				}
				else {
					mBtnChineseAndVr3dWomen.setChecked(true);
				}
				
			}
			else {
				mBtnChineseAndVrN5.setChecked(true);
			}

		
		}
		else if (language == 3) {
			mBtnEnglish.setChecked(true);

		}
		else if (language == 1) {
			mBtnTaiwanese.setChecked(true);
			
		}
		else {
			mBtnChinese.setChecked(true);
		}
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.setting_pref_voice_language;
	}

	@Override
	public void findViews() {
		super.findViews();

		mBtnChinese = (SettingsSelectButtonWidget) findViewById(R.id.button_language_chinese);
		mBtnChineseAndVrN5 = (SettingsSelectButtonWidget) findViewById(R.id.button_language_chinese_and_vr_n5);
		mBtnChineseAndVr3dMan = (SettingsSelectButtonWidget) findViewById(R.id.button_language_chinese_and_vr_3d_man);
		mBtnChineseAndVr3dWomen= (SettingsSelectButtonWidget) findViewById(R.id.button_language_chinese_and_vr_3d_women);
		mBtnTaiwanese = (SettingsSelectButtonWidget) findViewById(R.id.button_language_taiwanese);
		mBtnEnglish = (SettingsSelectButtonWidget) findViewById(R.id.button_language_english);
	
	}

	@Override
	public void setListener() {
		mBtnChinese.setOnClickListener(clickListener);
		 mBtnChineseAndVrN5.setOnClickListener(clickListener);
		 mBtnChineseAndVr3dMan.setOnClickListener(clickListener);
		 mBtnChineseAndVr3dWomen.setOnClickListener(clickListener);
		mBtnTaiwanese.setOnClickListener(clickListener);
		mBtnEnglish.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clearing comes before checking the clicked button, because setVoiceLanguage finds
			// the choice by testing isChecked in a fixed order. A leftover checked button earlier
			// in that order would win.
			clearAllButton();
			SettingsSelectButtonWidget btn = (SettingsSelectButtonWidget) v;
			btn.setChecked(true);
			
			setVoiceLanguage();


		}
	};

	void clearAllButton() {
		mBtnChinese.setChecked(false);
		mBtnChineseAndVrN5.setChecked(false);
		mBtnChineseAndVr3dMan.setChecked(false);
		mBtnChineseAndVr3dWomen.setChecked(false);
		mBtnTaiwanese.setChecked(false);
		mBtnEnglish.setChecked(false);
	}

	/**
	 * Maps the checked button to (language, tone): Chinese (0,0), N5 VR (4,2), 3D man (4,1), 3D
	 * woman (4,2), Taiwanese (1,0) and English (3,0). If no button is checked, the previous values
	 * stay.
	 */
	void setVoiceLanguage() {
		
		if (mBtnChinese.isChecked()) {
			
			mSelectelanguageType = 0;
			mSelecteTtsTonicType = 0;
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_mandarin_molly);
		}
		else if ( mBtnChineseAndVrN5.isChecked()) {			
			//Mandarin with Knight Rider Maike
			mSelectelanguageType = 4;
			mSelecteTtsTonicType = 2;
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_mandarin_knight_rider_maike);
		}
		else if ( mBtnChineseAndVr3dMan.isChecked()) {			
			//Mandarin with Knight Rider Maike
			mSelectelanguageType = 4;
			mSelecteTtsTonicType = 1;
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_mandarin_knight_rider_maike);
		}
		else if ( mBtnChineseAndVr3dWomen.isChecked()) {			
			//mandarin with Knight Rider Molly
			mSelectelanguageType = 4;
			mSelecteTtsTonicType = 2;
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_mandarin_knight_rider_molly);
		}
		else if (mBtnTaiwanese.isChecked()) {
			mSelectelanguageType = 1;
			mSelecteTtsTonicType = 0;
			//Taiwanese - Suki
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_taiwanese_suki);
		}
		else if ( mBtnEnglish.isChecked()) {
			mSelectelanguageType = 3;
			mSelecteTtsTonicType = 0;
			//English - Emily
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga108_action_voice_setting, R.string.ga108_label_voice_setting_english_emily);
		}
		// Only before the first selection is the language still -1, and then nothing is sent to
		// the engine.
		if (mSelectelanguageType > -1) {
			executeSetEngineLanguage(mSelectelanguageType, mSelecteTtsTonicType);
		}


	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_pref_voice);
	}

	/**
	 * While a task is running, a call does nothing. The newest choice still reaches the engine,
	 * because onPostExecute compares it with what was written.
	 */
	private void executeSetEngineLanguage(final int langType, final int ttsType) {

		
		if (!isStartSetEngine) {


			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					// The flag and the codes being written are recorded on the UI thread before
					// the background work starts. A second click therefore sees the task as busy.
					isStartSetEngine = true;
					mCurSetLanguageType =langType;
					mCurSetTtsTonicType = ttsType;

				}

				@Override
				protected Void doInBackground(Void... params) {

					SettingEngine.VoiceLanaguageType.setVoiceLanguageToPrefAndEngine(UiPrefSettingVoiceLanguage.this, langType);
					try {
						// Pauses 200 ms between writing the language and writing the tone. If
						// interrupted, the trace is printed and the tone is still written.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					SettingEngine.TtsTonicType.setToPrefAndEngine(UiPrefSettingVoiceLanguage.this, ttsType);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The flag must be cleared before the re-run check, or the recursive call
					// would be ignored. Example: tap English (3,0), then Taiwanese (1,0) while the
					// English task runs; the second call is skipped, and here 3 differs from 1, so
					// a new task writes (1,0).
					isStartSetEngine = false;
		
					// apply a selection made while the engine was still being set
					if(mCurSetLanguageType != mSelectelanguageType || mCurSetTtsTonicType != mSelecteTtsTonicType){
						executeSetEngineLanguage(mSelectelanguageType, mSelecteTtsTonicType);
					}
				}
			}.executeOnExecutor(Executors.newCachedThreadPool());

		}
	}

}
