/*
 * Walks the scratch-card screens under Robolectric with the stub server. It covers the main
 * screen's register and trial buttons, then the declaration, then NaviKing in trial mode until the
 * ten-minute timer fires, and finally the intro screen's two exits. Each step builds the next
 * activity from the intent the previous one started, read with AppStart.awaitStartedActivity or
 * shadowOf(...).getNextStartedActivity. Trial mode is static state: MyApplication holds the timer
 * task and NaviKing holds isTrialTimeMode. The trial test therefore undoes both in a finally
 * block, so later tests do not run inside a trial.
 */
package com.tortafen.n5.ui.scratchcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.tortafen.CloseActivity;
import com.tortafen.MyApplication;
import com.tortafen.NaviKing;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIDeclareActivity;
import com.tortafen.utility.auther.LicenseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimerTask;

/** The scratch-card screens: registering is refused by the licence server, the trial (through the declaration) ends after its ten minutes, the intro leads to the serial input. */
@RunWith(RobolectricTestRunner.class)
public class UiScratchCardMainActivityTest {

	private Application app;

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@Test
	public void theRefusedRegistrationOpensTheSerialInput() throws InterruptedException {
		UiScratchCardMainActivity main = Robolectric.buildActivity(UiScratchCardMainActivity.class).setup().get();
		main.findViewById(R.id.button_register).performClick();
		// The registration request is answered in the background, so the test waits for the
		// started activity rather than reading it at once.
		Intent input = AppStart.awaitStartedActivity(main);
		assertEquals(UiScratchCardInputActivity.class.getName(), input.getComponent().getClassName());
		// The serial input is opened in mode 1, and 0 is only the fallback returned when the extra
		// is missing.
		assertEquals(1, input.getIntExtra("bundle_mode", 0));
		assertFalse(LicenseHelper.isLicensed());
	}

	@Test
	public void theTrialEndsOnTheTimesUpScreenAfterTenMinutes() throws Exception {
		// Map data is installed so that NaviKing, once it runs in trial mode, gets past its data
		// check and starts a next screen; without the data it would open no activity.
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UiScratchCardMainActivity main = Robolectric.buildActivity(UiScratchCardMainActivity.class).setup().get();
		main.findViewById(R.id.button_trial).performClick();
		Intent declare = AppStart.awaitStartedActivity(main);
		assertEquals(UIDeclareActivity.class.getName(), declare.getComponent().getClassName());
		// The trial button passes trial mode to the declaration through the IS_TRIAL_TIME_MODE
		// extra, and the declaration passes it on in turn.
		assertTrue(declare.getBooleanExtra(NaviKing.IS_TRIAL_TIME_MODE, false));

		// Agreeing to the declaration starts the app in the trial mode that it was handed.
		UIDeclareActivity agree = Robolectric.buildActivity(UIDeclareActivity.class, declare).setup().get();
		agree.findViewById(R.id.ui_declare_agree).performClick();
		Intent start = AppStart.awaitStartedActivity(agree);
		assertEquals(NaviKing.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra(NaviKing.IS_TRIAL_TIME_MODE, false));
		NaviKing naviKing = Robolectric.buildActivity(NaviKing.class, start).setup().get();
		// Waiting for NaviKing's next screen makes sure its start-up has finished before the timer
		// field is read.
		assertTrue(AppStart.awaitStartedActivity(naviKing) != null);

		// The timer task is a private static field of MyApplication, so reflection reads it and
		// the test runs it directly instead of waiting ten minutes.
		Field timer = MyApplication.class.getDeclaredField("mTimerTaskTrial");
		timer.setAccessible(true);
		// The field is static, so get is called with no instance.
		TimerTask trial = (TimerTask) timer.get(null);
		try {
			trial.run(); // the ten minutes are up
			Intent timesUp = shadowOf(app).getNextStartedActivity();
			assertEquals(UiScratchCardTrialTimesUpActivity.class.getName(), timesUp.getComponent().getClassName());

			UiScratchCardTrialTimesUpActivity over = Robolectric.buildActivity(UiScratchCardTrialTimesUpActivity.class, timesUp).setup().get();
			// Leaving the times-up screen opens CloseActivity, which ends the trial by closing the
			// app.
			over.findViewById(R.id.button_leave).performClick();
			assertEquals(CloseActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		} finally {
			MyApplication.startTenMinsTrialTimer(); // a second call stops it
			NaviKing.isTrialTimeMode = false;
		}
	}

	@Test
	public void theIntroOpensTheSerialInputAndGoesBackWhereItCameFrom() {
		// With ScratchCardEntry false, the intro's back key returns to the times-up screen rather
		// than to another entry point.
		Intent fromTimesUp = new Intent(app, UiScratchCardIntroActivity.class).putExtra("ScratchCardEntry", false);
		UiScratchCardIntroActivity intro = Robolectric.buildActivity(UiScratchCardIntroActivity.class, fromTimesUp).setup().get();
		intro.findViewById(R.id.button_auto).findViewById(R.id.linearLayout_parent).performClick();
		// The intro's auto choice opens the serial input in mode 1, the same mode the register
		// button uses.
		Intent input = shadowOf(intro).getNextStartedActivity();
		assertEquals(UiScratchCardInputActivity.class.getName(), input.getComponent().getClassName());
		assertEquals(1, input.getIntExtra("bundle_mode", 0));

		// Back starts UiScratchCardTrialTimesUpActivity again and finishes the intro, so the intro
		// does not stay on the back stack.
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(UiScratchCardTrialTimesUpActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}
