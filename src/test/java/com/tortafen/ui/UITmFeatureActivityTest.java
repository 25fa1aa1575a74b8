/*
 * Builds the feature page, flings its ViewFlow with made-up touch events, and checks the page
 * index, the radio indicator and the discount button. It then checks that the button needs stored
 * member data before it loads a coupon from the stub server.
 */
package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The feature page: its pages flung through with their indicator, and the discount button. */
@RunWith(RobolectricTestRunner.class)
public class UITmFeatureActivityTest {

	Application app;

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	/**
	 * Sends a down at fromX, a move at the midpoint and an up at toX, 10 ms apart, all at y 100. A
	 * swipe from 600 to 100 moves to the next page, and one from 100 to 600 moves to the previous
	 * page.
	 */
	static void fling(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void thePagesFlingWithTheirIndicatorAndTheLastOffersTheDiscount() {
		UITmFeatureActivity page = Robolectric.buildActivity(UITmFeatureActivity.class).setup().get();
		ViewFlow flow = (ViewFlow) page.findViewById(R.id.viewflow);
		RadioGroup indicator = (RadioGroup) page.findViewById(R.id.radiogroupindic);
		View button = page.findViewById(R.id.mbutton);
		// The page count comes from the string array, so the flow and the indicator must each have
		// one child per entry.
		int pages = app.getResources().getStringArray(R.array.tm_feature_pages).length;
		assertEquals(pages, flow.getChildCount());
		assertEquals(pages, indicator.getChildCount());
		assertEquals(View.INVISIBLE, button.getVisibility());

		// Starting from page 0, pages minus one left flings land on the last index. With 4 pages,
		// three flings reach index 3, which checks its radio button and shows the button.
		for (int i = 1; i < pages; i++)
			fling(flow, 600, 100);
		assertEquals(pages - 1, flow.getDisplayedChild());
		assertTrue(((RadioButton) indicator.getChildAt(pages - 1)).isChecked());
		assertEquals(View.VISIBLE, button.getVisibility());
		fling(flow, 100, 600);
		assertEquals(pages - 2, flow.getDisplayedChild());
	}

	@Test
	public void theDiscountNeedsASignedInMember() throws Exception {
		UITmFeatureActivity page = Robolectric.buildActivity(UITmFeatureActivity.class).setup().get();
		page.findViewById(R.id.mbutton).performClick();
		assertEquals(UILoginMain.class.getName(), AppStart.nextStartedActivity(page).getComponent().getClassName());

		// With member data stored, the same button loads the coupon instead of opening the login
		// page.
		SettingsManager.Member.setLocalkingUserData(app, "0912345678", "secret");
		page.findViewById(R.id.mbutton).performClick();
		// the progress dialog shows while the coupon loads, then the result
		for (int i = 0; i < 250 && ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog; i++) {
			// Polls up to 250 times, 20 ms apart, while a progress dialog is the latest dialog, so
			// that the result dialog replaces it.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(((TextView) result.findViewById(android.R.id.message)).getText().toString().startsWith("成功領取優惠"));
	}
}
