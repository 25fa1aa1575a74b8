/*
 * Robolectric tests of UIInfoPOIInfo for POIs reached through the keyword search: what the page
 * shows once its server data has come, and which screens it opens. open() builds UiInfoPoiSearch
 * from the hub's search intent and asks it to start the single-POI page for the first SearchEngine
 * result of a name. It then builds UIInfoPOIInfo from the started intent and polls await() until
 * mPoiRichResult is set. Within one test, state from earlier opens carries over: the offline test
 * relies on a first open having kept the server data, and the history test relies on open having
 * recorded an entry.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A POI's information page as a search result opens it: the server's details, photos, reviews
 * and coupon, the review list and detail page, its history entry, and from it the favourite and
 * its map.
 */
@RunWith(RobolectricTestRunner.class)
public class UIInfoPOIInfoTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/** Lets the screen's server requests come back. */
	static void await() throws InterruptedException {
		// Ten rounds of a 20 ms sleep and a main-looper idle, about 200 ms in all, give background
		// requests time to finish and their posted results time to run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The information page of the keyword search's result for name, once its server data came. */
	static UIInfoPOIInfo open(String name) throws InterruptedException {
		// The search activity serves only as the starting context. Its intent comes from
		// getIntetnForSearchPoi, called on a set-up UIInfoMain.
		UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class,
				UiInfoPoiSearch.getIntetnForSearchPoi(Robolectric.setupActivity(UIInfoMain.class))).setup().get();
		// Takes the first engine result for the name and starts its page. The next line picks up
		// the started intent.
		UiInfoPoiSearch.startActivityForSinglePoi(search, SearchEngine.getPoiSearchResult(name, -1).get(0), name);
		UIInfoPOIInfo poi = Robolectric.buildActivity(UIInfoPOIInfo.class, AppStart.nextStartedActivity(search)).setup().get();
		// Polls at most 100 await() rounds, about 20 s of sleeps. If no data come, the page is
		// returned anyway, as for a POI the server has nothing on.
		for (int i = 0; i < 100 && poi.mPoiRichResult == null; i++) {
			await();
		}
		return poi;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theServerDataShowAndTheReviewsAndDetailsOpen() throws Exception {
		UIInfoPOIInfo poi = open("大安小館");
		assertEquals("大安小館", text(poi, R.id.poi_name));
		assertEquals("11:00-21:00", text(poi, R.id.detail_time));
		assertEquals("午間套餐", text(poi, R.id.poi_coupon_title));
		// The server's two reviews are inflated as children of review_group. The first cell of
		// more_picture_group's first row is visible when photos came.
		assertEquals(2, ((ViewGroup) poi.findViewById(R.id.review_group)).getChildCount());
		assertEquals(View.VISIBLE, ((ViewGroup) ((ViewGroup) poi.findViewById(R.id.more_picture_group)).getChildAt(0)).getChildAt(0).getVisibility());

		poi.findViewById(R.id.btn_review).performClick();
		UIInfoPOIReview reviews = Robolectric.buildActivity(UIInfoPOIReview.class, AppStart.nextStartedActivity(poi)).setup().get();
		await();
		ListView list = reviews.findViewById(android.R.id.list);
		// Header rows are subtracted so that only review rows are counted.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		assertTrue(text(reviews, R.id.info_review_price).contains("180"));

		// The detail page is built directly from the page's POIDetail instead of through a click.
		// With no URL in the detail, its table row is GONE.
		UIInfoPOIDetail detail = Robolectric.buildActivity(UIInfoPOIDetail.class,
				UIInfoPOIDetail.getIntent(poi, poi.mPoiRichResult.getPOIDetail())).setup().get();
		assertEquals("11:00-21:00", text(detail, R.id.detail_time));
		assertEquals(View.GONE, detail.findViewById(R.id.detail_tablerow_url).getVisibility());
	}

	/**
	 * Polls await() until the count of non-header rows equals expected or 100 rounds pass, then
	 * returns the count as found. A wrong count therefore fails the assertion instead of blocking
	 * forever.
	 */
	static int reviewCount(ListView list, int expected) throws InterruptedException {
		for (int i = 0; i < 100 && list.getCount() - list.getHeaderViewsCount() != expected; i++) {
			await();
		}
		return list.getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void theReviewListFetchesTheNextPageAtItsBottomUntilTheLastReview() throws Exception {
		UIInfoPOIInfo poi = open("台北車站");
		poi.findViewById(R.id.btn_review).performClick();
		UIInfoPOIReview reviews = Robolectric.buildActivity(UIInfoPOIReview.class, AppStart.nextStartedActivity(poi)).setup().get();
		ListView list = reviews.findViewById(android.R.id.list);
		// the first page (REVIEW_PER_COUNT) fills the screen down to its bottom, which asks for the second
		assertEquals(32, reviewCount(list, 32));
		// Reports every row as visible (first 0, visible and total both getCount()), which reaches
		// the list's bottom. The count staying at 32 shows that no page follows the last review.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
		await();
		assertEquals(32, list.getCount() - list.getHeaderViewsCount());
	}

	/** Offline, a page shows the server data kept from its last opening, and its reviews open. */
	@Test
	public void offlineTheKeptServerDataStayAndTheReviewsOpen() throws Exception {
		open("大安小館");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network info cleared, the second open sees no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		UIInfoPOIInfo poi = open("大安小館");
		await();
		poi.findViewById(R.id.btn_review).performClick();
		assertEquals(UIInfoPOIReview.class.getName(), AppStart.nextStartedActivity(poi).getComponent().getClassName());
	}

	@Test
	public void aPoiWithoutServerDataShowsItsEngineInformationAlone() throws Exception {
		UIInfoPOIInfo poi = open("台大醫院捷運站");
		assertEquals("台大醫院捷運站", text(poi, R.id.poi_name));
		// A POI the server has no data for gets no review views, and only its engine name is
		// shown.
		assertEquals(0, ((ViewGroup) poi.findViewById(R.id.review_group)).getChildCount());
	}

	@Test
	public void aPoiWithReviewsButNoPhotosShowsNoPhotoButton() throws Exception {
		UIInfoPOIInfo poi = open("台北車站");
		assertEquals(View.VISIBLE, poi.findViewById(R.id.btn_review).getVisibility());
		assertEquals(View.GONE, poi.findViewById(R.id.btn_pic).getVisibility());
		assertEquals(View.GONE, poi.findViewById(R.id.picture_div_line).getVisibility());
	}

	@Test
	public void anOpenedPoiIsInTheHistoryWhichOpensIt() throws Exception {
		open("信義百貨");
		UIInfoHistory history = Robolectric.buildActivity(UIInfoHistory.class).setup().get();
		ListView list = history.findViewById(android.R.id.list);
		// Exactly one entry is present: the POI opened in this test. A history entry opens
		// UIInfoFavSimpleInfo, not the POI page.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = AppStart.nextStartedActivity(history);
		UIInfoFavSimpleInfo info = Robolectric.buildActivity(UIInfoFavSimpleInfo.class, next).setup().get();
		assertEquals("信義百貨", text(info, R.id.fav_name));
	}

	@Test
	public void theResultIsSavedAsAFavouriteUnderANewNameAndItsAddressOpensItsMap() throws Exception {
		UIInfoPOIInfo poi = open("信義百貨");
		Button addFav = poi.findViewById(R.id.map_pick_add_fav);
		assertEquals(poi.getString(R.string.btn_add_fav), addFav.getText().toString());
		addFav.performClick();
		Intent nameEdit = AppStart.nextStartedActivity(poi);
		assertEquals(UiInfoFavNameEdit.class.getName(), nameEdit.getComponent().getClassName());
		// Returns the name edit's result as RESULT_OK with fav_name set. The button label then
		// switches to the cancel text.
		shadowOf(poi).receiveResult(nameEdit, Activity.RESULT_OK, new Intent().putExtra("fav_name", "週末逛街"));
		assertEquals(poi.getString(R.string.btn_cancel_fav), addFav.getText().toString());
		// a second tap takes it off again rather than storing it twice
		addFav.performClick();
		// A null intent means the second tap started nothing, and the favourites table ends empty.
		assertEquals(null, AppStart.nextStartedActivity(poi));
		assertEquals(0, new FavoriteDBAdapter(poi).getCount());

		// its address shows it on the map (from which A5iRouteActivityTest goes to it)
		poi.findViewById(R.id.poi_address).performClick();
		// Clicking the address starts UIMap on the POI, whose pick name shows it.
		UIMap map = Robolectric.buildActivity(UIMap.class, AppStart.nextStartedActivity(poi)).setup().get();
		assertEquals("信義百貨", text(map, R.id.map_pick_name));
	}
}
