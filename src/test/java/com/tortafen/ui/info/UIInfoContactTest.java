/*
 * Checks the contacts search screen against a fake contacts provider. Before each test the stub
 * server is started, the device and map data are set up, and PhoneBook is registered under the
 * contacts authority, so the screen's contact queries are answered by it. The one test reads each
 * list row's address, phone, distance and direction, then taps both rows and looks at which
 * activity is started.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** The contacts search lists the phone book's contacts with an address; one opens at its address. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoContactTest {

	/**
	 * The phone book: two contacts with a postal address, the first with a phone number, as the
	 * contacts provider gives them.
	 */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection as its columns, and MatrixCursor.addRow
			// throws when a row's length differs from it, so the phone query must ask for two
			// columns and every other query for three.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the phone table's URI is told apart; selection, arguments and order are
			// ignored, so any other URI, whatever it filters on, gets both address rows.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				// Contact id 1 ties this number to the first address row, which is why only the
				// first list row shows a phone.
				cursor.addRow(new Object[] {1L, "0912-345678"});
				return cursor;
			}
			cursor.addRow(new Object[] {1L, "王小明", "台北市大安區永康街10號"});
			cursor.addRow(new Object[] {2L, "陳大同", "高雄市前金區中正四路1號"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// Registering under ContactsContract.AUTHORITY routes the resolver's queries on the
		// contacts URIs to this provider instance.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
				Robolectric.buildContentProvider(PhoneBook.class).create().get());
	}

	@Test
	public void aContactWhoseAddressTheMapHoldsShowsItsPhoneAndDistanceAndOpensThere() {
		UIInfoContact contacts = Robolectric.buildActivity(UIInfoContact.class).setup().get();
		ListView list = contacts.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Passing null as the recycled view makes the adapter build a fresh row each time, so rows
		// 0 and 1 are read independently of each other.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("台北市大安區永康街10號", ((TextView) row.findViewById(R.id.item_poi_address)).getText().toString());
		assertEquals("0912-345678", ((TextView) row.findViewById(R.id.item_poi_number)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_poi_number).getVisibility());
		// The distance is expected in kilometres with one decimal.
		assertEquals("2.1km", ((TextView) row.findViewById(R.id.item_poi_distance)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_poi_direction).getVisibility());
		// The second contact has no phone row, so its number view is hidden rather than left
		// empty.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_poi_number).getVisibility());

		// The looper is idled after each tap so work the click posts has run before the started
		// activity is read; the second contact's tap starts nothing, the first opens the address
		// page.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(null, AppStart.nextStartedActivity(contacts));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(UIInfoAddressInfo.class.getName(), AppStart.nextStartedActivity(contacts).getComponent().getClassName());
	}
}
