/*
 * Tests drive the engine service the way the app's screens use it. Each test runs on a Robolectric
 * device that AppStart prepares, with the stub server up and the placeholder map data installed.
 * One test lets a background thread die of an uncaught exception and expects the app to ask for
 * CloseActivity with the engine shut-down flag set. The other places the car, starts a route from
 * a search result's map, and follows the engine's first MediaPlayer through the route-start prompt
 * until the player ends.
 */
package com.tortafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import com.tortafen.CloseActivity;
import com.tortafen.MyApplication;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.info.BaseNaviActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The engine service as the app's screens bind it: its voice prompts; and a crash's shut-down. */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceTest {

	MyApplication app;

	@Before
	public void deviceWithMapData() throws Exception {
		StubServer.startIfNotRunning();
		// The cast works only if the manifest's application class is MyApplication; it is fetched
		// anew before each test.
		app = (MyApplication) RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	@Test
	public void aCrashClosesTheAppThroughTheShutDownScreen() throws Exception {
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crash.start();
		// join returns only after the dying thread has run the default uncaught-exception handler,
		// so the started activity is already recorded.
		crash.join();
		Intent close = shadowOf(app).getNextStartedActivity();
		assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
		// The false default makes a missing extra fail the check.
		assertTrue(close.getBooleanExtra("shutDownEngine", false));
	}

	@Test
	public void theRouteStartPromptIsPlayedToTheEnd() throws Exception {
		final ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener is set before the route starts so it sees the engine's player being
		// created; players keeps them in creation order, and only the first is checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// No route is running before the click, so the go-to button starts a new one.
		NaviEngine.stopRouting();
		Point station = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos(station.x, station.y);
		// Search and routing both start from the same map point.
		EngineApi.SYS_SetCarPos_ForSearch(station.x, station.y);
		// the map of a search result binds the engine service; its go-to button starts the route
		UIMap map = Robolectric.buildActivity(UIMap.class, BaseNaviActivity.IntentAgent.getIntentByResultAndType(app,
				UIMap.class, SearchEngine.getRawDataForSearchKeyword("信義百貨", -1, true).get(0))).setup().get();
		ShadowLooper.idleMainLooper();
		map.findViewById(R.id.map_pick_goto).performClick();

		// the engine plays the prompt's wave, which the app's TTS wrote, on its sound thread
		for (int i = 0; i < 100 && (players.isEmpty() || players.get(0).getState() != State.STARTED); i++) {
			// Up to 100 rounds of 50 ms, about five seconds, for the sound thread to create and
			// start the player, with main-thread callbacks run each round.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		File[] waves = new File(app.getCacheDir(), EngineTtsHelper.TTS_FOLDER).listFiles();
		// Exactly one wave in the TTS folder means the prompt was written once.
		assertEquals(1, waves.length);
		assertEquals(DataSource.toDataSource(waves[0].getPath()), players.get(0).getDataSource());
		// ShadowMediaPlayer plays for the length that AppStart.soundFileInfo gives: data bytes
		// over byte rate, so 32000 bytes at 16000 bytes/s play for 2000 ms. Ten seconds cover such
		// a prompt, and END is the state a released player reaches.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(State.END, players.get(0).getState());
	}
}
