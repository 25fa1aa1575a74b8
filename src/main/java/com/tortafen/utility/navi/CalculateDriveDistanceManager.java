package com.tortafen.utility.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Adds up the distance driven between GPS fixes while counting is on. The total stays until it
 * is cleaned.
 */
public class CalculateDriveDistanceManager
{
	private static final String TAG = "CalculateDriveDistanceManager";

	private static Context mContext;
	private static Location mLastLocation;
	private static double mAccumulatedMeter = 0;
	private static boolean mIsCalculating = false;

	static final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location)
		{
			addLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}
	};

	public static void setApplicationContext(Context context)
	{
		mContext = context;
	}

	/**
	 * Adds the distance from the previous fix to this one.
	 */
	static synchronized void addLocation(Location location)
	{
		if (mLastLocation != null)
			mAccumulatedMeter += mLastLocation.distanceTo(location);
		mLastLocation = location;
	}

	/**
	 * The total in whole metres, as text.
	 */
	public static synchronized String getAccumulatedMeterString()
	{
		return String.valueOf((long) mAccumulatedMeter);
	}

	/**
	 * Listens to the GPS; the first fix after a start only sets the starting point.
	 */
	public static synchronized void startCalculateAccumulatedMeter()
	{
		if (mIsCalculating || mContext == null)
			return;
		mLastLocation = null;
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mListener, Looper.getMainLooper());
			mIsCalculating = true;
		} catch (SecurityException | IllegalArgumentException e) {
			Log.e(TAG, "startCalculateAccumulatedMeter() failed", e);
		}
	}

	public static synchronized void stopCalculateAccumulatedMeter()
	{
		if (!mIsCalculating)
			return;
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(mListener);
		mIsCalculating = false;
	}

	public static synchronized void cleanAccumulatedMeter()
	{
		mAccumulatedMeter = 0;
		mLastLocation = null;
	}
}
