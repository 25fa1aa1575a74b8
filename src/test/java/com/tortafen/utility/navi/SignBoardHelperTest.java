/*
 * Builds a bare signboard panel in code, holding views with the left and right text and arrow ids.
 * It checks that updateSignBoard hides the panel when road signs are switched on but no route
 * gives a signpost.
 */
package com.tortafen.utility.navi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signboard panel follows the engine's road-sign setting and the signposts it reports. */
@RunWith(RobolectricTestRunner.class)
public class SignBoardHelperTest {

	@Test
	public void panelStaysHiddenWithoutTwoSignposts() {
		Context context = RuntimeEnvironment.getApplication();
		// The panel is assembled by hand rather than inflated, so it carries only the four ids of
		// the signboard's texts and arrows.
		FrameLayout panel = new FrameLayout(context);
		LinearLayout row = new LinearLayout(context);
		int[] ids = { R.id.signboard_left_text, R.id.signboard_right_text };
		for (int id : ids) {
			TextView text = new TextView(context);
			text.setId(id);
			row.addView(text);
		}
		int[] arrows = { R.id.signboard_left_direct, R.id.signboard_right_direct };
		for (int id : arrows) {
			ImageView arrow = new ImageView(context);
			arrow.setId(id);
			row.addView(arrow);
		}
		panel.addView(row);
		// The panel is made visible first, so a GONE afterwards can only come from
		// updateSignBoard.
		panel.setVisibility(View.VISIBLE);

		// road signs on, but without a route there is no signpost
		EngineApi.Setting.SYS_SetUsingRoadSign(true);
		// Stopping the routing leaves the engine with no route and so no signpost, which is the
		// case under test.
		NaviEngine.stopRouting();
		SignBoardHelper.updateSignBoard(context, panel);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
