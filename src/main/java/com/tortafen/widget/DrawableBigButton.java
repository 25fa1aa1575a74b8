/*
 * Builds its icon and title views in code instead of inflating a layout, so every constructor ends
 * in init. init fixes the row's orientation, centring and clickability, adds the two children, and
 * fills them from the XML attributes when there are any. The setters and getTitle then act on
 * those same two child views.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A big button: an icon followed by a title, in one clickable row. In a layout the icon is
 * android:src and the title android:text.
 */
public class DrawableBigButton extends LinearLayout {

	protected ImageView drawableButtonIcon;
	protected TextView drawableButtonTitle;

	public DrawableBigButton(Context context) {
		super(context);
		init(context, null);
	}

	public DrawableBigButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DrawableBigButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);

		drawableButtonIcon = new ImageView(context);
		drawableButtonTitle = new TextView(context);
		addView(drawableButtonIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(drawableButtonTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// attrs is null only when the one-argument constructor is used from code; the icon and
		// title then stay empty until setLeftIcon or setTitle is called.
		if (attrs != null) {
			// Sorted by attribute id, as obtainStyledAttributes requires.
			TypedArray typeArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src, android.R.attr.text});
			// Indices 0 and 1 follow the order of the requested array; a resource id of 0 means no
			// src was given, so the icon is left unset.
			int iconResId = typeArray.getResourceId(0, 0);
			if (iconResId != 0) {
				drawableButtonIcon.setImageResource(iconResId);
			}
			// getText returns null when the layout has no android:text, which leaves the title
			// empty.
			CharSequence title = typeArray.getText(1);
			if (title != null) {
				drawableButtonTitle.setText(title);
			}
			// Recycle only after both values are read; the TypedArray must not be used afterwards.
			typeArray.recycle();
		}
	}

	public void setTitle(int resId) {
		drawableButtonTitle.setText(resId);
	}

	public void setTitle(String title) {
		drawableButtonTitle.setText(title);
	}

	/** The icon before the title. */
	public void setLeftIcon(int resId) {
		drawableButtonIcon.setImageResource(resId);
	}

	public String getTitle() {
		return drawableButtonTitle.getText().toString();
	}

	public void setWidgetPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	public void setWidgetLayoutParams(LinearLayout.LayoutParams params) {
		setLayoutParams(params);
	}
}
