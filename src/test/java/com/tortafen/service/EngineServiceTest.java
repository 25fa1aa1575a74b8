package com.tortafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.tortafen.CloseActivity;
import com.tortafen.MyApplication;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kr.co.evvovo.engine.evvovo_api;

/** The engine service as the start screen binds it, its voice prompts, and its shut-down. */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceTest {

	MyApplication app;
	final ArrayList<Integer> mMessages = new ArrayList<Integer>();

	@Before
	public void deviceWithMapData() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	void bind() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EngineService.bindEngineSerivce(app, activity, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				mMessages.add(msg.what);
			}
		});
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bindBringsTheEngineUpAndShutDownStopsIt() throws Exception {
		bind();
		assertEquals("[0]", mMessages.toString());
		assertTrue(EngineApi.getEngine().hasInit());
		assertEquals(Process.myPid(), SettingsManager.getEnginePid(app));

		// a crash closes the app through the shut-down screen
		shadowOf(app).checkActivities(true);
		app.onAppCrash();
		Robolectric.buildActivity(CloseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals(EngineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void routeStartReAddsTheDetoursAndPlaysItsPromptToTheEnd() throws Exception {
		final ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		bind();
		Point station = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		NaviEngine.stopRouting();
		EngineApi.SYS_SetCarPos(station.x, station.y);
		// a road the driver chose to detour round (route list map screen)
		evvovo_api.mAvoid_Road_Id.add(4711);
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), ""), "信義百貨", 0, 0,
				false, null);
		evvovo_api.mAvoid_Road_Id.clear();
		assertEquals(1, evvovo_api.RP_GetAvoidanceCount());

		String sentence = evvovo_api.mTtsSentences.get(evvovo_api.mTtsSentences.size() - 1);
		assertTrue(sentence, sentence.startsWith("開始導航，全程"));
		// the engine plays the prompt's wave on its sound thread
		for (int i = 0; i < 100 && (players.isEmpty() || players.get(0).getState() != State.STARTED); i++)
			Thread.sleep(10);
		ArrayList<File> played = new ArrayList<File>();
		for (File wave : new File(app.getCacheDir(), EngineTtsHelper.TTS_FOLDER).listFiles())
			if (DataSource.toDataSource(wave.getPath()).equals(players.get(0).getDataSource()))
				played.add(wave);
		assertEquals(1, played.size());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(State.END, players.get(0).getState());
	}
}
