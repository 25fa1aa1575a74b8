package com.tortafen.utility.draw;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measuring for views that draw their own text.
 */
public class PaintTools {

	/**
	 * Height in pixels of the bounds of text drawn with paint.
	 */
	public static int getTextHeight(Paint paint, String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	/**
	 * Largest text size (not below minSize, below maxWidth) at which text is no wider than maxWidth.
	 */
	public static int getAutoTextSize(String text, int maxWidth, int minSize) {
		Paint paint = new Paint();
		int size = minSize;
		paint.setTextSize(size + 1);
		while (size < maxWidth && paint.measureText(text) <= maxWidth) {
			size++;
			paint.setTextSize(size + 1);
		}
		return size;
	}
}
