package com.tortafen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.tortafen.model.ActionBarMenu;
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

	/** The travel-time list's direction item: one value each, not flags (ActionBarMenu.ACTION_KMPT_*). */
	private static final int[] KMPT_TITLES = {
			R.string.acton_bar_item_kmpt_two_way, R.string.acton_bar_item_kmpt_positive_way,
			R.string.acton_bar_item_kmpt_reverse_way, R.string.acton_bar_item_kmpt_positive_way2,
			R.string.acton_bar_item_kmpt_reverse_way2};

	/**
	 * Adds the items of menuEvent to menu. Event 0 adds nothing; flags without an item are
	 * ignored. A travel-time direction value adds its one item.
	 */
	public static void setMenuOptionsByMenuEvent(Menu menu, int menuEvent) {
		if (menu == null) {
			return;
		}
		int kmpt = menuEvent - ActionBarMenu.ACTION_KMPT_TWO_WAY;
		if (kmpt >= 0 && kmpt < KMPT_TITLES.length) {
			if (menu.findItem(menuEvent) == null) {
				menu.add(Menu.NONE, menuEvent, 0, KMPT_TITLES[kmpt]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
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
