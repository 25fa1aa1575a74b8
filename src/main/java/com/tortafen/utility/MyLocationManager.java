/*
 * Feeds device location fixes into the native map engine and decides which fixes count.
 * `setLocationManager` creates the single shared instance from the stored GPS-source setting. The
 * constructor registers provider listeners on a private `HandlerThread` once, then places the car
 * first from the system's last known fix and then from stored coordinates. GPS callbacks,
 * other-provider callbacks and parsed NMEA sentences all go through `onLocationChanged`. That
 * method drops fixes until `startLocationUpdate` runs, filters them against the selected source
 * (`mGpsSource`), then updates the engine, moves the car on the first accepted fix and
 * periodically persists the position.
 */
package com.tortafen.utility;

import android.content.Context;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.utility.gps.SatelliteHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLocationManager implements GpsStatus.NmeaListener {

	/**
	 * Provider name given to locations built from NMEA sentences; `checkGpsSourceAvaliable`
	 * matches it by prefix.
	 */
	public static final String NMEA_PROVIDER = "nmea";
	private static final boolean DEBUG = DebugLog.MY_LOCATION_MANAGER;

	/**
	 * Cleared by the first fix that passes the filters in `onLocationChanged`, so only that fix
	 * moves the car through `updateCarPositionByAnyLocationSource`.
	 */
	public static boolean hasNotSetFirstGpsWhileCallback = true;
	private static LocationManager mLocMgr;
	/**
	 * Static, so the instance, the GpsStatus listener and `checkGpsSourceAvaliable` all read the
	 * same selection.
	 */
	private static GpsSource mGpsSource = GpsSource.SYSTEM;
	public static final String TAG = "LocationService";
	public static String currentDebugGPSData;
	private static Context mContext;
	/**
	 * When false, `updateCarPosition` sets the car position without recentring the map; only
	 * `ignoreGoCurrentIfFirstLocation` changes it here.
	 */
	public static boolean bNeedGoCurrentIfFistLocation = true;
	
	/**
	 * While true, `onLocationChanged` still runs its foreground check but discards the fix itself;
	 * only `startLocationUpdate` clears it.
	 */
	private static boolean IsLocationUpdatePending = true;

	public enum GpsSource {
		SYSTEM, NMEA, BLUETOOTH
	};

	/**
	 * Only the first call builds the instance; later calls ignore their context. The stored
	 * setting is used as a `GpsSource` ordinal (0 SYSTEM, 1 NMEA, 2 BLUETOOTH), so a value outside
	 * 0..2 throws ArrayIndexOutOfBoundsException.
	 */
	public static void setLocationManager(Context context) {

		if (mMyLocationMgr == null) {
			mContext = context;
			int gpsSorece = SettingsManager.Gps.getGpsSource(context);
			GpsSource gpsSourceResult = GpsSource.values()[gpsSorece];
			mMyLocationMgr = new MyLocationManager(context, gpsSourceResult);
		}
	}

	public static MyLocationManager getLocationManager() {

		return mMyLocationMgr;
	}

	private static MyLocationManager mMyLocationMgr;
	/** Shared handler for LocationManager's callback. **/
	private static HandlerThread mHandlerThread;
	private static Location mLocation;

	public MyLocationManager(Context context) {

		Log.i(TAG, "MyLocationManager()");
		// The static `mLocMgr` guard makes thread creation and listener registration happen once
		// per process. The thread must be started first, because `requestLocationUpdate` takes its
		// looper.
		if (mLocMgr == null) {
			mHandlerThread = new HandlerThread("LocationThread");
			mHandlerThread.start();
			mLocMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			requestLocationUpdate(mLocMgr);

			mLocMgr.addGpsStatusListener(getGpsStatusListener(context));
		}
		// The order matters: `updateCurrentPositionImmediately` runs last, so stored coordinates
		// (or the default position) override the system's last known fix.
		setLastKnowLocationForSearch(context);
		updateCurrentPositionImmediately(context);
	}

	/**
	 * Converts the last known WGS84 fix to map coordinates and sets both car positions, then
	 * recentres. A null point, or one with either coordinate 0, leaves the engine untouched.
	 */
	public void setLastKnowLocationForSearch(Context context) {
		Location currentSearchLocaiton = getLastKnowLocation(context);
		if (currentSearchLocaiton != null) {
			try {
				double locaitonLat = currentSearchLocaiton.getLatitude();
				double locaitonLon = currentSearchLocaiton.getLongitude();
				Point evvovoPoint = EvvovoApi.convertWgs84LonLatToMap(locaitonLon, locaitonLat);
				if (evvovoPoint != null) {
					if (evvovoPoint.x != 0 && evvovoPoint.y != 0) {
						EngineApi.SYS_SetCarPos(evvovoPoint.x, evvovoPoint.y);
						EngineApi.SYS_SetCarPos_ForSearch(evvovoPoint.x, evvovoPoint.y);
						EngineApi.UI_GoCurrent();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public MyLocationManager(Context context, GpsSource gpsSource) {
		this(context);
		// Any source other than NMEA leaves `mGpsSource` as it was.
		if (gpsSource == GpsSource.NMEA) {
			setGpsSourceToNmea(context);
		}
	}

	public void setGpsSourceToSystem(Context context) {
		Log.i(TAG, "setGpsSourceToSystem");

		// The NMEA listener is removed only when NMEA was the active source; the satellite list is
		// cleared in either case.
		if (mGpsSource == GpsSource.NMEA) {
			removeNmeaListener(context);
		}
		mGpsSource = GpsSource.SYSTEM;
		if (NmeaParser.cSatellites != null) {
			NmeaParser.cSatellites.clear();
		}

	}

	public void setGpsSourceToNmea(Context context) {
		Log.i(TAG, "setGpsSourceToNmea");
		mGpsSource = GpsSource.NMEA;
		// Needs `mLocMgr`, which the constructor sets. The satellite list is replaced with a new
		// empty one each time.
		mLocMgr.addNmeaListener(this);
		NmeaParser.cSatellites = new ArrayList<>();
		
		

	}

	/**
	 * First asks for the best enabled provider matching `getCriteria` and takes its cached fix. If
	 * that provider has none, it returns the first enabled matching provider's cached fix, or
	 * null. If no best provider exists, it returns the initial empty `Location("")` without trying
	 * the others.
	 */
	public static Location getLastKnowLocation(Context context) {
		DebugLog.logD(DEBUG, TAG, "getLastKnowLocation()");
		Location result = new Location("");
		try {
			Criteria mCriteria = getCriteria();

			LocationManager nLocMgr = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			String nbestLocatoinProvier = nLocMgr.getBestProvider(mCriteria, true);
			if (nbestLocatoinProvier != null) {
				result = nLocMgr.getLastKnownLocation(nbestLocatoinProvier);
				if (result != null) {
					DebugLog.logD(DEBUG, TAG, "requestLocationUpdate,found bestProvier:" + result.getProvider()
							+ ",lat:" + result.getLatitude() + ",lon:" + result.getLongitude());
				}
			}
			if (result == null) {
				List<String> nSystemProviders = nLocMgr.getProviders(mCriteria, true);
				if (nSystemProviders != null) {
					for (String systemProvier : nSystemProviders) {
						result = nLocMgr.getLastKnownLocation(systemProvier);

						if (result != null) {
							DebugLog.logD(DEBUG, TAG, "requestLocationUpdate,found the first Provier:"
									+ result.getProvider() + ",lat:" + result.getLatitude() + ",lon:"
									+ result.getLongitude());
							return result;
						}
					}
				}
			}
		} catch (NullPointerException e) {

			e.printStackTrace();

		}
		return result;
	}

	public static long getGpsLocationTime(Context context) {
		Location result = getLastKnowLocation(context);
		// An empty `Location("")` carries time 0.
		return result.getTime();
	}

	public static KwPosition getLastKnowKwPositionLocation(Context ctx) {
		KwPosition currentGpsPoint = new KwPosition(0, 0);
		try {

			Location savePosition = null;
			if (savePosition == null) {
				double objlat = SettingsManager.getLastLocationLat(ctx);
				double objlon = SettingsManager.getLastLocationLon(ctx);
				// Stored coordinates are used only when both are non-zero. For example, lat 31.2
				// with lon 0 falls back to the default position.
				if (objlat != 0 && objlon != 0) {
					currentGpsPoint = new KwPosition(objlat, objlon);
				} else {
					currentGpsPoint = KwPosition.createByDefaultPosition();
				}
			} else {
				currentGpsPoint = new KwPosition(savePosition.getLatitude(), savePosition.getLongitude());

			}
		} catch (NullPointerException e) {

			e.printStackTrace();

		}
		return currentGpsPoint;
	}

	/**
	 * Criteria for the lookup in `getLastKnowLocation`: fine accuracy, low power, no cost, bearing
	 * required.
	 */
	static Criteria getCriteria() {
		Criteria mCriteria = new Criteria();
		mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		mCriteria.setPowerRequirement(Criteria.POWER_LOW);
		mCriteria.setCostAllowed(false);
		mCriteria.setAltitudeRequired(false);
		mCriteria.setBearingRequired(true);
		mCriteria.setSpeedRequired(false);
		return mCriteria;
	}

	void requestLocationUpdate(LocationManager locMgr) {
		DebugLog.logD(DEBUG, TAG, "requestLocationUpdate");

		List<String> systemProviders = locMgr.getAllProviders();

		// Every provider gets a listener. GPS reports every 1000 ms with no minimum distance; each
		// other provider reports every 30 s and at least 100 m. All callbacks arrive on
		// `mHandlerThread`.
		for (String systemProvier : systemProviders) {
			if (systemProvier != null) {
				if (systemProvier.equals(LocationManager.GPS_PROVIDER)) {
					locMgr.requestLocationUpdates(systemProvier, 1000, 0, mGpsLocationListener,
							mHandlerThread.getLooper());
				} else {
					locMgr.requestLocationUpdates(systemProvier, 30 * 1000, 100, mNetworkLocationListener,
							mHandlerThread.getLooper());
				}
			}
		}
	}

	void onLocationChanged(Location loc) {
		DebugLog.logD(DEBUG, TAG, "onLocationChanged,provider:" + loc.getProvider() + ",time:" + loc.getTime()
				+ ",tid:" + Thread.currentThread().getId());
		// This stop-guide check runs on every fix, even ones that are later discarded.
		if (EngineApi.isMapViewInForeground() == false) {
			boolean isStopGuide = EngineApi.isStopGuideFromAidl(false);
			if (isStopGuide) {
				NaviEngine.getNaviTargetManger().clearAllPosition();
				NaviEngine.getSimulatetargetManager().clearAllPosition();
				SettingEngine.reloadMapViewMode();
			}
		}

		// A fix is accepted when its provider passes the source filter and updates are no longer
		// pending. The engine gets it first, then the first-fix car move, persistence and logging
		// follow.
		if (loc != null) {
			if (checkIsCurrentLocationSourceOrWifi3gSource(loc)) {
				if(!IsLocationUpdatePending)
				{
					EngineApi.GPS_Android_SetInfo(loc);
	
					updateCarPositionByAnyLocationSource(loc);
					saveLastLocation(loc);
					logGpsData(loc);
				}
			}
		}
	}

	LocationListener mGpsLocationListener = new LocationListener() {

		/** Normal GPS_PROVIDER will callback here. **/
		@Override
		public void onLocationChanged(Location loc) {

			// Every GPS callback is forwarded unfiltered; source filtering happens in
			// `onLocationChanged`.
			MyLocationManager.this.onLocationChanged(loc);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * nonGPS_provider will callback here.<br/>
	 * for example.<br/>
	 * GPS dead & wifi active. or turn on the wifi(assume the AP is active).
	 * */
	LocationListener mNetworkLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location loc) {
			/** Locations from GPS_PROVIDER are handled by the GPS listener, ignore them here. **/
			if (loc == null || !loc.getProvider().equals(LocationManager.GPS_PROVIDER)) {
				MyLocationManager.this.onLocationChanged(loc);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public void removeUpdate(Context ctx) {
		DebugLog.logD(DEBUG, TAG, "removeUpdate()");
		// Only provider updates are removed; the NMEA and GpsStatus listeners stay registered.
		// Because `mLocMgr` stays set, a new constructor does not re-register, so
		// `registerRequestLocationUpdateWhileOnresume` is the way back.
		if (mLocMgr != null) {
			try {
				mLocMgr.removeUpdates(mGpsLocationListener);
				mLocMgr.removeUpdates(mNetworkLocationListener);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeNmeaListener(Context ctx) {
		mLocMgr.removeNmeaListener(this);
	}

	public static GpsStatus.Listener getGpsStatusListener(Context ctx) {
		/**
		 * Listener for GpsStatus changes; every event is forwarded to
		 * SatelliteHelper together with the current GPS source.
		 * */

		GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

			@Override
			public void onGpsStatusChanged(int event) {
				// `mGpsSource` is read on each event, so switching source needs no
				// re-registration; BLUETOOTH passes false for both flags.
				boolean isSystem = (mGpsSource == GpsSource.SYSTEM) ? true : false;
				boolean isNmea = (mGpsSource == GpsSource.NMEA) ? true : false;
				SatelliteHelper.processGpsStatusChanged(mLocMgr, isSystem, isNmea, event);
			}

		};
		return gpsStatusListener;
	}

	/**
	 * Providers other than "gps" and "nmea" (e.g. network) always pass; those two pass only if
	 * they match the selected source. With NMEA selected, a "gps" fix is rejected while "network"
	 * and "nmea" fixes pass.
	 */
	boolean checkIsCurrentLocationSourceOrWifi3gSource(Location loc) {
		String input = loc.getProvider();
		boolean isAvailableProvider = isAvailableProvider(input);
		if (isAvailableProvider) {
			return checkGpsSourceAvaliable(input);
		}
		return true;
	}

	boolean checkGpsSourceAvaliable(String input) {
		return (mGpsSource == GpsSource.NMEA) ? input.startsWith(NMEA_PROVIDER) : input
				.startsWith(LocationManager.GPS_PROVIDER);
	}

	void saveLastLocation(Location currentLocation) {
		// Only fixes from the selected satellite source become `mLocation` or get persisted.
		if (checkIsFromGps(currentLocation.getProvider())) {
			mLocation = currentLocation;

			mSetLastLocCount--;
			// persist the location once every mSetLastLocCount GPS fixes
			if (mSetLastLocCount <= 0) {
				try {
					// The cast binds before the shift, so the count is twice the whole m/s speed.
					// Speed 0 gives 0, reset to 60; 1.5 gives 2, raised to 5; 20 gives 40.
					mSetLastLocCount = (int) currentLocation.getSpeed() << 1;
					if (mSetLastLocCount == 0) {
						mSetLastLocCount = 60;
					} else if (mSetLastLocCount < 5) {
						mSetLastLocCount = 5;
					}
					if (mContext != null) {
						SettingsManager.setLastLocation(mContext, currentLocation.getLatitude(),
								currentLocation.getLongitude());
					}
				} catch (Exception e) {

				}

			}

		}

	}

	/**
	 * Starts at 60, so the first write happens on the 60th accepted satellite fix.
	 */
	static int mSetLastLocCount = 60;

	/**
	 * The flag is static, so only the first accepted fix in the process acts here.
	 */
	synchronized void updateCarPositionByAnyLocationSource(Location loca) {

		if (hasNotSetFirstGpsWhileCallback) {

			DebugLog.logD(DEBUG, TAG, "checkFirstSetFirstGps," + loca.getProvider() + ",lat:"
					+ loca.getLatitude());

			hasNotSetFirstGpsWhileCallback = false;

			double currentGPSLat = loca.getLatitude();
			double currentGPSLon = loca.getLongitude();
			updateCarPosition(currentGPSLat, currentGPSLon);
		}

	}

	/**
	 * Unlike `setLastKnowLocationForSearch`, this does not check the converted point for null or
	 * zero and catches only RemoteException.
	 */
	static void updateCarPosition(double currentGPSLat, double currentGPSLon) {
		try {
			Point evvovo84Point = EvvovoApi.convertWgs84LonLatToMap(currentGPSLon, currentGPSLat);

			EngineApi.SYS_SetCarPos(evvovo84Point.x, evvovo84Point.y);
			EngineApi.SYS_SetCarPos_ForSearch(evvovo84Point.x, evvovo84Point.y);
			if (bNeedGoCurrentIfFistLocation) {
				EngineApi.UI_GoCurrent();
			}

		} catch (RemoteException e) {
			Log.i(TAG, "checkFirstSetFirstGps,remoteException");

			e.printStackTrace();
		}

	}

	public static void updateCurrentPositionImmediately(Context ctx) {
		KwPosition currentGpsPosition;
		// Uses stored coordinates or the default position, never a live fix.
		currentGpsPosition = getLastKnowKwPositionLocation(ctx);

		updateCarPosition(currentGpsPosition.getLat(), currentGpsPosition.getLon());
	}

	/**
	 * True only for "gps" or "nmea" fixes that match the selected source.
	 */
	boolean checkIsFromGps(String input) {
		boolean isGpsProvider = isAvailableProvider(input);
		boolean isCurrentGpsSource = checkGpsSourceAvaliable(input);

		return isGpsProvider && isCurrentGpsSource;
	}

	/**
	 * Exact match here, while `checkGpsSourceAvaliable` uses a prefix.
	 */
	public static boolean isAvailableProvider(String input) {
		return (input != null && (input.equals(LocationManager.GPS_PROVIDER) || input
				.equals(MyLocationManager.NMEA_PROVIDER)));
	}

	/**
	 * 
	 * @return the last location received from the current GPS source, or null.
	 */
	public static Location getLastLocation() {
		return mLocation;
	}

	public static boolean hasGpsSignal() {
		// Reads the engine's activity value; any positive value counts as a signal.
		return EngineApi.getIsActive() > 0;
	}

	// Nmea Parsing
	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
		// Sentences are ignored unless NMEA is selected. Each one is parsed alone in a one-element
		// array and forwarded only if `NmeaParser.hasFixed()` reports a fix after it.
		if (mGpsSource == GpsSource.NMEA) {
			Location result = null;
			String[] strCut = { nmea };
			result = NmeaParser.parsingNMEAData(timestamp, strCut, NMEA_PROVIDER);
			if (NmeaParser.hasFixed()) {
				DebugLog.logD(DEBUG, "NmeaParser", "Nmea:" + result.toString());
				onLocationChanged(result);
			}
		}

	}

	public static boolean hasGpsSignal(Location gpsData) {
		// A latitude or longitude of exactly 0 counts as no signal.
		return (gpsData != null && gpsData.getLongitude() != 0 && gpsData.getLatitude() != 0);
	}

	public static void ignoreGoCurrentIfFirstLocation() {
		bNeedGoCurrentIfFistLocation = false;

	}

	void logGpsData(Location loca) {
		String currentGpsProviders = loca.getProvider();
		boolean checkGpsSourceAvaliable = checkGpsSourceAvaliable(currentGpsProviders);
		// Only fixes from the selected satellite source are recorded. The stored string uses
		// wall-clock time rather than the fix's own time.
		if (checkGpsSourceAvaliable) {
			double accuracy = loca.getAccuracy();
			double speed = loca.getSpeed();
			double bearing = loca.getBearing();
			double lon = loca.getLongitude();
			double lat = loca.getLatitude();
			double altitude = loca.getAltitude();
			long time = System.currentTimeMillis();
			currentDebugGPSData = time + "," + currentGpsProviders + ":" + lon + "," + lat + ",Accuracy:"
					+ accuracy + ",Speed:" + speed * 1.852;
			DebugLog.logD(DEBUG, TAG, "onLocationChange:" + currentDebugGPSData);

		}

	}

	public static void registerRequestLocationUpdateWhileOnresume(Context context) {
		// Does nothing before `setLocationManager` and the constructor have run. It re-registers
		// provider listeners and, if the stored setting says NMEA, the NMEA listener; the
		// GpsStatus listener is not re-added.
		if (mMyLocationMgr != null && mLocMgr != null) {
			mMyLocationMgr.requestLocationUpdate(mLocMgr);
			int gpsSorece = SettingsManager.Gps.getGpsSource(context);
			GpsSource gpsSourceResult = GpsSource.values()[gpsSorece];
			if (gpsSourceResult == GpsSource.NMEA) {
				mMyLocationMgr.setGpsSourceToNmea(context);
			}
		}
	}

	public void notifyEngineGpsNotActive() {
		EngineApi.setGpsNotActive();
	}

	public static void  startLocationUpdate(){
		// Until this runs, `onLocationChanged` discards every fix; nothing here sets the flag
		// back.
		IsLocationUpdatePending = false;
	}
}
