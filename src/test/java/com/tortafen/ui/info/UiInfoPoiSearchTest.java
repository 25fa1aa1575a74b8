/*
 * Robolectric tests of UiInfoPoiSearch as reached from UIInfoMain's keyword entry through
 * UIInfoSearchDemo. They cover its quick-pin, zhuyin and handwriting input, the city filter and
 * the search button, and also UiInfoPoiPhotoList opened from a POI page. openFromTheHub builds
 * each screen in turn from the intent the previous one started. key() walks the decor view's tree
 * for a shown Button with the given text. type() clicks each such key and idles the looper so that
 * the EditText and the suggestions update before the next key. next() idles before reading the
 * started intent, since a click may post the start.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.POIPhotoResult.PhotoData;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The keyword search as the search hub opens it: the in-app keyboard's keys, its candidates, the
 * city filter and the results.
 */
@RunWith(RobolectricTestRunner.class)
public class UiInfoPoiSearchTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/** The shown key of the in-app keyboard that bears text. */
	static Button key(View view, String text) {
		// isShown skips the keys of a hidden keyboard, so a label present on two keyboards
		// resolves to the visible key.
		if (view instanceof Button && text.equals(((Button) view).getText().toString()) && view.isShown()) {
			return (Button) view;
		}
		// The search is depth-first in child order. The first match wins, and null means that no
		// shown key bears the text.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button key = key(((ViewGroup) view).getChildAt(i), text);
				if (key != null) {
					return key;
				}
			}
		}
		return null;
	}

	static void type(Activity screen, String... keys) {
		for (String text : keys) {
			key(screen.getWindow().getDecorView(), text).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent next(Activity screen) {
		ShadowLooper.idleMainLooper();
		return AppStart.nextStartedActivity(screen);
	}

	static String nextName(Activity screen) {
		Intent next = next(screen);
		// Returns null instead of failing when no activity was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The keyword search as the hub's keyword entry opens it, through the first use's demo. */
	static UiInfoPoiSearch openFromTheHub() {
		UIInfoMain main = Robolectric.buildActivity(UIInfoMain.class).setup().get();
		((View) main.findViewById(R.id.btn_keyword_search).getParent()).performClick();
		UIInfoSearchDemo demo = Robolectric.buildActivity(UIInfoSearchDemo.class, next(main)).setup().get();
		demo.findViewById(R.id.search_demo_start).performClick();
		return Robolectric.buildActivity(UiInfoPoiSearch.class, next(demo)).setup().get();
	}

	static void clickItem(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void quickPinKeysFindThePoiWhoseCandidateOpensItsInformation() throws Exception {
		UiInfoPoiSearch search = openFromTheHub();
		// Each quick-pin key appends its symbol, so the field reads ㄊㄅ and the one suggestion is
		// 台北車站.
		type(search, "ㄊ", "ㄅ");
		assertEquals("ㄊㄅ", ((EditText) search.findViewById(R.id.editText)).getText().toString());

		GridView suggestions = search.findViewById(R.id.suggestWordGridView);
		assertEquals(1, suggestions.getAdapter().getCount());
		assertEquals("台北車站", suggestions.getAdapter().getItem(0).toString());

		clickItem(suggestions, 0);
		Intent info = next(search);
		assertEquals(UIInfoPOIInfo.class.getName(), info.getComponent().getClassName());
		UIInfoPOIInfo poi = Robolectric.buildActivity(UIInfoPOIInfo.class, info).setup().get();
		// its server data comes back within the test, not into the next one
		for (int i = 0; i < 100 && poi.mPoiRichResult == null; i++) {
			UIInfoPOIInfoTest.await();
		}
		assertEquals("台北車站", ((TextView) poi.findViewById(R.id.poi_name)).getText().toString());
	}

	@Test
	public void theSearchButtonListsTheResultsAndRefusesAnEmptyKeyword() {
		UiInfoPoiSearch search = openFromTheHub();
		EditText edit = search.findViewById(R.id.editText);
		search.findViewById(R.id.btn_search).performClick();
		// An empty keyword sets an error on the EditText and starts nothing. A single typed key is
		// enough for the search button to start UiInfoPoiSearchList.
		assertEquals(search.getString(R.string.no_search_list_result), edit.getError().toString());
		assertNull(next(search));

		type(search, "ㄒ");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(UiInfoPoiSearchList.class.getName(), nextName(search));
	}

	@Test
	public void theCityFilterListsTheMapsAreasAndThePickedOneNarrowsTheSuggestions() {
		UiInfoPoiSearch search = openFromTheHub();
		// the quick pin of 星光 and of 小館
		((EditText) search.findViewById(R.id.editText)).setText("ㄒㄍ");
		// setText bypasses the keyboard. The idle lets the suggestion grid refresh to its three
		// matches.
		ShadowLooper.idleMainLooper();
		GridView suggestions = search.findViewById(R.id.suggestWordGridView);
		assertEquals(3, suggestions.getAdapter().getCount());

		search.findViewById(R.id.btn_city_switch).performClick();
		Intent pick = next(search);
		UICityFilterActivity cities = Robolectric.buildActivity(UICityFilterActivity.class, pick).setup().get();
		ListView areas = cities.findViewById(android.R.id.list);
		assertEquals("台北市大安區", areas.getAdapter().getItem(2));
		areas.performItemClick(areas.getAdapter().getView(2, null, areas), 2, 2);
		// The filter's result is passed back to the search by hand, using the code and intent that
		// the city activity set when its third row, 台北市大安區, was clicked.
		shadowOf(search).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		ShadowLooper.idleMainLooper();

		// With that area picked, two of the three suggestions remain, in the order asserted.
		assertEquals(2, suggestions.getAdapter().getCount());
		assertEquals("大安小館", suggestions.getAdapter().getItem(0).toString());
		assertEquals("星光咖啡館大安店", suggestions.getAdapter().getItem(1).toString());
	}

	@Test
	public void zhuyinKeysGiveCandidateCharactersThatGoIntoTheKeyword() {
		UiInfoPoiSearch search = openFromTheHub();
		// On the zhuyin keyboard, candidates appear in zhuInGridView, and clicking candidate 0
		// puts that character into the keyword.
		search.findViewById(R.id.btn_switch_zhuininput).performClick();
		type(search, "ㄉ");
		GridView candidates = search.findViewById(R.id.zhuInGridView);
		assertEquals("大", candidates.getAdapter().getItem(0).toString());

		clickItem(candidates, 0);
		assertEquals("大", ((EditText) search.findViewById(R.id.editText)).getText().toString());
	}

	@Test
	public void aStrokeGivesTheStandInsCandidateThatGoesIntoTheKeyword() throws Exception {
		UiInfoPoiSearch search = openFromTheHub();
		search.findViewById(R.id.btn_switch_handwriteinput).performClick();
		View pad = search.findViewById(R.id.fingerPaint);
		assertNotNull(pad);

		// The queued 大 is what the stroke below must produce as the first candidate.
		HciCloudHwr.queueResult("大");
		long time = SystemClock.uptimeMillis();
		// Down, move and up together make one stroke on fingerPaint, and all three events share
		// one timestamp.
		pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 30, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 30, 40, 0));
		// The sleep of 1300 ms, followed by an idle, gives the recognition time to post its
		// candidates before the grid is read.
		Thread.sleep(1300);
		ShadowLooper.idleMainLooper();

		GridView candidates = search.findViewById(R.id.zhuInGridView);
		assertEquals("大", candidates.getAdapter().getItem(0).toString());
		clickItem(candidates, 0);
		assertEquals("大", ((EditText) search.findViewById(R.id.editText)).getText().toString());
	}

	@Test
	public void aStrokeLongerThanThePadHoldsIsStillRecognised() throws Exception {
		UiInfoPoiSearch search = openFromTheHub();
		search.findViewById(R.id.btn_switch_handwriteinput).performClick();
		View pad = search.findViewById(R.id.fingerPaint);

		HciCloudHwr.queueResult("大");
		long time = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The 2100 moves sweep x over 10 to 59 again and again (i % 50) at a fixed y of 40.
		// Together with the down and up, they form one stroke of 2102 points.
		for (int i = 0; i < 2100; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10 + i % 50, 40, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 30, 40, 0));
		Thread.sleep(1300);
		ShadowLooper.idleMainLooper();

		GridView candidates = search.findViewById(R.id.zhuInGridView);
		assertEquals("大", candidates.getAdapter().getItem(0).toString());
	}

	@Test
	public void aPoisPhotoListShowsItsPhotoFromTheServer() throws Exception {
		UIInfoPOIInfo poi = UIInfoPOIInfoTest.open("大安小館");
		poi.findViewById(R.id.btn_pic).performClick();
		UiInfoPoiPhotoList photos = Robolectric.buildActivity(UiInfoPoiPhotoList.class, next(poi)).setup().get();
		ListView list = photos.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// The adapter's row is itself an ImageView. It is polled, up to 100 rounds, until its
		// drawable is a bitmap 64 pixels wide from the server.
		ImageView photo = (ImageView) list.getAdapter().getView(0, null, list);
		for (int i = 0; i < 100 && !(photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, photos.findViewById(android.R.id.empty).getVisibility());

		UiInfoPoiPhotoList none = Robolectric.buildActivity(UiInfoPoiPhotoList.class,
				UiInfoPoiPhotoList.getIntent(poi, new ArrayList<PhotoData>(), "", 0)).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(android.R.id.empty).getVisibility());
	}
}
