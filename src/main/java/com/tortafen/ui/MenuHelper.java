package com.tortafen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.tortafen.naviking3d.R;

/**
 * Option menus of the favourite-tag and reservation screens. Unlike OptionMenuHelper's bit
 * flags, each menu type here names a fixed set of items: 256 save, 257 sort and edit, 258 sort,
 * edit and add, 268435456 delete. Item ids are the values the screens test in
 * onOptionsItemSelected: 256 save, 257 edit, 258 add, 259 sort, 268435456 delete. The browser's
 * menu types name the page history it can move in: 1073741828 back and forward, 1073741829 back,
 * 1073741830 forward, 1073741831 neither, each with reload; its items are 1073741825 forward,
 * 1073741826 back and 1073741827 reload.
 */
public class MenuHelper {

	public static final int ITEM_SAVE = 256;
	public static final int ITEM_EDIT = 257;
	public static final int ITEM_ADD = 258;
	public static final int ITEM_SORT = 259;
	public static final int ITEM_DELETE = 268435456;
	public static final int ITEM_BROWSER_FORWARD = 1073741825;
	public static final int ITEM_BROWSER_BACK = 1073741826;
	public static final int ITEM_BROWSER_RELOAD = 1073741827;

	/**
	 * Adds the items of menuType to menu; an unknown type adds nothing.
	 */
	public static void addMenuItems(Menu menu, int menuType) {
		switch (menuType) {
			case ITEM_SAVE:
				add(menu, ITEM_SAVE, R.string.s_screens_menu_done);
				break;
			case ITEM_EDIT:
				add(menu, ITEM_SORT, R.string.s_screens_menu_sort);
				add(menu, ITEM_EDIT, R.string.s_screens_menu_edit);
				break;
			case ITEM_ADD:
				add(menu, ITEM_SORT, R.string.s_screens_menu_sort);
				add(menu, ITEM_EDIT, R.string.s_screens_menu_edit);
				add(menu, ITEM_ADD, R.string.s_screens_menu_add);
				break;
			case ITEM_DELETE:
				add(menu, ITEM_DELETE, R.string.s_screens_menu_delete);
				break;
			case 1073741828:
			case 1073741829:
			case 1073741830:
			case 1073741831:
				if (menuType == 1073741828 || menuType == 1073741829) {
					add(menu, ITEM_BROWSER_BACK, R.string.browser_menu_back);
				}
				if (menuType == 1073741828 || menuType == 1073741830) {
					add(menu, ITEM_BROWSER_FORWARD, R.string.browser_menu_forward);
				}
				add(menu, ITEM_BROWSER_RELOAD, R.string.browser_menu_reload);
				break;
			default:
				break;
		}
	}

	private static void add(Menu menu, int itemId, int titleResId) {
		MenuItem item = menu.add(Menu.NONE, itemId, menu.size(), titleResId);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
