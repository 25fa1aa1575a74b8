/*
 * Checks how openNaviKingUIPage handles a page name in two states. With no running task reported,
 * it must start OpeningActivity and pass the name along. Once the activity manager reports a task
 * whose top activity is UIHome, the same call must start the named page itself. The map data is
 * installed first so the app can start from this device state.
 */
package com.tortafen.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tortafen.OpeningActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.UIInfoSearchKindResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Outside callers open the app's pages by name. */
@RunWith(RobolectricTestRunner.class)
public class AutoKingHelperTest {

	@Test
	public void aPageRequestStartsTheAppWithItOrOpensThePageInTheRunningApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));

		// No tasks have been set on the shadow activity manager yet, so the request must go
		// through OpeningActivity, with the page name under LAUNCHER_REQ.
		AutoKingHelper.openNaviKingUIPage(app, "AroundPark");
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(OpeningActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("AroundPark", start.getStringExtra(OpeningActivity.LAUNCHER_REQ));

		// This fake task with UIHome on top stands for the app already running. The same name must
		// now open UIInfoSearchKindResult directly.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, UIHome.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		AutoKingHelper.openNaviKingUIPage(app, "AroundPark");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(UIInfoSearchKindResult.class.getName(), page.getComponent().getClassName());
		// The page gets its heading through the set_title_name extra, which is fixed for this page
		// name.
		assertEquals("停車場", page.getStringExtra("set_title_name"));
	}
}
