/*
 * Tests the crossroad search screen: two road names parted by a space in its edit field give the
 * crossings found in a grid, and tapping one opens the crossing's address page, whose go button
 * starts a route. A query of one road, or of two roads that never cross, leaves the grid empty and
 * puts a hint or no-data text in the content view, which content reads.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.navi.A5iRouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The crossroad search takes two road names parted by a space and opens their crossing. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoIntersectionTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	@Test
	public void twoRoadsGiveTheirCrossingWhichOpensToBeDrivenTo() throws Exception {
		UIInfoIntersection search = Robolectric.buildActivity(UIInfoIntersection.class).setup().get();
		EditText edit = search.findViewById(R.id.editText);
		GridView crossings = search.findViewById(R.id.crossroadsuggestWordGridView);

		edit.setText("忠孝西路");
		// The looper is idled so the search triggered by the text change has run before the grid
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals(0, crossings.getAdapter().getCount());
		// With only one road typed there is no crossing, and the content view shows the demo hint
		// text.
		assertEquals(search.getString(R.string.ui_name_info_intersetion_demo_localking), content(search));

		edit.setText("忠孝西路 館前路");
		ShadowLooper.idleMainLooper();
		assertEquals(1, crossings.getAdapter().getCount());
		// The tap passes a fresh view of row 0, with its position as the id.
		crossings.performItemClick(crossings.getAdapter().getView(0, null, crossings), 0, 0);
		ShadowLooper.idleMainLooper();
		Intent next = AppStart.nextStartedActivity(search);
		UIInfoAddressInfo crossing = Robolectric.buildActivity(UIInfoAddressInfo.class, next).setup().get();
		assertEquals("忠孝西路一段與館前路", ((TextView) crossing.findViewById(R.id.address_info_name)).getText().toString());

		crossing.findViewById(R.id.address_info_go).performClick();
		Intent map = null;
		// Polls up to 100 times 20 ms apart, about two seconds, for the route screen; if none
		// starts, map stays null and the check below throws.
		for (int i = 0; i < 100 && map == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			map = AppStart.nextStartedActivity(crossing);
		}
		assertEquals(A5iRouteActivity.class.getName(), map.getComponent().getClassName());
	}

	@Test
	public void theCrossroadKeysFindACrossingByTheRoadsQuickPins() {
		UIInfoIntersection search = Robolectric.buildActivity(UIInfoIntersection.class).setup().get();
		// Keys are pressed on the screen's own keyboard through UiInfoPoiSearchTest.type; the
		// space key is found by its tag, the keyboard's space label string.
		UiInfoPoiSearchTest.type(search, "ㄓ", "ㄒ", "ㄒ");
		search.getWindow().getDecorView().findViewWithTag(search.getString(R.string.keyboard_function_space)).performClick();
		UiInfoPoiSearchTest.type(search, "ㄍ", "ㄑ");
		// The field holds exactly the keys pressed, with the space parting the two groups.
		assertEquals("ㄓㄒㄒ ㄍㄑ", ((EditText) search.findViewById(R.id.editText)).getText().toString());
		GridView crossings = search.findViewById(R.id.crossroadsuggestWordGridView);
		// The short key groups alone find the same single crossing as the full road names.
		assertEquals(1, crossings.getAdapter().getCount());
		crossings.performItemClick(crossings.getAdapter().getView(0, null, crossings), 0, 0);
		ShadowLooper.idleMainLooper();
		UIInfoAddressInfo crossing = Robolectric.buildActivity(UIInfoAddressInfo.class, AppStart.nextStartedActivity(search)).setup().get();
		assertEquals("忠孝西路一段與館前路", ((TextView) crossing.findViewById(R.id.address_info_name)).getText().toString());
	}

	@Test
	public void roadsWithoutACrossingShowNoData() {
		UIInfoIntersection search = Robolectric.buildActivity(UIInfoIntersection.class).setup().get();
		((EditText) search.findViewById(R.id.editText)).setText("館前路 松壽路");
		ShadowLooper.idleMainLooper();
		// Two roads that do not cross show the no-data text and start nothing.
		assertEquals(search.getString(R.string.ui_name_info_intersetion_title_no_data), content(search));
		assertNull(AppStart.nextStartedActivity(search));
	}

	static String content(UIInfoIntersection search) {
		// The content view's id comes from the ads module's R class, not the app's.
		return ((TextView) search.findViewById(com.tortafen.ads.R.id.textview_content)).getText().toString();
	}
}
