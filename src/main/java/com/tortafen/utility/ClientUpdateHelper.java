package com.tortafen.utility;

import android.content.Context;

import com.tortafen.jni.DBLib;

/**
 * The installed map version, and what the update check of this run found: whether it has run and
 * whether a newer database, app or coupon data exists. The flags live for the process and are
 * cleared at each start.
 */
public class ClientUpdateHelper
{
	private static boolean mHasBeenCheck = false;
	private static boolean mHasNewDatabaseVersion = false;
	private static boolean mHasNewAppVersion = false;

	/**
	 * The version of the installed map, read by the engine library from the map version folder.
	 * Null when there is no map folder or no version.
	 */
	public static String getMapVersion(Context context)
	{
		if (!DataDirectoryHelper.isEngineDirExist(context))
			return null;
		String version = DBLib.GetMapVersion(DataDirectoryHelper.getMapVerPath(context));
		return (version == null || version.length() == 0) ? null : version;
	}

	public static void clearVersionFlag()
	{
		mHasBeenCheck = false;
		mHasNewDatabaseVersion = false;
		mHasNewAppVersion = false;
		Coupon.mHasNewCouponData = false;
	}

	public static boolean hasBeenCheck()
	{
		return mHasBeenCheck;
	}

	public static void setChecked()
	{
		mHasBeenCheck = true;
	}

	public static void setNewDatabaseVersion()
	{
		mHasNewDatabaseVersion = true;
	}

	public static void setNewAppVersion()
	{
		mHasNewAppVersion = true;
	}

	public static boolean hasNewDatabaseVersion()
	{
		return mHasNewDatabaseVersion;
	}

	public static boolean hasNewAppVersion()
	{
		return mHasNewAppVersion;
	}

	public static class Coupon
	{
		static boolean mHasNewCouponData = false;

		public static void setNewCouponData(boolean hasNew)
		{
			mHasNewCouponData = hasNew;
		}
	}
}
