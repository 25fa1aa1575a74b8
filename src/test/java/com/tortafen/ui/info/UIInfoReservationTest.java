/*
 * Robolectric tests of UIInfoReservation over one reservation row, which device() inserts directly
 * into ReservationHandler's table before each test. firstRow() builds the list's first row and
 * rebuilds it until the server's traffic status fills its status text, up to 200 rounds of a 20 ms
 * sleep and a looper idle. The tests then click the row's open, map and delete controls and check
 * the started intents or the flipper's page.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;
import com.tortafen.utility.FavoriteHelper;

import common.ReservationHandler;

import kr.co.evvovo.engine.evvovo_api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The reservations, from the screen's manifest entry: each with its traffic status from the server, opened, shown on the map and deleted. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoReservationTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
		AppStart.installMapData(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.EVVOVO_FOLDER_MAP));
		// The row is a POI-type reservation with a code, name, address, position, map level, time
		// and memo. The map test reads back its latitude and its map level of 3.
		ContentValues row = new ContentValues();
		row.put(ReservationHandler.KEY_TYPE, FavoriteHelper.FAV_TYPE_POI);
		row.put(ReservationHandler.KEY_POI_CODE, "BRJX9Q");
		row.put(ReservationHandler.KEY_NAME, "湖口服務區");
		row.put(ReservationHandler.KEY_ADDRESS, "新竹縣湖口鄉國道1號82K");
		row.put(ReservationHandler.KEY_LAT, 24.872);
		row.put(ReservationHandler.KEY_LON, 121.014);
		row.put(ReservationHandler.KEY_MAP_LEVEL, 3);
		row.put(ReservationHandler.KEY_TIME, 1797000000000L);
		row.put(ReservationHandler.KEY_MEMO, "午餐");
		ReservationHandler db = new ReservationHandler(RuntimeEnvironment.getApplication());
		db.getWritableDatabase().insert(ReservationHandler.TABLE, null, row);
		// The helper is closed once the row is written, before any screen is built.
		db.close();
	}

	static View firstRow(UIInfoReservation screen) throws InterruptedException {
		ListView list = screen.findViewById(R.id.listView);
		// getView gets no convertView, so each call builds a fresh row from the adapter's current
		// data. That is why the row is rebuilt on each poll.
		View row = list.getAdapter().getView(0, null, list);
		for (int i = 0; i < 200 && ((TextView) row.findViewById(R.id.reservation_status)).getText().length() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			row = list.getAdapter().getView(0, null, list);
		}
		return row;
	}

	@Test
	public void aReservationShowsItsStatusAndOpensItsPoiAndMap() throws Exception {
		UIInfoReservation screen = Robolectric.buildActivity(UIInfoReservation.class).setup().get();
		View row = firstRow(screen);
		assertEquals("湖口服務區", ((TextView) row.findViewById(R.id.reservation_name)).getText().toString());
		assertEquals("國道1號 湖口-新竹 車多壅塞", ((TextView) row.findViewById(R.id.reservation_status)).getText().toString());

		row.findViewById(R.id.reservation_open).performClick();
		Intent poi = AppStart.nextStartedActivity(screen);
		UIInfoPOIInfo info = Robolectric.buildActivity(UIInfoPOIInfo.class, poi).setup().get();
		// The open control starts UIInfoPOIInfo titled with the reservation's name.
		assertEquals("湖口服務區", info.getTitleName());

		// The map opens on the reservation's place, at its map level.
		row.findViewById(R.id.reservation_map).performClick();
		Intent map = AppStart.nextStartedActivity(screen);
		assertEquals(UIMap.class.getName(), map.getComponent().getClassName());
		// The latitude travels as the Wgs84Lat extra and is compared within 0.0001.
		assertEquals(24.872, map.getDoubleExtra("Wgs84Lat", 0), 0.0001);
		assertEquals("湖口服務區", Robolectric.buildActivity(UIMap.class, map).setup().get().getTitleName());
		// After the map is set up, the engine's SYS_GetZf equals the row's KEY_MAP_LEVEL of 3.
		assertEquals(3, evvovo_api.SYS_GetZf());
	}

	@Test
	public void theDeletedReservationLeavesTheEmptyPageWhichOpensTheSearch() throws Exception {
		UIInfoReservation screen = Robolectric.buildActivity(UIInfoReservation.class).setup().get();
		firstRow(screen).findViewById(R.id.reservation_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle lets the confirmed delete take effect. With no reservations left, the flipper
		// shows screen.emptyPage.
		ShadowLooper.idleMainLooper();
		assertEquals(screen.emptyPage, ((ViewFlipper) screen.findViewById(R.id.viewFlipper)).getDisplayedChild());

		// The empty page's button starts the search hub UIInfoMain.
		screen.findViewById(R.id.start_reserved_btn).performClick();
		assertEquals(UIInfoMain.class.getName(), AppStart.nextStartedActivity(screen).getComponent().getClassName());
	}
}
