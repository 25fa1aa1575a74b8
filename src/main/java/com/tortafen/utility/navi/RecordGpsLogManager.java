package com.tortafen.utility.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.ui.settings.SettingDefaultValue;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The GPS log: the setting that turns it on, and the recording itself. While recording, each GPS
 * fix becomes one line "time,latitude,longitude,speed,bearing,altitude,accuracy" in a file
 * GPS_yyyyMMdd_HHmmss.txt of the user data log folder, the folder DataDirectoryHelper lists.
 */
public class RecordGpsLogManager
{
	private static final String TAG = "RecordGpsLogManager";

	private static Writer mWriter;
	private static LocationManager mLocationManager;

	static final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location)
		{
			writeLine(formatLine(location));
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

	public static Boolean getRecoredGpsLogVaule(Context context)
	{
		return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
				.getBoolean(SettingDefaultValue.RECORD_GPS_LOG, SettingDefaultValue.RECORD_GPS_LOG_DEFAULT_VALUE);
	}

	public static void setRecoredGpsLogVaule(Context context, boolean isRecord)
	{
		SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit()
				.putBoolean(SettingDefaultValue.RECORD_GPS_LOG, isRecord).commit();
	}

	/**
	 * Opens a new log file and listens to the GPS. A recording already running is kept.
	 */
	public static synchronized void startRecored(Context context)
	{
		if (mWriter != null)
			return;
		String folder = FileApi.connectFolder(DataDirectoryHelper.getUserDataFolderPath(context),
				DataDirectoryHelper.GPS_LOG_FOLDER);
		FileApi.createFolderIfNotExist(folder);
		String name = "GPS_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
		try {
			mWriter = new FileWriter(new File(folder, name));
			mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mListener, Looper.getMainLooper());
		} catch (IOException | SecurityException | IllegalArgumentException e) {
			Log.e(TAG, "startRecored() failed", e);
			closeWriter();
		}
	}

	public static synchronized void endRecored(Context context)
	{
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mListener);
			mLocationManager = null;
		}
		closeWriter();
	}

	static String formatLine(Location location)
	{
		return location.getTime() + "," + location.getLatitude() + "," + location.getLongitude() + ","
				+ location.getSpeed() + "," + location.getBearing() + "," + location.getAltitude() + ","
				+ location.getAccuracy();
	}

	static synchronized void writeLine(String line)
	{
		if (mWriter == null)
			return;
		try {
			mWriter.write(line);
			mWriter.write('\n');
			mWriter.flush();
		} catch (IOException e) {
			Log.e(TAG, "writeLine() failed", e);
		}
	}

	private static void closeWriter()
	{
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mWriter = null;
		}
	}
}
