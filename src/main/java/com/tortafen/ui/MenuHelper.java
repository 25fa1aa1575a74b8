package com.tortafen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.tortafen.naviking3d.R;

/**
 * Option menus of the favourite-tag and reservation screens. Unlike OptionMenuHelper's bit
 * flags, each menu type here names a fixed set of items: 256 save, 257 sort and edit, 258 sort,
 * edit and add, 268435456 delete. Item ids are the values the screens test in
 * onOptionsItemSelected: 256 save, 257 edit, 258 add, 259 sort, 268435456 delete.
 */
public class MenuHelper {

	public static final int ITEM_SAVE = 256;
	public static final int ITEM_EDIT = 257;
	public static final int ITEM_ADD = 258;
	public static final int ITEM_SORT = 259;
	public static final int ITEM_DELETE = 268435456;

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
			default:
				break;
		}
	}

	private static void add(Menu menu, int itemId, int titleResId) {
		MenuItem item = menu.add(Menu.NONE, itemId, menu.size(), titleResId);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
