package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * The grid of Zhuyin and handwriting candidates. A sideways fling turns the page of its
 * SuggestZhuInAdapter: right to left shows the next words, left to right the previous ones.
 */
public class ZhuInGridView extends GridView {

	private final GestureDetector mGestureDetector;

	public ZhuInGridView(Context context) {
		this(context, null);
	}

	public ZhuInGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				ListAdapter adapter = getAdapter();
				if (e1 == null || !(adapter instanceof SuggestZhuInAdapter)
						|| Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (e2.getX() < e1.getX()) {
					((SuggestZhuInAdapter) adapter).nextPage();
				} else {
					((SuggestZhuInAdapter) adapter).previousPage();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
