package com.tortafen.widget;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shrinks a TextView's text size until its text fits on one line of the view's width, never
 * below MIN_TEXT_SIZE_SCALE of the size the view started with.
 */
public class AutofitHelper {

	static final float MIN_TEXT_SIZE_SCALE = 0.5f;

	static final Map<TextView, AutofitHelper> sHelpers = new WeakHashMap<TextView, AutofitHelper>();

	final TextView mTextView;
	final float mMaxTextSize;

	private AutofitHelper(TextView view) {
		mTextView = view;
		mMaxTextSize = view.getTextSize();
	}

	/**
	 * Fits the view's text now and again whenever its size changes; a view gets one helper, later
	 * calls only fit it again.
	 */
	public static AutofitHelper create(TextView view) {
		AutofitHelper existing = sHelpers.get(view);
		if (existing != null) {
			existing.refit();
			return existing;
		}
		final AutofitHelper helper = new AutofitHelper(view);
		sHelpers.put(view, helper);
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				helper.refit();
			}
		});
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				sHelpers.put(helper.mTextView, helper);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				sHelpers.remove(helper.mTextView);
			}
		});
		helper.refit();
		return helper;
	}

	void refit() {
		int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
		CharSequence text = mTextView.getText();
		if (width <= 0 || text == null) {
			return;
		}
		TextPaint paint = new TextPaint(mTextView.getPaint());
		float size = mMaxTextSize;
		float minSize = mMaxTextSize * MIN_TEXT_SIZE_SCALE;
		paint.setTextSize(size);
		while (size > minSize && paint.measureText(text, 0, text.length()) > width) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != mTextView.getTextSize()) {
			mTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
