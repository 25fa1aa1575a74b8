package com.tortafen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.tortafen.naviking3d.R;

/**
 * Builds a screen's option menu from its menu event. The event is a set of bit flags; each
 * flag adds one item whose id is the flag itself, which is what the screens test in
 * onOptionsItemSelected (for example 68 gives the items 64 and 4).
 */
public class OptionMenuHelper {

	/** The flags that have an item, in menu order, and the item titles. */
	private static final int[] EVENTS = {2, 4, 16, 64, 512, 1024, 2048, 4096, 131072, 4194304};
	private static final int[] TITLES = {
			R.string.s_screens_menu_search, R.string.s_screens_menu_sort, R.string.s_screens_menu_map,
			R.string.s_screens_menu_edit, R.string.s_screens_menu_list, R.string.s_screens_menu_route_plan,
			R.string.s_screens_menu_resend, R.string.s_screens_menu_done, R.string.s_screens_menu_map,
			R.string.s_screens_menu_add};

	/**
	 * Adds the items of menuEvent to menu. Event 0 adds nothing; flags without an item are
	 * ignored.
	 */
	public static void setMenuOptionsByMenuEvent(Menu menu, int menuEvent) {
		if (menu == null) {
			return;
		}
		for (int i = 0; i < EVENTS.length; i++) {
			if ((menuEvent & EVENTS[i]) != 0 && menu.findItem(EVENTS[i]) == null) {
				MenuItem item = menu.add(Menu.NONE, EVENTS[i], i, TITLES[i]);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
	}
}
