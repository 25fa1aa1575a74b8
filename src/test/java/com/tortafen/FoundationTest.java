package com.tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIHome;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.NmeaParser;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.download.MapDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The app's foundation: stored settings, the edition, the data paths and NMEA locations. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	private Application app;

	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@Test
	public void theOfficial3DEditionStartsOnTheHomeMenu() throws Exception {
		StubServer.startIfNotRunning();
		assertEquals(DeviceHelper.OFFICIAL, DeviceHelper.getAppVerion(app));
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		SettingsManager.setShowRegisterMemberWhenFirstTimeUse(app, false);
		NaviKing naviKing = Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(UIHome.class.getName(), AppStart.nextStartedActivity(naviKing).getComponent().getClassName());
	}

	@Test
	public void theDataPathsLeadToTheInstalledMapFolder() throws Exception {
		File map = AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		DataDirectoryHelper.initDataDirectoryPathFromXml(app);
		assertEquals(map.getPath() + File.separator, DataDirectoryHelper.getEngineDBPath(app));
		assertEquals(new File(map, "MAP").getPath() + File.separator, DataDirectoryHelper.getMapVerPath(app));
		assertTrue(MapDatabaseHelper.isMapDataExist(app));
	}

	@Test
	public void aFixFromGgaGsaAndRmcGivesPositionAccuracyAltitudeAndTime() {
		Location fix = NmeaParser.parsingNMEAData(0, new String[] {
				"$GPGGA,123519,2503.1234,N,12133.5678,E,1,08,0.9,45.4,M,15.0,M,,*71",
				"$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39",
				"$GPRMC,123519,A,2503.1234,N,12133.5678,E,022.4,084.4,230324,003.1,W*6D"}, "nmea");
		assertTrue(NmeaParser.hasFixed());
		assertEquals(25.0520567, fix.getLatitude(), 1e-6);
		assertEquals(121.5594633, fix.getLongitude(), 1e-6);
		assertEquals(13f, fix.getAccuracy(), 1e-4);
		assertEquals(45.4, fix.getAltitude(), 1e-9);
		assertEquals(22.4f * 0.5144f, fix.getSpeed(), 1e-4);
		assertEquals(1711197319000L, fix.getTime());
	}

	@Test
	public void aVoidRmcIsNoFix() {
		Location none = NmeaParser.parsingNMEAData(0, new String[] {"$GPRMC,123520,V,,,,,,,230394,,*39"}, "nmea");
		assertFalse(NmeaParser.hasFixed());
		assertFalse(none.hasAccuracy());
		assertEquals(0, none.getLatitude(), 0);
	}
}
