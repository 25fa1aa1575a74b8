package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.OpeningActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.login.UILoginMainTest;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.auther.LicenseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The trial screens: the licence server refuses the trial (a member's trial status too), a trial shows its days left, and one with none closes the app. */
@RunWith(RobolectricTestRunner.class)
public class UIGoogleStdTrialTest {

	private Application app;

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@Test
	public void startingATrialIsRefusedByTheLicenceServer() throws InterruptedException {
		UIGoogleStdTrial trial = Robolectric.buildActivity(UIGoogleStdTrial.class).setup().get();
		trial.findViewById(R.id.btnStartTrial).performClick();
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(app.getString(R.string.not_connect_internet), ShadowToast.getTextOfLatestToast());
		assertFalse(LicenseHelper.isLicensed());
		assertNull(shadowOf(trial).getNextStartedActivity()); // no start-use screen
	}

	/** The phone's back key on the trial screen that the start ends on closes it, with no licence passed. */
	@Test
	public void theBackKeyClosesTheTrialScreenOfTheStart() throws Exception {
		Intent next = AppStart.awaitStartedActivity(Robolectric.buildActivity(OpeningActivity.class, AppStart.launcherIntent(app)).setup().get());
		UIGoogleStdTrial trial = Robolectric.buildActivity(UIGoogleStdTrial.class, next).setup().get();
		trial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		trial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(trial.isFinishing());
		assertNull(shadowOf(trial).getNextStartedActivity());
		assertFalse(LicenseHelper.isLicensed());
	}

	/**
	 * A member registered from the trial screen's login page signs in on the login page made anew
	 * and goes back to the trial screen, not to the settings behind the licence check; the member's
	 * trial start asks the licence server for the trial status first; refused, it offers to register
	 * from the start screen.
	 */
	@Test
	public void aMemberRegisteredFromTheTrialScreenSignsInBackOnItWhereTheTrialIsToldToRegister() throws Exception {
		ActivityController<UIGoogleStdTrial> controller = Robolectric.buildActivity(UIGoogleStdTrial.class).setup();
		UIGoogleStdTrial trial = controller.get();
		trial.findViewById(R.id.btnLogin).performClick();
		Intent loginPage = shadowOf(trial).getNextStartedActivity();
		controller.pause().stop();
		String phone = UILoginMainTest.newPhone();
		UILoginMain login = Robolectric.buildActivity(UILoginMain.class,
				UILoginMainTest.register(loginPage, phone, "road2024")).setup().get();
		((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.edit_pw)).setText("road2024");
		login.Btn_OnPhoneClick(null);
		Intent back = AppStart.awaitStartedActivity(login);
		assertEquals(UIGoogleStdTrial.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		controller.newIntent(back).restart().resume(); // the trial screen under the login page comes back on top

		trial.findViewById(R.id.btnStartTrial).performClick();
		for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.i_lic_dialog_trial_register_msg), shadowOf(register).getMessage().toString());
		register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(OpeningActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
		assertFalse(LicenseHelper.isLicensed());
	}

	/** The days shown are those from the server's time to the expiry of the registration; going on runs the licence check again. */
	@Test
	public void aTrialShowsItsDaysLeftAndGoesBackToTheLicenceCheck() {
		SettingsManager.Register.setRegisterServerTime(app, "2024-05-01 10:00:00");
		SettingsManager.Register.setRegisterExpiredTime(app, "2024-05-15 10:00:00");
		UIGoogleStdStartUse startUse = Robolectric.buildActivity(UIGoogleStdStartUse.class).setup().get();
		assertEquals(app.getString(R.string.google_std_trial_remain_days, 14), ((TextView) startUse.findViewById(R.id.remain_day)).getText().toString());
		startUse.findViewById(R.id.btn_start_use_or_close).performClick();
		assertEquals(OpeningActivity.class.getName(), shadowOf(startUse).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTrialWithNoDaysLeftClosesTheApp() {
		UIGoogleStdStartUse startUse = Robolectric.buildActivity(UIGoogleStdStartUse.class).setup().get();
		assertEquals(app.getString(R.string.google_std_trial_remain_days_over), ((TextView) startUse.findViewById(R.id.remain_day)).getText().toString());
		Button close = startUse.findViewById(R.id.btn_start_use_or_close);
		assertEquals(app.getString(R.string.google_std_trial_btn_close_app), close.getText().toString());

		close.performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
