package com.tortafen.utility.auther;

import android.content.Context;

import com.tortafen.naviking3d.R;

/**
 * Reads the product edition this build was made for from its resources, so one code base serves
 * every edition. The edition numbers are the ones DeviceHelper compares against (N5 1, 3D 2,
 * A5i 2D 3, A5i 3D 4).
 */
public class VersionIdentifier
{
	/**
	 * The edition number of this build, from integer/product_edition.
	 */
	public static int getEditionNumber(Context context)
	{
		return context.getResources().getInteger(R.integer.product_edition);
	}

	/**
	 * True for a 3D build, false for an N5 build, from bool/version_identifier_is_3d_or_n5.
	 */
	public static boolean isNaviKing3D(Context context)
	{
		return context.getResources().getBoolean(R.bool.version_identifier_is_3d_or_n5);
	}
}
