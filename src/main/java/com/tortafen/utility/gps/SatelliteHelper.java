package com.tortafen.utility.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.tortafen.utility.NmeaParser;
import com.tortafen.widget.MyGpsSatellite;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the satellites in view for the satellite screen. With the system GPS as source they come
 * from the GPS status; with NMEA as source NmeaParser collects them from the sentences.
 */
public class SatelliteHelper
{
	private static List<MyGpsSatellite> mSatellites = new ArrayList<MyGpsSatellite>();

	/**
	 * On a satellite status event from the system source, takes over the satellites the location
	 * manager reports; the NMEA source uses NmeaParser's list; other events change nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void processGpsStatusChanged(LocationManager locationManager, boolean isSystem,
			boolean isNmea, int event)
	{
		if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS)
			return;

		if (isSystem && locationManager != null) {
			List<MyGpsSatellite> satellites = new ArrayList<MyGpsSatellite>();
			try {
				GpsStatus status = locationManager.getGpsStatus(null);
				if (status != null) {
					for (GpsSatellite satellite : status.getSatellites())
						satellites.add(new MyGpsSatellite(satellite));
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			mSatellites = satellites;
		} else if (isNmea && NmeaParser.cSatellites != null) {
			mSatellites = new ArrayList<MyGpsSatellite>(NmeaParser.cSatellites);
		}
	}

	public static List<MyGpsSatellite> getSatellites()
	{
		return mSatellites;
	}
}
