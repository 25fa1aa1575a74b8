/*
 * Runs the voice screen Ui3DVoiceMain and its hint screen with map data installed, no route or
 * targets left from earlier tests, and the car placed at a fixed WGS84 point. hear() queues a
 * recognition result in ASRRecorder, builds the screen and checks that its prompt went to the
 * engine's TTS through evvovo_api.mTtsSentences. It then advances the main looper in 500 ms steps
 * until the screen starts another activity. The tests check which activity started, which hint
 * type it carries and what was spoken.
 */
package com.tortafen.n5.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.utility.SettingsManager;
import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kr.co.evvovo.engine.evvovo_api;

/**
 * The voice screen says its prompt through the engine's TTS, listens through the recogniser and
 * acts on what it heard.
 */
@RunWith(RobolectricTestRunner.class)
public class Ui3DVoiceMainTest {

	Application app;

	@Before
	public void carAtTheStation() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// Routing and navigation targets are engine state kept between tests, and clearing them
		// makes the route assertion depend only on this test's command.
		NaviEngine.stopRouting();
		NaviEngine.getNaviTargetManger().clearAllPosition();
		// The car position is converted from WGS84 to map coordinates, because SYS_SetCarPos takes
		// map coordinates.
		Point car = EvvovoApi.convertWgs84LonLatToMap(new KwPosition(25.0478, 121.517));
		EngineApi.SYS_SetCarPos(car.x, car.y);
	}

	/** Opens the voice screen, which hears the words (none: silence), and gives what it starts. */
	Intent hear(String words) throws InterruptedException {
		// When words is null, nothing is queued, and the recogniser reports silence.
		if (words != null)
			ASRRecorder.queueResult(words);
		Ui3DVoiceMain main = Robolectric.buildActivity(Ui3DVoiceMain.class).setup().get();
		assertTrue(evvovo_api.mTtsSentences.contains(app.getString(R.string.vr_main_prompt)));
		Intent next = null;
		// Up to 200 rounds, each advancing the clock 500 ms and sleeping 10 ms for background
		// work, give the speak-listen-act chain about 100 seconds of looper time. next stays null
		// if nothing starts.
		for (int i = 0; i < 200 && next == null; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			next = AppStart.nextStartedActivity(main);
			Thread.sleep(10);
		}
		return next;
	}

	@Test
	public void theHomeCommandPlansTheRouteHome() throws Exception {
		Point home = EvvovoApi.convertWgs84LonLatToMap(new KwPosition(25.0365, 121.566));
		// The home is stored with map coordinates from the same conversion as the car, so the home
		// command has a target to route to.
		SettingsManager.setHomeByTypeThenInfo(app, 0, "台北市信義區", "家", "台北市", home.x, home.y, 0);

		assertEquals(A5iRouteActivity.class.getName(), hear("導航回家").getComponent().getClassName());
		assertTrue(evvovo_api.mTtsSentences.contains(app.getString(R.string.vr_navigation_to_home)));
		// The command must both start the route screen and turn on route guidance in the engine.
		assertTrue(NaviEngine.isRouteGuideEnable());
	}

	@Test
	public void withoutAHomeTheHomeCommandGetsItsHint() throws Exception {
		Intent hint = hear("導航回家");
		assertEquals(UI3DVoiceHint.class.getName(), hint.getComponent().getClassName());
		// Without a stored home, the home command gives hint type 8 instead of a route.
		assertEquals(8, hint.getIntExtra(UI3DVoiceHint.BUNDLE_HINT_TYPE, -1));
	}

	@Test
	public void silenceAndUnknownWordsGetTheirHints() throws Exception {
		// Silence gives hint type 1, and words the screen does not recognise give hint type 0.
		assertEquals(1, hear(null).getIntExtra(UI3DVoiceHint.BUNDLE_HINT_TYPE, -1));
		assertEquals(0, hear("今天天氣").getIntExtra(UI3DVoiceHint.BUNDLE_HINT_TYPE, -1));
	}

	@Test
	public void aHintIsSaidThenListeningStartsAgain() throws Exception {
		UI3DVoiceHint hint = Robolectric.buildActivity(UI3DVoiceHint.class,
				UI3DVoiceHint.getIntent(app, 8, "", "", false)).setup().get();
		// The hint screen speaks the vr_hint array entry at its hint type, here index 8.
		assertTrue(evvovo_api.mTtsSentences.contains(app.getResources().getStringArray(R.array.vr_hint)[8]));
		// Advancing ten seconds lets the spoken hint finish, after which the hint screen starts
		// listening again through Ui3DVoiceMain.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Ui3DVoiceMain.class.getName(), AppStart.nextStartedActivity(hint).getComponent().getClassName());
	}
}
