/*
 * Big button whose look and title depend on a type code. setType stores the code, applies the
 * background, padding, height and icon margin, then picks the title. None of the constructors
 * apply these, so the button keeps its parent's defaults until setType runs.
 */
package com.tortafen.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.widget.DrawableBigButton;

public class DrawableNaviGotoButton extends DrawableBigButton {
	
	public final static int TYPE_GOTO_ROUTING = 0;
	public final static int TYPE_SELECTED_ROUTING_ACTION = 1;
	public final static int TYPE_SELECTED_HOME_OFFICE = 2;
	public final static int TYPE_SELECTED_TRIP = 3;
	public final static int TYPE_OTHERS = 99;

	int mType;

	public DrawableNaviGotoButton(Context context) {
		super(context);
	}
	
	public DrawableNaviGotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableNaviGotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int getScreenHeight() {
		return Utility.getScreenHeight( this.getContext() );
	}
	
	private void setWidgetParams() {
		this.setBackgroundResource(R.drawable.button_selector_highlight_1);
		
		// Routing and other types get wider side padding (15 scaled units) than the three
		// selection types (5).
		if( (mType == TYPE_GOTO_ROUTING) || (mType == TYPE_OTHERS) ) {
			setWidgetPadding( Utility.getPixels(15), 0, Utility.getPixels(15), 0);
		}else {			
			setWidgetPadding( Utility.getPixels(5), 0, Utility.getPixels(5), 0);
		}
		
		// Height is a quarter of the screen height, e.g. 320 px on a 1280 px screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/4);
		setWidgetLayoutParams( params );
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so this 5 px right margin on the inherited icon view is not
		// scaled the way the padding is.
		params2.setMargins(0, 0, 5, 0);

		this.drawableButtonIcon.setLayoutParams(params2);
	}
	
	public void setType(int type) {
		this.mType = type;
		setWidgetParams();
		updateView();
	}
	
	public int getType() {
		return mType;
	}
	
	/**
	 * The three selection types share one title; TYPE_OTHERS and unknown codes leave whatever
	 * title was set before.
	 */
	void updateView() {
		switch( mType ) {
		case TYPE_GOTO_ROUTING:{
			setTitle(R.string.goto_target);
			break;
		}
		case TYPE_SELECTED_ROUTING_ACTION:{
			setTitle(R.string.select_target);
			break;
		}
		case TYPE_SELECTED_HOME_OFFICE:{
			setTitle(R.string.select_target);
			break;
		}
		case TYPE_SELECTED_TRIP:{
			setTitle(R.string.select_target);
			break;
		}
		case TYPE_OTHERS: {
			break;
		}
		default: break;
		}
	}
	
}
