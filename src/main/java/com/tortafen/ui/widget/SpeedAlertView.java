package com.tortafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed camera ahead: its speed limit in a red ring, or the icon of its camera type, over
 * the distance to it.
 */
public class SpeedAlertView extends View {

	String mDistance = "";
	String mSpeed = "";
	int mIconResId = 0;
	final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpeedAlertView(Context context) {
		super(context);
	}

	public SpeedAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateDistance(String distance) {
		mDistance = distance;
	}

	/**
	 * Shows the limit instead of the icon from the next draw.
	 */
	public void updateDisplaySpeed(String speed) {
		mSpeed = speed;
		mIconResId = 0;
	}

	/**
	 * Shows the camera-type icon instead of the limit from the next draw.
	 */
	public void updateDisplayModeByIcon(int iconResId) {
		mIconResId = iconResId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int signSize = Math.min(width, getHeight() * 3 / 4);
		float cx = width / 2f;
		float cy = signSize / 2f;
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (mIconResId != 0) {
			Drawable icon = getContext().getResources().getDrawable(mIconResId);
			icon.setBounds((int) (cx - cy), 0, (int) (cx + cy), signSize);
			icon.draw(canvas);
		} else {
			mPaint.setColor(Color.RED);
			canvas.drawCircle(cx, cy, cy, mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, cy * 0.75f, mPaint);
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(cy * 0.8f);
			canvas.drawText(mSpeed, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize((getHeight() - signSize) * 0.8f);
		canvas.drawText(mDistance, cx, getHeight() - mPaint.descent(), mPaint);
	}
}
