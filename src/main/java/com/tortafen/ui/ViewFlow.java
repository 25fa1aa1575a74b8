package com.tortafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

/**
 * Pages of an adapter shown one at a time; a fling to the left shows the next, to the right the
 * previous. The indicator's radio button of the page shown is checked, and the bottom view shows
 * on the last page only.
 */
public class ViewFlow extends ViewFlipper {

	private RadioGroup mIndicator;
	private View mBottom;
	private final GestureDetector mDetector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				show(getDisplayedChild() + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	/** Shows the adapter's first count pages, at position. */
	public void initAdapter(ViewFlowAdapter adapter, int position, int count) {
		removeAllViews();
		for (int i = 0; i < count; i++)
			addView(adapter.getView(i, null, this));
		show(position);
	}

	public void setRadioButton(RadioGroup indicator) {
		mIndicator = indicator;
		show(getDisplayedChild());
	}

	public void setBottom(View bottom) {
		mBottom = bottom;
		show(getDisplayedChild());
	}

	/** Shows the page at position; a position past either end changes nothing. */
	void show(int position) {
		if (position < 0 || position >= getChildCount())
			return;
		setDisplayedChild(position);
		if (mIndicator != null && position < mIndicator.getChildCount())
			((RadioButton) mIndicator.getChildAt(position)).setChecked(true);
		if (mBottom != null)
			mBottom.setVisibility(position == getChildCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}
}
