/*
 * Opens UIBrowser with the intent that its createIntent builds, then checks the loaded URL, the
 * title, and how the options menu follows the WebView's history. With no active network it loads
 * nothing and shows a dialog.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.MenuHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The in-app browser of a web page, opened by its manifest entry as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class UIBrowserTest {

	Application app;

	/**
	 * No stub server is started here; the checks read the shadow WebView's last loaded URL, not
	 * the content of a page.
	 */
	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	@Test
	public void thePageLoadsUnderItsTitleAndItsMenuFollowsTheHistory() throws Exception {
		ActivityController<UIBrowser> controller = Robolectric.buildActivity(UIBrowser.class,
				UIBrowser.createIntent(app, "大安小館", "http://127.0.0.1:8765/poi/UB0000013")).setup();
		UIBrowser browser = controller.get();
		WebView web = browser.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8765/poi/UB0000013", shadowOf(web).getLastLoadedUrl());
		assertEquals("大安小館", browser.getTitle().toString());

		// The menu must be created first, so the field read next is set before onPageFinished
		// updates it.
		browser.onCreateOptionsMenu(new RoboMenu(browser));
		Menu menu = menu(browser);
		// Calling the client's onPageFinished by hand triggers the menu update. With no back
		// history, only reload is shown.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8765/poi/UB0000013");
		assertNotNull(menu.findItem(MenuHelper.ITEM_BROWSER_RELOAD));
		assertNull(menu.findItem(MenuHelper.ITEM_BROWSER_BACK));

		// Once the view reports back history, the back item appears; forward stays absent because
		// canGoForward is never set.
		shadowOf(web).setCanGoBack(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8765/poi/UB0000013/photos");
		assertNotNull(menu.findItem(MenuHelper.ITEM_BROWSER_BACK));
		assertNull(menu.findItem(MenuHelper.ITEM_BROWSER_FORWARD));
	}

	/** The menu the browser keeps from its first onCreateOptionsMenu. */
	static Menu menu(UIBrowser browser) throws Exception {
		// Reads BaseActivity's private mMenu by reflection, so renaming that field breaks this
		// helper.
		Field field = BaseActivity.class.getDeclaredField("mMenu");
		field.setAccessible(true);
		return (Menu) field.get(browser);
	}

	@Test
	public void withoutNetworkThePageIsNotLoadedAndTheUserIsTold() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check fail, so the browser skips loading
		// the URL and shows a dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		UIBrowser browser = Robolectric.buildActivity(UIBrowser.class,
				UIBrowser.createIntent(app, "大安小館", "http://127.0.0.1:8765/poi/UB0000013")).setup().get();
		assertNull(shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNotNull(ShadowDialog.getLatestDialog());
	}
}
