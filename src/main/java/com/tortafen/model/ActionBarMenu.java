/*
 * Holds integer codes that name action bar actions; it has no methods or state. Most codes are
 * single powers of two between 0x01 and 0x20000000, so several can be ORed into one int and picked
 * out again with a bitwise AND. The exceptions are ACTION_NONE, the two resource-id codes, and the
 * multi-bit values in the 0x200 and 0x20000000 groups.
 */
package com.tortafen.model;

import com.tortafen.naviking3d.R;

public class ActionBarMenu {
	/**
	 * Zero has no bits set, so ANDing ACTION_NONE with any flag gives 0.
	 */
	public static final int ACTION_NONE = 0;
	
	public static final int ACTION_QUICK = 0x01;
	public static final int ACTION_SYSTEM_SETTING = 0x02;
	public static final int ACTION_SORT = 0x04;
	public static final int ACTION_MORE = 0x08;
	
	/**
	 * Takes its value from the generated resource id of a menu item, not from the bit scheme used
	 * by the other codes.
	 */
	public static final int ACTION_EXIT = R.id.menu_option_exit;

	public static final int ACTION_BACK_TO_NAVI = R.id.menu_option_back_to_navi;
	public static final int ACTION_VIEWMAP = 0x10;
	public static final int ACTION_CITY_FILTER = 0x20;
	public static final int ACTION_EDIT = 0x40;
	public static final int ACTION_DOWNLOAD = 0x80;
	
	public static final int ACTION_UPLOAD = 0x100;
	public static final int ACTION_SHOW_ROUTE_LIST = 0x200;
	/**
	 * These four codes add low bits to 0x200 instead of using new bits. For example, 0x203 is
	 * 0x200 | 0x02 | 0x01, so ANDing it with ACTION_SHOW_ROUTE_LIST, ACTION_QUICK or
	 * ACTION_SYSTEM_SETTING gives a non-zero result.
	 */
	public static final int ACTION_GAS_STATION_REFRESH_AND_LIST = 0x204;
	public static final int ACTION_PARKING_STALL_AND_LIST = 0x201;
	public static final int ACTION_PARKING_RATE_AND_LIST = 0x202;
	public static final int ACTION_PARKING_REFRESH_AND_LIST = 0x203;
	
	public static final int ACTION_ADD_ROUTE = 0x400;
	public static final int ACTION_SEND_CAPTCHA = 0x800;
	public static final int ACTION_NEXT = 0x1000;
	public static final int ACTION_LOGIN = 0x4000;
	public static final int ACTION_REGISTER = 0x2000;
	
	public static final int ACTION_START_SIMULATE = 0x8000;
	public static final int ACTION_SHOW_ROUTE_MAP = 0x20000;
	public static final int ACTION_SET_HOME_OR_COMPANY = 0x10000;
	public static final int ACTION_HOME = 0x40000;
	public static final int ACTION_EVENT_DISPLAY_SWITCH = 0x80000;
	
	public static final int ACTION_MORE_AND_GOTOFUN = 0x200000;
	
	public static final int ACTION_SHARE = 0x100000;
	
	public static final int ACTION_TRIP_DELETE_PLAN = 0x1000000;
	public static final int ACTION_TRIP_ADD_ATTRACTIONS = 0x0800000;
	public static final int ACTION_TRIP_ADD_NEW = 0x400000;
	public static final int ACTION_TRIP_SHOW_MAP = 0x2000000;
	public static final int ACTION_TRIP_EDIT_OVER = 0x4000000;
	public static final int ACTION_CLEAR_HISTORY = 0x10000000;
	
	public static final int ACTION_CLOSE_VOICE = 0x08000000;
	
	/**
	 * The next four codes add 1 to 4 to this base, so each of them shares its top bit.
	 */
	public static final int ACTION_KMPT_TWO_WAY = 0x20000000;
	public static final int ACTION_KMPT_POSITIVE_WAY = 0x20000001;
	public static final int ACTION_KMPT_REVERSE_WAY = 0x20000002;
	public static final int ACTION_KMPT_POSITIVE_WAY2 = 0x20000003;
	public static final int ACTION_KMPT_REVERSE_WAY2 = 0x20000004;
}
