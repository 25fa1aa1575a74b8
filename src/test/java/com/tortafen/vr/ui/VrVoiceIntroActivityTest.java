/*
 * Drives the voice assistant's intro and help activities under Robolectric. The tests check that
 * the intro queues its speech and, after idling, starts the help page. They check that the help
 * lists one row per help title and that its start button opens the voice screen, and that skip on
 * a new intro does the same. They also check that the intro's audio is written in full, and that
 * help opened from the voice screen hides its start button.
 */
package com.tortafen.vr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortafen.n5.ui.vr.Ui3DVoiceMain;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kr.co.evvovo.engine.evvovo_api;

/**
 * The voice assistant's intro and help pages, bound to their layouts through the app's
 * DataBinderMapperImpl: the intro speaks, then shows the help once, later the voice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VrVoiceIntroActivityTest {

	Application app;

	/**
	 * Sets up the device before each test, so every activity is built from that state.
	 */
	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@Test
	public void theIntroSpeaksThenOpensTheHelpOnceAndLaterTheVoiceScreen() {
		VrVoiceIntroActivity intro = Robolectric.buildActivity(VrVoiceIntroActivity.class).setup().get();
		assertTrue(evvovo_api.mTtsSentences.contains(app.getString(R.string.vr_intro_speech)));
		// Idling 30 seconds of main-looper time lets the intro's delayed steps run, after which it
		// must have started the help page.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		Intent help = AppStart.nextStartedActivity(intro);
		assertEquals(VrVoiceHelpActivity.class.getName(), help.getComponent().getClassName());

		// The help is built from the very intent the intro sent, so it sees the extras the intro
		// chose.
		VrVoiceHelpActivity page = Robolectric.buildActivity(VrVoiceHelpActivity.class, help).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_help);
		assertEquals(app.getResources().getStringArray(R.array.vr_help_title).length, list.getAdapter().getCount());
		page.findViewById(R.id.btn_start).performClick();
		assertEquals(Ui3DVoiceMain.class.getName(), AppStart.nextStartedActivity(page).getComponent().getClassName());

		// A second intro is skipped at once, and the next activity it starts must be the voice
		// screen.
		intro = Robolectric.buildActivity(VrVoiceIntroActivity.class).setup().get();
		intro.findViewById(R.id.btn_skip).performClick();
		assertEquals(Ui3DVoiceMain.class.getName(), AppStart.nextStartedActivity(intro).getComponent().getClassName());
	}

	@Test
	public void theIntroIsPlayedWhole() {
		final int[] played = new int[1];
		// Each AudioTrack write adds the length of its byte array to the running total.
		ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played[0] += audio.length);
		Robolectric.buildActivity(VrVoiceIntroActivity.class).setup();
		// Each 16-bit sample takes two bytes, so the full TTS buffer doubled is the expected byte
		// count. A smaller total means the intro was cut short.
		assertEquals(EngineApi.SND_GetTTSBuffer(app.getString(R.string.vr_intro_speech)).length * 2, played[0]);
	}

	@Test
	public void theHelpFromTheVoiceScreenHasNoStartButton() {
		// A comefromwherekey of 1 marks the help as opened from the voice screen.
		Intent fromVoice = new Intent(app, VrVoiceHelpActivity.class).putExtra("comefromwherekey", 1);
		VrVoiceHelpActivity page = Robolectric.buildActivity(VrVoiceHelpActivity.class, fromVoice).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.btn_start).getVisibility());
	}
}
