/*
 * Opens the service-area parking page straight from its own intent, with map data installed, and
 * checks its options menu. The test creates the menu first, then tells the page's WebViewClient
 * that the page finished loading. After that the menu holds exactly one item. Selecting it starts
 * the POI page, which must carry the service-area name as its title.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The service-area parking page, from its manifest entry: its one menu item opens the service area's POI page. */
@RunWith(RobolectricTestRunner.class)
public class UiServiceAreaParkingInfoTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	@Test
	public void theServiceAreaItemOpensItsPoiPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UiServiceAreaParkingInfo page = Robolectric.buildActivity(UiServiceAreaParkingInfo.class,
				UiServiceAreaParkingInfo.createIntent(app, "湖口服務區", "http://127.0.0.1:8765/poi/BRJX9Q")).setup().get();
		page.onCreateOptionsMenu(new RoboMenu(page));
		WebView web = page.findViewById(R.id.webview);
		// Robolectric's WebView loads nothing, so onPageFinished is called by hand with the same
		// address the intent carried.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8765/poi/BRJX9Q");
		Menu menu = UIBrowserTest.menu(page);
		assertEquals(1, menu.size());

		// Building the POI page from the intent the item started checks that the name reached it
		// as the title.
		page.onOptionsItemSelected(menu.getItem(0));
		Intent next = AppStart.nextStartedActivity(page);
		assertEquals(UIInfoPOIInfo.class.getName(), next.getComponent().getClassName());
		UIInfoPOIInfo poi = Robolectric.buildActivity(UIInfoPOIInfo.class, next).setup().get();
		assertEquals("湖口服務區", poi.getTitleName());
	}
}
