/*
 * Covers mailing customer service. With no GPS logs present, the contact page starts a SENDTO mail
 * straight away. With logs present, it first opens UISelectGpsFiles, whose next button sends a
 * chooser wrapping a SEND_MULTIPLE mail with the ticked files attached. The second test makes its
 * own logs: one file written by hand, and one recorded from a simulated location and closed
 * through the settings row. It then unticks the hand-written file and checks that only the
 * recorded log is attached.
 */
package com.tortafen.ui.settings;

import static com.tortafen.ui.settings.UISettingsTotalActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.navi.RecordGpsLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The GPS log recorded from the settings goes to customer service by mail, the ticked files attached. */
@RunWith(RobolectricTestRunner.class)
public class UISelectGpsFilesTest {

	@Test
	public void withoutGpsLogsTheMailIsWrittenRightAway() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		UIContactCustomerService contact = Robolectric.buildActivity(UIContactCustomerService.class).setup().get();
		// The handler is called directly with a null view rather than through a button click.
		contact.onClickContactByEmail(null);
		Intent mail = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The first recipient must be the customer-service address taken from the app's string
		// resources.
		assertEquals(app.getString(R.string.ui_tv_tortafen_e_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void theTickedGpsLogsAreAttachedToTheMail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		RecordGpsLogManager.endRecored(app); // a log that an earlier test left open, as a new process has none
		// A log written straight into the GPS log folder gives the pick list a second file next to
		// the recorded one.
		File folder = new File(DataDirectoryHelper.getUserDataFolderPath(app), DataDirectoryHelper.GPS_LOG_FOLDER);
		folder.mkdirs();
		File older = new File(folder, "GPS_20240101_080000.txt");
		Files.write(older.toPath(), "1,25.0,121.5,0.0,0.0,0.0,5.0\n".getBytes(StandardCharsets.UTF_8));

		// the GPS log is on by default: the navigation settings record a fix into a new log until it is turned off
		UIPrefSettingMain settings = Robolectric.buildActivity(UIPrefSettingMain.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.033);
		fix.setLongitude(121.565);
		fix.setTime(1700000000000L);
		// The location goes through Robolectric's location manager, and idling the main looper
		// delivers it to the listener that records the log.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// Pressing the record row turns logging off, which closes the new log so it can be read.
		press(settings, R.id.btn_recored_gps_log);
		// Every file except the hand-written one must be the newly recorded log, and exactly one
		// is expected.
		File[] logs = folder.listFiles((dir, name) -> !name.equals(older.getName()));
		assertEquals(1, logs.length);
		// A recorded line begins with the location's time in milliseconds, then latitude, then
		// longitude.
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).startsWith("1700000000000,25.033,121.565,"));

		// with logs kept, mailing customer service lets the user pick them first
		UIContactCustomerService contact = Robolectric.buildActivity(UIContactCustomerService.class).setup().get();
		contact.onClickContactByEmail(null);
		Intent pick = AppStart.nextStartedActivity(contact);
		assertEquals(UISelectGpsFiles.class.getName(), pick.getComponent().getClassName());
		UISelectGpsFiles select = Robolectric.buildActivity(UISelectGpsFiles.class, pick).setup().get();
		ListView list = select.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		// The row is found through the page's own file array, because the list order is not
		// assumed.
		int olderRow = Arrays.asList(select.mFiles).indexOf(older);
		// Pending main-thread work runs before the click, so the list is fully bound when the row
		// is clicked.
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(olderRow); // all are ticked; the older one is unticked
		select.findViewById(R.id.btn_next).performClick();

		Intent chooser = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent sits inside the chooser as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(app.getString(R.string.ui_tv_tortafen_e_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Only the recorded log remains ticked, so it is the single attached file URI.
		assertEquals(Arrays.asList(Uri.fromFile(logs[0])), attached);
	}
}
