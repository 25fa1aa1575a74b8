package com.tortafen.n5;

import android.content.Context;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.DeviceHelper;

/**
 * Names for the app versions that DeviceHelper resolves (N3 is the N5 line, 3D the 3D line).
 */
public class VersionHelper
{
	public static boolean isN3Official(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.N5_OFFICIAL);
	}

	public static boolean isN3HamiPro(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.N5_HAMIAPPS_PRO);
	}

	public static boolean isN3HamiOneYear(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.N5_HAMIAPPS_STD);
	}

	public static boolean is3DOfficial(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.OFFICIAL);
	}

	public static boolean is3DHamiPro(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.HAMI_PRO);
	}

	public static boolean is3DHamiOneYear(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.HAMI_ONE_YEAR);
	}

	/**
	 * The phone build for the on-board unit, from bool/is_obu_phone_version.
	 */
	public static boolean isOBUPhoneVersion(Context context)
	{
		return context.getResources().getBoolean(R.bool.is_obu_phone_version);
	}
}
