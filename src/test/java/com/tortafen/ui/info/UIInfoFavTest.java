/*
 * Tests the favourites screens end to end: adding the car's place from the location page, opening,
 * sorting, renaming, clearing, removing from the map, and backing up a signed-in member's list on
 * the stub server. Static helpers build screens one after another, each from the intent the
 * previous one started, read through AppStart.nextStartedActivity, and the favourite database is
 * read directly after each step to check what was stored. The waiting helpers poll with a sleep
 * and a looper idle for results that appear only after a while. Several helpers are also called
 * from the other test classes of this package.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.login.UILoginAskVerifyCodeV2;
import com.tortafen.ui.login.UILoginConfirmVerifyCode;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.login.UILoginResetPassword;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The favourites: a place added from the location page is listed, opened, renamed, cleared and backed up. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoFavTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	static ArrayList<FavItemN3> stored() {
		// A fresh adapter is made per call; the finally block closes it even when the read throws,
		// so no connection stays open between steps.
		FavoriteDBAdapter favourites = new FavoriteDBAdapter(RuntimeEnvironment.getApplication());
		try {
			return favourites.getAllFavItemN3();
		} finally {
			favourites.close();
		}
	}

	/** Adds the car's place from the location page, as its add button does. */
	static String addCurrentPlace() {
		UIInfoLocation location = Robolectric.buildActivity(UIInfoLocation.class).setup().get();
		location.findViewById(R.id.ui_info_location_add_fav).performClick();
		// The add button's work is posted, so the looper is idled before the page and the store
		// are read.
		ShadowLooper.idleMainLooper();
		// The name shown on the page is returned so tests can match it against the stored or
		// listed favourite.
		return ((android.widget.TextView) location.findViewById(R.id.ui_info_location_name)).getText().toString();
	}

	/** Opens the favourites from the home menu, through their help page on first use. */
	static ActivityController<UIInfoFav> openFavourites() {
		Activity screen = Robolectric.buildActivity(UIHome.class).setup().get();
		screen.findViewById(R.id.ui_home_favorite).performClick();
		// On first use the home button starts the help page rather than the list; its start button
		// then starts the list.
		Intent next = AppStart.nextStartedActivity(screen);
		if (next.getComponent().getClassName().equals(UIInfoFavHelp.class.getName())) {
			screen = Robolectric.buildActivity(UIInfoFavHelp.class, next).setup().get();
			screen.findViewById(R.id.ui_info_fav_help_start).performClick();
			next = AppStart.nextStartedActivity(screen);
		}
		// The controller, not the activity, is returned so a test can drive the lifecycle further,
		// as the backup test does with pause and resume.
		return Robolectric.buildActivity(UIInfoFav.class, next).setup();
	}

	static Intent clickRow(Activity screen, int row) {
		ListView list = screen.findViewById(android.R.id.list);
		// The row view is built fresh and its position passed as both position and id; the
		// returned intent is null when the tap starts nothing.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ShadowLooper.idleMainLooper();
		return AppStart.nextStartedActivity(screen);
	}

	@Test
	public void anAddedPlaceIsListedOpensIsTakenOffOnTheMapAndClearedByTheManager() {
		String name = addCurrentPlace();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s_screens_fav_add_success), ShadowToast.getTextOfLatestToast());

		UIInfoFav favourites = openFavourites().get();
		// One favourite gives one data row once the footer row is taken off the adapter's count.
		assertEquals(1, ((ListView) favourites.findViewById(android.R.id.list)).getAdapter().getCount() - ((ListView) favourites.findViewById(android.R.id.list)).getFooterViewsCount());
		Intent open = clickRow(favourites, 0);
		assertEquals(UIInfoFavSimpleInfo.class.getName(), open.getComponent().getClassName());
		UIInfoFavSimpleInfo info = Robolectric.buildActivity(UIInfoFavSimpleInfo.class, open).setup().get();
		assertEquals(name, ((android.widget.TextView) info.findViewById(R.id.fav_name)).getText().toString());
		// Opening the favourite counts as one use.
		assertEquals(1, stored().get(0).useFrequency);

		// its address shows it on the map, whose favourite button now takes it off the list
		info.findViewById(R.id.addr_text).performClick();
		UIMap map = Robolectric.buildActivity(UIMap.class, AppStart.nextStartedActivity(info)).setup().get();
		// The place is already a favourite, so the map's favourite button removes it instead of
		// adding it.
		map.findViewById(R.id.map_pick_add_fav).performClick();
		assertEquals(map.getString(R.string.s_screens_fav_remove_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored().size());
		// Added again so the manager's clear-all has something to delete.
		addCurrentPlace();

		shadowOf(favourites).clickMenuItem(64);
		UIInfoFavManager manager = Robolectric.buildActivity(UIInfoFavManager.class, AppStart.nextStartedActivity(favourites)).setup().get();
		manager.onClickBtnClearAll(null);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In this confirm dialog the negative button is the one that clears, as the empty store
		// afterwards shows.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, stored().size());
		// Clearing ends back on the favourites list.
		assertEquals(UIInfoFav.class.getName(), AppStart.nextStartedActivity(manager).getComponent().getClassName());
	}

	/** The name of the favourite that a row of the list opens. */
	static String openedName(UIInfoFav favourites, int row) {
		// Each call opens the favourite and so adds one use to it, which the sort-by-use step
		// counts.
		Intent open = clickRow(favourites, row);
		UIInfoFavSimpleInfo info = Robolectric.buildActivity(UIInfoFavSimpleInfo.class, open).setup().get();
		return ((android.widget.TextView) info.findViewById(R.id.fav_name)).getText().toString();
	}

	static void sortBy(UIInfoFav favourites, int type) {
		shadowOf(favourites).clickMenuItem(4);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// type is the item's index in the sort dialog; in the sort test index 1 puts the nearest
		// place first and index 2 the most used, and the positive button applies the choice.
		shadowOf(dialog).clickOnItem(type);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theSortedListOpensTheFavouriteOfTheRowMostUsedOrNearestFirst() {
		Application app = RuntimeEnvironment.getApplication();
		// The last location is moved before each add, so the two favourites are stored at
		// different points; it is left at the second point, which makes the second place the
		// nearer one.
		SettingsManager.setLastLocation(app, 25.0365, 121.566);
		String far = addCurrentPlace();
		SettingsManager.setLastLocation(app, 25.0478, 121.517);
		String near = addCurrentPlace();

		UIInfoFav favourites = openFavourites().get();
		// Unsorted, the first stored place heads the list.
		assertEquals(far, openedName(favourites, 0));
		sortBy(favourites, 1);
		assertEquals(near, openedName(favourites, 0));
		assertEquals(near, openedName(favourites, 0));
		// opened twice against once, the near one also leads by use, though it was stored last
		sortBy(favourites, 2);
		assertEquals(near, openedName(favourites, 0));
	}

	static <T> T await(Supplier<T> value) throws InterruptedException {
		T got = value.get();
		// Up to 250 polls 20 ms apart, so about five seconds at most; a non-null first value
		// returns at once without sleeping, and null comes back if nothing appears in time.
		for (int i = 0; i < 250 && got == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			got = value.get();
		}
		return got;
	}

	static Intent next(Activity from) throws InterruptedException {
		return await(() -> AppStart.nextStartedActivity(from));
	}

	static <A extends Activity> A open(Class<A> page, Intent intent, int field, String text) {
		A activity = Robolectric.buildActivity(page, intent).setup().get();
		((EditText) activity.findViewById(field)).setText(text);
		return activity;
	}

	/** Registers a new phone number through the member pages and signs in with it. */
	@SuppressWarnings("unchecked")
	public static void signInAsNewMember() throws Exception {
		// Two fixed digits plus the random number zero-padded to eight, so 1234 gives 0900001234
		// and every phone has ten digits.
		String phone = String.format("09%08d", new Random().nextInt(100000000));
		UILoginAskVerifyCodeV2 ask = open(UILoginAskVerifyCodeV2.class, null, R.id.et_phone_number, phone);
		ask.Btn_OnAskVerifyCodeClick(null);
		Intent confirmPage = next(ask);
		// The stub server keeps each phone's verification code in a private map named mCaptchas;
		// it is read by reflection from the running server instance that startIfNotRunning
		// returns, keyed by the phone just typed.
		Field captchas = StubServer.class.getDeclaredField("mCaptchas");
		captchas.setAccessible(true);
		String sms = ((Map<String, String>) captchas.get(StubServer.startIfNotRunning())).get(phone);
		UILoginConfirmVerifyCode confirm = open(UILoginConfirmVerifyCode.class, confirmPage, R.id.edittext_captcha, sms);
		confirm.Btn_OnNextClick(null);
		// The same password goes into both fields so they match.
		UILoginResetPassword password = open(UILoginResetPassword.class, next(confirm), R.id.edittext_password, "road2024");
		((EditText) password.findViewById(R.id.editText_confirm_password)).setText("road2024");
		password.findViewById(R.id.button_finish).performClick();
		UILoginMain login = open(UILoginMain.class, next(password), R.id.et_phone_number, phone);
		((EditText) login.findViewById(R.id.edit_pw)).setText("road2024");
		login.Btn_OnPhoneClick(null);
		// Waits until the app counts a local member as signed in; await yields null on timeout,
		// and that result is not checked here.
		await(() -> MemberHelper.isLoginLocalMember(login) ? true : null);
	}

	@Test
	public void aMembersFavouritesAreBackedUpOnTheServerAndComeBackFromIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		signInAsNewMember();
		String name = addCurrentPlace();
		// the list syncs once a sign-in: the server has none, so the place is backed up
		SettingsManager.Member.setSyncOnecAtFavoriteList(app, false);
		openFavourites();
		assertNotNull(await(() -> SettingsManager.Member.getSyncOnecAtFavoriteList(app) ? true : null));

		// a phone without favourites gets the backup
		FavoriteDBAdapter local = new FavoriteDBAdapter(app).open();
		// With the local store emptied and the flag cleared again, the next opening has only the
		// server's copy of the favourite to bring back.
		local.removeAllEntries();
		local.close();
		SettingsManager.Member.setSyncOnecAtFavoriteList(app, false);
		ActivityController<UIInfoFav> favourites = openFavourites();
		assertNotNull(await(() -> SettingsManager.Member.getSyncOnecAtFavoriteList(app) ? true : null));
		// Run only after the sync has finished, so the list read below is the one the screen shows
		// on coming back to the foreground.
		favourites.pause().resume();
		assertEquals(1, stored().size());
		assertEquals(name, stored().get(0).poiName);
		ListView list = favourites.get().findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void theManagerRenamesThroughTheNameEditorWhichRefusesAnEmptyName() {
		addCurrentPlace();
		UIInfoFavManager manager = Robolectric.buildActivity(UIInfoFavManager.class).setup().get();
		Intent edit = clickRow(manager, 0);
		UiInfoFavNameEdit editor = Robolectric.buildActivity(UiInfoFavNameEdit.class, edit).setup().get();
		EditText field = editor.findViewById(R.id.editText);
		// The editor opens on the stored name.
		assertEquals(stored().get(0).poiName, field.getText().toString());

		// A name of spaces only is refused like an empty one: the field gets an error and the
		// editor stays open.
		field.setText("  ");
		editor.findViewById(R.id.btn_search).performClick();
		assertNotNull(field.getError());
		assertEquals(false, editor.isFinishing());

		field.setText("Grandma");
		editor.findViewById(R.id.btn_search).performClick();
		assertEquals(true, editor.isFinishing());
		// The editor's result code and intent are handed to the manager before the store is
		// checked for the new name.
		shadowOf(manager).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("Grandma", stored().get(0).poiName);
	}

	@Test
	public void theManagersFooterRowOpensNothing() {
		addCurrentPlace();
		// With one favourite, row 1 is the footer, so its tap starts nothing and clickRow returns
		// null.
		assertNull(clickRow(Robolectric.buildActivity(UIInfoFavManager.class).setup().get(), 1));
	}

	@Test
	public void theNameEditorTakesTheSystemKeyboardsText() {
		String name = addCurrentPlace();
		// With the system keyboard setting on, the editor's field takes text from the keyboard's
		// input connection.
		SettingsManager.SearchIMEInput.setIsSystemIME(RuntimeEnvironment.getApplication(), true);
		UIInfoFavManager manager = Robolectric.buildActivity(UIInfoFavManager.class).setup().get();
		UiInfoFavNameEdit editor = Robolectric.buildActivity(UiInfoFavNameEdit.class, clickRow(manager, 0)).setup().get();
		EditText field = editor.findViewById(R.id.editText);
		// the system keyboard types through the field's input connection, as composing text
		field.setSelection(name.length());
		field.onCreateInputConnection(new EditorInfo()).setComposingText("x", 1);
		assertEquals(name + "x", field.getText().toString());
	}
}
