/*
 * Passes arrays of NMEA sentences to parsingNMEAData and checks both the returned Location and
 * NmeaParser's static state: the fix flag and the satellite list. A fixed RMC with GGA and GSA
 * gives a full fix. A void RMC gives none. A GSV entry with an empty SNR is still listed.
 */
package com.tortafen.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.tortafen.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The NMEA sentences of the GPS source NMEA give the device's location, accuracy, altitude and time. */
@RunWith(RobolectricTestRunner.class)
public class NmeaParserTest {

	/**
	 * Sets up the device before each test, because the parser runs against the app's started
	 * environment.
	 */
	@Before
	public void device() throws Exception {
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aFixFromGgaGsaAndRmcGivesPositionAccuracyAltitudeAndTime() {
		Location fix = NmeaParser.parsingNMEAData(0, new String[] {
				"$GPGGA,123519,2503.1234,N,12133.5678,E,1,08,0.9,45.4,M,15.0,M,,*71",
				"$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39",
				"$GPRMC,123519,A,2503.1234,N,12133.5678,E,022.4,084.4,230324,003.1,W*6D"}, "nmea");
		assertTrue(NmeaParser.hasFixed());
		// NMEA writes positions as degrees and minutes. Latitude 2503.1234 N is 25 + 3.1234/60 =
		// 25.0520567, and longitude 12133.5678 E is 121 + 33.5678/60 = 121.5594633.
		assertEquals(25.0520567, fix.getLatitude(), 1e-6);
		assertEquals(121.5594633, fix.getLongitude(), 1e-6);
		assertEquals(13f, fix.getAccuracy(), 1e-4);
		assertEquals(45.4, fix.getAltitude(), 1e-9);
		// RMC gives speed in knots, and multiplying by 0.5144 turns 22.4 knots into metres per
		// second.
		assertEquals(22.4f * 0.5144f, fix.getSpeed(), 1e-4);
		assertEquals(1711197319000L, fix.getTime());
	}

	@Test
	public void aVoidRmcIsNoFix() {
		// Status V in an RMC marks the data as void, so no accuracy is set and the latitude stays
		// 0.
		Location none = NmeaParser.parsingNMEAData(0, new String[] {"$GPRMC,123520,V,,,,,,,230394,,*39"}, "nmea");
		assertFalse(NmeaParser.hasFixed());
		assertFalse(none.hasAccuracy());
		assertEquals(0, none.getLatitude(), 0);
	}

	@Test
	public void anUntrackedSatelliteLastInItsGsvIsListed() {
		// As the GPS source NMEA starts its satellite list.
		NmeaParser.cSatellites = new ArrayList<>();
		// The last satellite field, its SNR, is empty before the checksum. It must still produce
		// an entry, with an SNR of 0.
		NmeaParser.parsingNMEAData(0, new String[] {"$GPGSV,1,1,01,04,45,120,*4E"}, "nmea");
		assertEquals(1, NmeaParser.cSatellites.size());
		assertEquals(4, NmeaParser.cSatellites.get(0).getPrn());
		assertEquals(0f, NmeaParser.cSatellites.get(0).getSnr(), 0);
	}
}
