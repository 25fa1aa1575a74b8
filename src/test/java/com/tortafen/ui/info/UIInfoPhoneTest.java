/*
 * Robolectric tests of UIInfoPhone, which re-queries its list from the EditText's text on each
 * change. The list is read right after setText with no looper idle, so the requery happens within
 * the change itself. An item click needs the looper idled before the started UIInfoPOIInfo intent
 * can be read.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone search lists the POIs whose number holds the digits typed so far, on each change. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoPhoneTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	@Test
	public void eachChangeRequeriesAndAPoiOpensItsInformation() {
		UIInfoPhone search = Robolectric.buildActivity(UIInfoPhone.class).setup().get();
		EditText edit = search.findViewById(R.id.editText);
		ListView list = search.findViewById(android.R.id.list);

		edit.setText("02");
		// In the installed map data, "02" matches 12 POIs, and the longer "0223951" narrows them
		// to one, 大安小館.
		assertEquals(12, list.getAdapter().getCount());
		edit.setText("0223951");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("大安小館", ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(UIInfoPOIInfo.class.getName(), AppStart.nextStartedActivity(search).getComponent().getClassName());
	}

	@Test
	public void anUnknownNumberShowsNoDataAndAnEmptyOneTheHint() {
		UIInfoPhone search = Robolectric.buildActivity(UIInfoPhone.class).setup().get();
		EditText edit = search.findViewById(R.id.editText);
		edit.setText("0899");
		// A number with no match shows group_no_data. Clearing the field shows group_hint_text
		// instead.
		assertEquals(View.VISIBLE, search.findViewById(R.id.group_no_data).getVisibility());
		edit.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.group_hint_text).getVisibility());
	}
}
