/*
 * Big button with a highlight background, side padding of 15 and 25 scaled units, and a height of
 * one eighth of the screen height, e.g. 160 px on a 1280 px screen.
 */
package com.tortafen.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.widget.DrawableBigButton;

public class DrawableCommonButton extends DrawableBigButton{

	public DrawableCommonButton(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one used when inflating from XML, applies the background, size
	 * and padding; the other two keep the parent's defaults.
	 */
	public DrawableCommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetParams();
	}

	public DrawableCommonButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int getScreenHeight() {
		return Utility.getScreenHeight(this.getContext());
	}
	
	private void setWidgetParams() {
		this.setBackgroundResource(R.drawable.button_selector_highlight_a5i);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/8);
		setWidgetLayoutParams( params );
		setWidgetPadding( Utility.getPixels(15), 0, Utility.getPixels(25), 0);
	}
}
