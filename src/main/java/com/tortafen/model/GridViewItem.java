/*
 * Holds one grid cell's label and icon, given either as a drawable resource id or as a Bitmap,
 * plus an optional target activity class and an analytics name id, all read back through getters.
 * Two static helpers turn a numeric string index into a drawable id, each using its own table.
 * createByDBKindInfo builds an item labelled with the kind info's kind1_name.
 */
package com.tortafen.model;

import android.graphics.Bitmap;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;

public class GridViewItem {

	/**
	 * Only the Bitmap constructor sets this, so it stays null for items built from a resource id.
	 * mIconResId keeps -1 for Bitmap items, which tells callers which icon source applies.
	 */
	Bitmap mIconBmp = null;
	int mIconResId = -1;
	String mIconName;
	
	Class<? extends BaseActivity> mTargetActivtyClass;
	
	int mGAClickItemName; //Click Item name for GoogleAnalytics
	
	public GridViewItem(String itemName, int iconResId){
		mIconName = itemName;
		mIconResId = iconResId;
	}
	
	public GridViewItem(String itemName, Bitmap bmp){
		mIconName = itemName;
		mIconBmp = bmp;
	}
	
	/**
	 * Delegates to the resource-id constructor, then adds the target class and analytics id. Items
	 * from the other constructors keep null and 0 for these.
	 */
	public GridViewItem(String itemName, int gaNameId, int iconResId, Class<? extends BaseActivity> targetActivityClass){
		this(itemName, iconResId);
		mTargetActivtyClass = targetActivityClass;
		mGAClickItemName = gaNameId;
		
	}
	
	public Bitmap getIconBitmap(){
		return mIconBmp;
	}
	
	public int getIconResId(){
		return mIconResId;
	}
	
	public String getIconName(){
		return mIconName;
	}
	
	public int getGAName(){
		return mGAClickItemName;
	}
	
	public static GridViewItem createByDBKindInfo(NDB_KIND_INFO info){
		int iconResId = 0;
		GridViewItem item = new GridViewItem(info.kind1_name, iconResId);
		
		return item;
	}
	
	public Class<? extends BaseActivity> getTargetClass(){
		return mTargetActivtyClass;
	}
	
	/**
	 * Parses the index with Integer.valueOf, so a non-numeric, space-padded or null string throws
	 * NumberFormatException before any lookup. For example, "5" yields icon_near_shopping, and an
	 * index with no case, such as "12", returns 0.
	 */
	public static int getIconResourceIdByKind1IconIndex(String iconIndex) throws NumberFormatException{
		
		int resId = 0;
	
		int idx = Integer.valueOf(iconIndex);
		
		switch(idx){
		
		case 1:
			resId = R.drawable.icon_near_food;
			break;
		case 2:
			resId = R.drawable.icon_near_spot;
			break;
		case 3:
			resId = R.drawable.icon_near_hotel;
			break;
		case 4:
			resId = R.drawable.icon_near_entertainment;
			break;
			
		case 5:
			resId = R.drawable.icon_near_shopping;
			break;
		case 6:
			resId = R.drawable.icon_near_station;
			break;
		case 7:
			resId = R.drawable.icon_near_toilet;
			break;
		case 8:
			resId = R.drawable.icon_near_fuel;
			break;
			
		case 9:
			resId = R.drawable.icon_near_parking;
			break;
		case 10:
			resId = R.drawable.icon_near_atm;
			break;
		case 11:
			resId = R.drawable.icon_near_cht;
			break;
		case 0:
			resId = R.drawable.icon_near_more;
			break;
		}
		
		return resId;
	}
	
	/**
	 * Uses a different table from getIconResourceIdByKind1IconIndex, so the same index can map
	 * differently: "4" gives button_near_convenience here but the entertainment icon there.
	 * Indices 0, 10, 11 and 12 have no case and return 0.
	 */
	public static int getIconDrawableIdByKind1IconIndexForA5i(String iconIndex) throws NumberFormatException{
		
		int drawableId = 0;
		int idx = Integer.valueOf(iconIndex);
		
		switch(idx){			
		case 1:		drawableId = R.drawable.button_near_food;			break;
		case 2:		drawableId = R.drawable.button_near_spot;			break;
		case 3:		drawableId = R.drawable.button_near_hotel;			break;
		case 6:		drawableId = R.drawable.button_near_shopping;		break;	
		case 7:		drawableId = R.drawable.button_near_station;		break;
		case 8:		drawableId = R.drawable.button_near_atm;			break;		
		case 14:	drawableId = R.drawable.button_near_police;			break;
		case 15:	drawableId = R.drawable.button_near_school;			break;
		case 16:	drawableId = R.drawable.button_near_temple;			break;			
		case 4:		drawableId = R.drawable.button_near_convenience;	break;
		case 9:		drawableId = R.drawable.button_near_medical;		break;
		case 5:		drawableId = R.drawable.button_near_entertainment;	break;
		case 13:	drawableId = R.drawable.button_near_nightmarket;	break;	
		}		
		
		return drawableId;
	}
}
