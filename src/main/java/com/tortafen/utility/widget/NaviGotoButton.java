/*
 * Text button whose label follows a type code set through setType; its codes have the same values
 * as those of DrawableNaviGotoButton.
 */
package com.tortafen.utility.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tortafen.naviking3d.R;
import com.tortafen.widget.DrawableButton;

public class NaviGotoButton extends DrawableButton {
	
	public final static int TYPE_GOTO_ROUTING = 0;
	public final static int TYPE_SELECTED_ROUTING_ACTION = 1;
	public final static int TYPE_SELECTED_HOME_OFFICE = 2;
	public final static int TYPE_SELECTED_TRIP = 3;
	int mType;

	public NaviGotoButton(Context context) {
		super(context);
	}

	public NaviGotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NaviGotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Setting a type refreshes the label at once: goto routing shows the go-to title, and the
	 * three selection types share the select title.
	 */
	public void setType(int type) {
		this.mType = type;
		updateView();
	}
	
	public int getType() {
		return mType;
	}
	
	void updateView() {
		// Codes outside 0 to 3 match no case and leave the current text unchanged.
		switch( mType ) {
		case TYPE_GOTO_ROUTING:{
			setText(R.string.goto_target);
			break;
		}
		case TYPE_SELECTED_ROUTING_ACTION:{
			setText(R.string.select_target);
			break;
		}
		case TYPE_SELECTED_HOME_OFFICE:{
			setText(R.string.select_target);
			break;
		}
		case TYPE_SELECTED_TRIP:{
			setText(R.string.select_target);
			break;
		}
		}
	}
	
	void updateListener() {
		switch (mType) {
		case TYPE_GOTO_ROUTING:{
		}break;
		case TYPE_SELECTED_ROUTING_ACTION:{
		}break;
		}
	};
	
	
}
