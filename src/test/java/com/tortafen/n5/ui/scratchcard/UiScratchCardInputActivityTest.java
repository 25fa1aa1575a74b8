/*
 * Drives the scratch-card input and renewal screens through the same menu item, 4096, and checks
 * the toast each shows and that no licence results. In mode 1 the serial goes to the stub licence
 * server in the background. Those tests poll for the first toast for up to 250 rounds of 20 ms,
 * draining the main looper each round so the answer can be posted. In mode 2 the typed code is
 * checked on the device, so its toast is already shown when onOptionsItemSelected returns, and
 * that test starts no server.
 */
package com.tortafen.n5.ui.scratchcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.utility.auther.LicenseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A scratch card's serial sent for activation (mode 1) or renewal is refused by the licence server; a code typed in (mode 2) is checked on the device. */
@RunWith(RobolectricTestRunner.class)
public class UiScratchCardInputActivityTest {

	@Test
	public void theLicenceServerRefusesTheActivation() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		UiScratchCardInputActivity input = Robolectric.buildActivity(UiScratchCardInputActivity.class,
				UiScratchCardInputActivity.getIntent(app, 1)).setup().get();
		// With the serial field empty, the item shows the enter-serial toast and returns before
		// any request.
		input.onOptionsItemSelected(new RoboMenuItem(4096)); // no serial: nothing is sent
		assertEquals(app.getString(R.string.scratch_card_enter_sn), ShadowToast.getTextOfLatestToast());
		// Resetting clears that toast so the poll below waits for the server's answer instead of
		// finding the earlier toast.
		ShadowToast.reset();
		((EditText) input.findViewById(R.id.editTextSerialNumber)).setText("ab12cd34");

		input.onOptionsItemSelected(new RoboMenuItem(4096));
		// The loop ends as soon as any toast appears, or after about five seconds with the toast
		// still null.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		// A refused activation shows the same serial-or-code error as a failed device check,
		// leaves the app unlicensed and starts no activity.
		assertEquals(app.getString(R.string.scratch_card_sn_or_code_error), ShadowToast.getTextOfLatestToast());
		assertFalse(LicenseHelper.isLicensed());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aWrongCodeIsRefusedOnTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		UiScratchCardInputActivity input = Robolectric.buildActivity(UiScratchCardInputActivity.class,
				UiScratchCardInputActivity.getIntent(app, 2)).setup().get();
		((EditText) input.findViewById(R.id.editTextSerialNumber)).setText("AB12CD34");
		((EditText) input.findViewById(R.id.editTextActiveCode)).setText("2612ZZZZ");

		// No polling is needed in mode 2, because the check and its toast complete inside this
		// call.
		input.onOptionsItemSelected(new RoboMenuItem(4096));

		assertEquals(app.getString(R.string.scratch_card_sn_or_code_error), ShadowToast.getTextOfLatestToast());
		assertFalse(LicenseHelper.isLicensed());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theLicenceServerRefusesTheRenewal() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		UiScratchCardRenewActivity renew = Robolectric.buildActivity(UiScratchCardRenewActivity.class,
				UiScratchCardRenewActivity.getIntent(app, 1)).setup().get();
		((EditText) renew.findViewById(R.id.editTextSerialNumber)).setText("ef56gh78");

		// Renewal in mode 1 follows the same path, sending the serial to the server and showing
		// the refusal toast after a background answer.
		renew.onOptionsItemSelected(new RoboMenuItem(4096));
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(app.getString(R.string.scratch_card_sn_or_code_error), ShadowToast.getTextOfLatestToast());
		assertFalse(LicenseHelper.isLicensed());
	}
}
