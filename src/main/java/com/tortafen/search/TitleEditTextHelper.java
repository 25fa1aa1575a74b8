package com.tortafen.search;

import android.app.Activity;

import com.tortafen.naviking3d.R;

/**
 * On the search pages the custom Zhuyin keyboard composes in the page title: the keys typed so
 * far show there until a candidate word is picked. An idle title shows the page's name (POI or
 * address search), which counts as empty input.
 */
public class TitleEditTextHelper {

	public static String getDefaultTitle(Activity activity, boolean isSearchPoi) {
		return activity.getString(isSearchPoi ? R.string.s_screens_title_search_poi : R.string.s_screens_title_search_address);
	}

	public static void setTitleToDefault(Activity activity, boolean isSearchPoi) {
		activity.setTitle(getDefaultTitle(activity, isSearchPoi));
	}

	public static boolean isDefaultTitle(Activity activity, boolean isSearchPoi) {
		return getDefaultTitle(activity, isSearchPoi).equals(String.valueOf(activity.getTitle()));
	}

	/**
	 * The composed input; the page's name counts as empty.
	 */
	public static String getTitle(Activity activity) {
		String title = String.valueOf(activity.getTitle());
		if (title.equals(getDefaultTitle(activity, true)) || title.equals(getDefaultTitle(activity, false))) {
			return "";
		}
		return title;
	}

	public static void setTitle(Activity activity, String title) {
		activity.setTitle(title);
	}

	/**
	 * Adds the key to the composed input. With the system keyboard nothing is composed in the
	 * title, so it keeps the page's name.
	 */
	public static void append(Activity activity, CharSequence key, boolean isSearchPoi, boolean isSystemKeyboard) {
		if (isSystemKeyboard) {
			setTitleToDefault(activity, isSearchPoi);
			return;
		}
		activity.setTitle(getTitle(activity) + key);
	}

	/**
	 * Removes the last composed key.
	 */
	public static void back(Activity activity) {
		String title = getTitle(activity);
		if (title.length() > 0) {
			activity.setTitle(title.substring(0, title.length() - 1));
		}
	}

	/**
	 * Drops the composed input.
	 */
	public static void clear(Activity activity) {
		activity.setTitle("");
	}
}
