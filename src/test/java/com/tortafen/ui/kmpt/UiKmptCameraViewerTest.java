/*
 * Walks from the road grid through a road's section list to the camera viewer, then steps between
 * one section's cameras. It reuses openFromTheMenu and waitForSections from the other kmpt tests,
 * so all data comes from the stub server. pictureWidth reads the width of the shown bitmap to tell
 * a loaded picture from none. The viewer is built from the intent that the section's camera button
 * started. Every step is followed by idling so that names and pictures have arrived before the
 * asserts.
 */
package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;
import com.tortafen.ui.info.UiKmptRouteSelectedActivity;
import com.tortafen.ui.info.UiKmptRouteSelectedActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera viewer: a freeway section with cameras, picked in the road's section list, opens its
 * cameras one at a time with the picture from the server; the arrows step through them.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKmptCameraViewerTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns 0 when the image view holds no BitmapDrawable, for example before any picture
	 * arrived, so a positive width shows that a picture was set.
	 */
	static int pictureWidth(UiKmptCameraViewer viewer) {
		ImageView picture = viewer.findViewById(R.id.cctv_image);
		return picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void theNodesCamerasAreSteppedThroughWithTheirPictures() throws Exception {
		UiKmptRouteSelectedActivity grid = UiKmptRouteSelectedActivityTest.openFromTheMenu();
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		UiKmptRouteList list = Robolectric.buildActivity(UiKmptRouteList.class, AppStart.nextStartedActivity(grid)).setup().get();
		ListView sections = list.findViewById(R.id.listView);
		// The first road lists seven sections from the server. Row 1 is built through the adapter
		// so its camera button can be clicked without laying out the list.
		UiKmptRouteListTest.waitForSections(sections, 7);
		sections.getAdapter().getView(1, null, sections).findViewById(R.id.route_cell_camera).performClick();
		Intent next = AppStart.nextStartedActivity(list);
		// The section in row 1 hands node 101 to the viewer.
		assertEquals(101, next.getIntExtra("cameraViewerNodeId", 0));

		UiKmptCameraViewer viewer = Robolectric.buildActivity(UiKmptCameraViewer.class, next).setup().get();
		UIGasStationMapTest.idle();
		TextView name = viewer.findViewById(R.id.txtCameraName);
		assertEquals("台北交流道北側", name.getText().toString());
		// The first camera's picture is 64 pixels wide, and the left arrow is disabled because
		// there is no earlier camera.
		assertEquals(64, pictureWidth(viewer));
		assertFalse(viewer.findViewById(R.id.btnLeft).isEnabled());

		// One step right reaches the second camera, which is the node's last: the left arrow turns
		// on and the right arrow turns off.
		viewer.findViewById(R.id.btnRight).performClick();
		UIGasStationMapTest.idle();
		assertEquals("台北交流道南側", name.getText().toString());
		assertTrue(viewer.findViewById(R.id.btnLeft).isEnabled());
		assertFalse(viewer.findViewById(R.id.btnRight).isEnabled());
	}
}
