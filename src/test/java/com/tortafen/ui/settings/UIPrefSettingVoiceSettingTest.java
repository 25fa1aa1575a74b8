package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.utility.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The voice settings, reached from the settings menu: the voice chosen is stored and sent to the engine. */
@RunWith(RobolectricTestRunner.class)
public class UIPrefSettingVoiceSettingTest {

	Application app;

	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/** Opens the page that the settings button (a SettingsButtonWidget) opens. */
	static <A extends Activity> A open(Activity from, int button, Class<A> page) {
		from.findViewById(button).findViewById(R.id.linearLayout_parent).performClick();
		Intent next = AppStart.nextStartedActivity(from);
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	/** A finger on the button: the select buttons act on the touch, not on a click. */
	static void tap(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Waits, as a user does before a tap, until the engine setup that the screens' engine
	 * connections started (SettingEngine's background pass) is done.
	 */
	static void awaitEngineSetup() throws InterruptedException {
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		} while (Thread.getAllStackTraces().values().stream().anyMatch(trace -> Arrays.stream(trace).anyMatch(frame ->
				frame.getClassName().startsWith(SettingEngine.class.getName() + "$") && frame.getMethodName().equals("doInBackground"))));
	}

	@Test
	public void theVoiceChosenIsStoredAndSentToTheEngine() throws Exception {
		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		UIPrefSettingVoiceSetting voice = open(settings, R.id.btn_setting_for_n5_vr, UIPrefSettingVoiceSetting.class);
		UiPrefSettingVoiceLanguage language = open(voice, R.id.btn_widget_voice_control, UiPrefSettingVoiceLanguage.class);

		awaitEngineSetup();
		tap(language.findViewById(R.id.button_language_chinese_and_vr_3d_man));
		for (int i = 0; i < 100 && SettingEngine.TtsTonicType.getTtsTonicFromePref(app) != 1; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(4, SettingEngine.VoiceLanaguageType.getVoiceLanguageFromePref(app));
		assertEquals(1, SettingEngine.TtsTonicType.getTtsTonicFromePref(app));
		assertEquals(4, EngineApi.Setting.SYS_GetVoiceLanguageType());

		UiPrefSettingVoiceN5 beep = open(voice, R.id.btn_setting_for_n5_vr, UiPrefSettingVoiceN5.class);
		tap(beep.findViewById(R.id.button_vr_off));
		assertEquals(SettingsManager.Vr.BEEP_SOUND, SettingsManager.Vr.getBeepSoundType(app));
	}
}
