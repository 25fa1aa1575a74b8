/*
 * Draws a speed-limit sign: a red disc, a white disc inside it and the limit text centred in
 * black. Its size is set from the view's measured width on each draw.
 * updateLimitSpeedThenInvalidate changes the text and asks for a redraw. Helper alternates the
 * view between visible and invisible on each call, to make it blink.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tortafen.utility.draw.PaintTools;

public class LargeSpeedAlertView extends View {

    /**
     * -1 marks a text size not yet computed; getSpeedTextSize replaces it on the first draw.
     */
    int mSpeedTextSize = -1;
    String mLimitSpeed = "";

    Paint mPaint = new Paint();

    public LargeSpeedAlertView(Context context) {
        super(context);
        init();
    }

    public LargeSpeedAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LargeSpeedAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Draws the whole view at 80% opacity.
        super.setAlpha(0.8f);
        mPaint.setStrokeWidth(2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        mPaint.setTextSize(getSpeedTextSize(getMeasuredWidth()));

        final int CIRCLE_CENTER_X = getMeasuredWidth() / 2;
        final int CIRCLE_CENTER_Y = getMeasuredHeight() / 2;
        final int CIRCLE_RED_RADIUS = CIRCLE_CENTER_X;
        // The white disc has 75% of the red radius, so a ring of red remains. For a width of 200:
        // centre x 100, red radius 100, white radius 75, which leaves a 25-pixel ring.
        final int CIRCLE_WHITE_RADIUS = (int) ((float) CIRCLE_CENTER_X * 0.75f);

        mPaint.setColor(Color.RED);
        drawCircle(canvas, mPaint, CIRCLE_CENTER_X,
                CIRCLE_CENTER_Y, CIRCLE_RED_RADIUS);

        mPaint.setColor(Color.WHITE);
        drawCircle(canvas, mPaint, CIRCLE_CENTER_X,
                CIRCLE_CENTER_Y, CIRCLE_WHITE_RADIUS);

        mPaint.setColor(Color.BLACK);
        drawSpeed(canvas, mPaint, mLimitSpeed, CIRCLE_CENTER_X,
                CIRCLE_CENTER_Y);
    }

    void drawCircle(Canvas canvas, Paint paint, int CIRCLE_CENTER_X,
                    int CIRCLE_CENTER_Y, int radius) {
        canvas.drawCircle(CIRCLE_CENTER_X, CIRCLE_CENTER_Y, radius, paint);
    }

    void drawSpeed(Canvas canvas, Paint paint, String textToDraw, int CIRCLE_CENTER_X,
                   int CIRCLE_CENTER_Y) {

        int textHeight = PaintTools.getTextHeight(paint, textToDraw);
        canvas.drawText(textToDraw, CIRCLE_CENTER_X,
                CIRCLE_CENTER_Y + textHeight / 2, paint);
    }

    /**
     * Sizes the text so that "999" fits in MAX_WIDTH, then caches the result. Later calls return
     * the cached size and ignore their width, even if the view has been resized.
     */
    int getSpeedTextSize(final int MAX_WIDTH) {
        if (mSpeedTextSize == -1)
            mSpeedTextSize = PaintTools.getAutoTextSize("999", MAX_WIDTH, 8);
        return mSpeedTextSize;
    }

    public void updateLimitSpeedThenInvalidate(String speed) {
        mLimitSpeed = speed;
        invalidate();
    }

    public static class Helper {
        /**
         * Static, so one flag is shared by every view passed in. Each call flips it, and views
         * passed on back-to-back calls end up in opposite states.
         */
        static boolean needTwinkling;

        public static void twinklingOverSpeedViewIfAllow(LargeSpeedAlertView speedView) {
            needTwinkling = !needTwinkling;
            if (needTwinkling)
                speedView.setVisibility(View.VISIBLE);
            else
                speedView.setVisibility(View.INVISIBLE);
        }
    }
}
