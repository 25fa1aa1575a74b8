package com.tortafen.search;

import android.app.AppGlobals;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tortafen.utility.DataDirectoryHelper;

import java.io.File;
import java.util.Locale;

/**
 * The POI icons of the map data: one PNG per kind or brand code in the icon folder of the map
 * data (DataDirectoryHelper.getNaviIconCatgoryFolder), named by the code with six digits, such as
 * "071002.png", or by a name of its own, such as "N0102.png". A missing icon gives null.
 */
public class IconSearch {

	static final String ICON_EXTENSION = ".png";

	/**
	 * The icon of a kind or brand code; null for codes below 1.
	 */
	public static Bitmap getIconByKindCode(int code) {
		if (code < 1) {
			return null;
		}
		return getIconByString(String.format(Locale.US, "%06d", code));
	}

	/**
	 * The brand's icon, else the kind's.
	 */
	public static Bitmap getIcon(int kindCode, int brandCode) {
		Bitmap icon = getIconByKindCode(brandCode);
		return icon != null ? icon : getIconByKindCode(kindCode);
	}

	public static Bitmap getIconByString(String iconName) {
		// The helpers are called without a context, so the application's is used.
		Application app = AppGlobals.getInitialApplication();
		if (app == null || iconName == null) {
			return null;
		}
		File file = new File(DataDirectoryHelper.getNaviIconCatgoryFolder(app), iconName + ICON_EXTENSION);
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
