/*
 * Tests the favourite-tag screens on the app's favourite store: making a tag from a favourite,
 * adding a searched place to it, renaming a tagged favourite and taking it off, and the tag list's
 * header and download button. The helpers are shared by the tests: makeTag and
 * checkFirstRowAndSave drive an add or edit screen through its list and done item, and tag looks
 * the outcome up in the stored tag list. Each test first adds the car's place as a favourite
 * through UIInfoFavTest, so the tag screens start with exactly one favourite to list.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.model.FavData;
import com.tortafen.model.FavEntry;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.login.UILoginMain;

import java.util.ArrayList;

import common.FavDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tag screens, from their manifest entries, on the favourites of the app database. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoFavTagTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	static FavDataManager favourites() {
		return FavDataManager.getInstance(RuntimeEnvironment.getApplication());
	}

	static FavEntry tag(String name) {
		// Linear scan by exact name; it returns the first match, or null when no tag has that
		// name, which the rename test relies on to see a tag gone.
		for (FavEntry tag : FavDataManager.getTagList(false)) {
			if (tag.name.equals(name)) {
				return tag;
			}
		}
		return null;
	}

	/** Checks row 1 of the list (the first under the header) and saves with the menu's done item. */
	static void checkFirstRowAndSave(Activity screen) {
		ListView list = screen.findViewById(android.R.id.list);
		// Passing null as the clicked view works only while the screen's item listener uses the
		// position alone.
		list.performItemClick(null, 1, 1);
		shadowOf(screen).clickMenuItem(256);
	}

	static String toast() throws InterruptedException {
		// Waits up to about five seconds through UIInfoFavTest.await and returns null if no toast
		// appears in that time.
		return UIInfoFavTest.await(ShadowToast::getTextOfLatestToast);
	}

	/** Makes the tag from the app's only favourite through the add-tag screen. */
	static void makeTag(String name) throws InterruptedException {
		UIInfoFavTagAddNewTag add = Robolectric.buildActivity(UIInfoFavTagAddNewTag.class).setup().get();
		((EditText) add.findViewById(R.id.editText)).setText(name);
		// Cleared so toast() waits for this save's toast instead of returning an earlier one at
		// once.
		ShadowToast.reset();
		checkFirstRowAndSave(add);
		assertEquals(add.getString(R.string.add_tag_success), toast());
	}

	@Test
	public void aTagMadeFromAFavouriteTakesAPlaceAddedToItAndAnEmptyNameIsRefused() throws Exception {
		UIInfoFavTest.addCurrentPlace();
		// The first favourite's raw id is kept to check later that the tag still holds it
		// alongside the second place.
		long first = favourites().getAllItems().get(0).rawId;

		UIInfoFavTagAddNewTag add = Robolectric.buildActivity(UIInfoFavTagAddNewTag.class).setup().get();
		ShadowToast.reset();
		// Saving with no name typed is refused with a toast shown straight away, so it is read
		// without waiting.
		checkFirstRowAndSave(add);
		assertEquals(add.getString(R.string.toast_plz_input_tag_name), ShadowToast.getTextOfLatestToast());
		makeTag("Family");

		Application app = RuntimeEnvironment.getApplication();
		// The place comes from a map-data lookup by code; the add screen is expected to prefill
		// its name field with the place's name.
		Intent intent = UIInfoFavTagAddNewFav.createIntent(app, SearchEngine.getNdbResultByUbcode("UB0000001").get(0), null, 4, false);
		UIInfoFavTagAddNewFav place = Robolectric.buildActivity(UIInfoFavTagAddNewFav.class, intent).setup().get();
		assertEquals("台北車站", ((EditText) place.findViewById(R.id.editText)).getText().toString());
		checkFirstRowAndSave(place);
		// The save hands back the new favourite's raw id as the fav_raw_id extra; -1 comes back if
		// the extra is missing, which fails the lookups below.
		long second = shadowOf(place).getResultIntent().getLongExtra("fav_raw_id", -1);

		assertEquals("台北車站", favourites().getFavData(second).name);
		assertEquals("Family", favourites().getFavData(second).tags);
		assertEquals(2, tag("Family").items.size());
		// Tag items hold raw ids as strings, hence String.valueOf.
		assertEquals(true, tag("Family").items.contains(String.valueOf(first)));

		UIInfoFavTag list = Robolectric.buildActivity(UIInfoFavTag.class).setup().get();
		ListView rows = list.findViewById(android.R.id.list);
		// Header and footer rows are subtracted so only the data rows are counted.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void aFavouriteOfATagIsRenamedAndTakenOffItButNotWithAnEmptyName() throws Exception {
		UIInfoFavTest.addCurrentPlace();
		makeTag("Family");
		FavEntry family = tag("Family");

		UIInfoFavTagManager manager = Robolectric.buildActivity(UIInfoFavTagManager.class,
				UIInfoFavTagManager.createIntent(RuntimeEnvironment.getApplication(), family.id, family.name, family.items)).setup().get();
		// Row 1 is the first row under the header, here the tag's only favourite.
		Intent edit = UIInfoFavTest.clickRow(manager, 1);
		UIInfoFavTagEditFavData editor = Robolectric.buildActivity(UIInfoFavTagEditFavData.class, edit).setup().get();
		EditText name = editor.findViewById(R.id.editText);
		FavData favourite = favourites().getAllItems().get(0);
		assertEquals(favourite.name, name.getText().toString());

		name.setText("");
		// Saving with an empty name shows a refusal toast and leaves the editor open.
		shadowOf(editor).clickMenuItem(256);
		assertEquals(editor.getString(R.string.not_allow_input_empty_fav_name), ShadowToast.getTextOfLatestToast());
		assertEquals(false, editor.isFinishing());

		name.setText("Grandma");
		// Ticking row 1 again while saving takes the favourite off its tag; with no favourite
		// left, the tag is no longer in the stored tag list.
		checkFirstRowAndSave(editor);
		assertEquals(true, editor.isFinishing());
		assertEquals("Grandma", favourites().getFavData(favourite.rawId).name);
		assertNull(tag("Family"));
	}

	@Test
	public void aTapOnTheListsHeaderOpensNothingAndTheDownloadButtonOpensTheSignInForAGuest() {
		UIInfoFavTest.addCurrentPlace();
		UIInfoFavTag list = Robolectric.buildActivity(UIInfoFavTag.class).setup().get();
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		assertNull(AppStart.nextStartedActivity(list));
		// No one signs in during this test, so the download button sends the guest to the sign-in
		// screen.
		list.findViewById(R.id.btn_download_fav).performClick();
		assertEquals(UILoginMain.class.getName(), AppStart.nextStartedActivity(list).getComponent().getClassName());
	}
}
