/*
 * Draws a round speed sign: a red disc, a white disc inside it and the speed text centred on top.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed limit of the road being driven: a red ring with the limit in black.
 */
public class FixedSpeedAlertView extends View {

	String mSpeed = "";
	final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FixedSpeedAlertView(Context context) {
		super(context);
	}

	public FixedSpeedAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stored for the next draw.
	 */
	public void updateDisplaySpeed(String speed) {
		// Nothing here asks for a redraw.
		mSpeed = speed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The sign fits the shorter side: a 100x80 view gives radius 40.
		float radius = Math.min(cx, cy);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(Color.WHITE);
		// The white disc at three quarters leaves a red ring a quarter of the radius wide, 10 px
		// for radius 40.
		canvas.drawCircle(cx, cy, radius * 0.75f, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(radius * 0.8f);
		// The baseline moves by half of ascent plus descent, which centres the text's height on
		// cy.
		canvas.drawText(mSpeed, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
