/*
 * Extends Button so that a drawable resource id given in XML or passed to a setter is shown as a
 * compound drawable on the left, top, right or bottom. The drawable is scaled to a square whose
 * side comes from the integer resource image_item_bound in dp. Each setter replaces all four
 * compound drawables, so only one side shows an image at a time.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.tortafen.naviking3d.R;

public class DrawableButton extends Button{
	Context mContext;

	/**Default Constructor*/
	public DrawableButton(Context context) {
		super(context);
	}
	
	public DrawableButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this constructor reads the styleable attributes, so buttons built with the one- or
		// three-argument constructor start without a compound drawable.
		setupAttrs(context, attrs);
	}

	public DrawableButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private void setupAttrs(Context context, AttributeSet attrs){
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableButton);
		
		// Indexes 0 to 3 are read as left, top, right and bottom. A missing attribute yields 0,
		// and then that side is skipped.
		int leftDrawableResId = typeArray.getResourceId(0, 0);
		if(leftDrawableResId != 0)
			setLeftDrawable(leftDrawableResId);
		
		int topDrawableResId = typeArray.getResourceId(1, 0);
		if(topDrawableResId != 0)
			setTopDrawable(topDrawableResId);
		
		int rightDrawableResId = typeArray.getResourceId(2, 0);
		if(rightDrawableResId != 0)
			setRightDrawable(rightDrawableResId);
		
		// Because every setter clears the other three sides, when several attributes are given
		// only the last one applied stays visible, so bottom beats right, top and left.
		int BottomDrawableResId = typeArray.getResourceId(3, 0);
		if(BottomDrawableResId != 0)
			setBottomDrawable(BottomDrawableResId);
		
		// The TypedArray must be recycled once all four ids have been read.
		typeArray.recycle();
	}
	
	public void setLeftDrawable(int id){
		int mBounds = getResources().getInteger(R.integer.image_item_bound);
		// For example, an integer of 32 on a screen with density 2.0 gives 64.0 px, and the cast
		// below truncates any fraction.
		float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, getResources().getDisplayMetrics());
		Drawable drawable = getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's own bounds, so without this call the
		// image would have empty bounds.
		drawable.setBounds(0, 0, (int)mBounds_px, (int)mBounds_px);
		// Passing null for the other sides removes any drawable already placed there.
		this.setCompoundDrawables(drawable, null, null, null);
	}
	
	public void setTopDrawable(int id){
		int mBounds = getResources().getInteger(R.integer.image_item_bound);
		float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, getResources().getDisplayMetrics());
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, (int)mBounds_px, (int)mBounds_px);
		this.setCompoundDrawables(null, drawable, null, null);
	}
	
	public void setRightDrawable(int id){
		int mBounds = getResources().getInteger(R.integer.image_item_bound);
		float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, getResources().getDisplayMetrics());
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, (int)mBounds_px, (int)mBounds_px);
		this.setCompoundDrawables(null, null, drawable, null);
	}
	
	public void setBottomDrawable(int id){
		int mBounds = getResources().getInteger(R.integer.image_item_bound);
		float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, getResources().getDisplayMetrics());
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, (int)mBounds_px, (int)mBounds_px);
		this.setCompoundDrawables(null, null, null, drawable);
	}
}
