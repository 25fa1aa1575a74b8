/*
 * Makes a layout draggable after a long press and turns a slow release into a panel launch. Every
 * touch first goes to a GestureDetectorCompat, whose callbacks track progress in longPressState
 * and call performLongClick, which reaches onLongClick and sets dragging. dispatchTouchEvent then
 * records the down point and time, moves the view inside the setBounds box while dragging, and on
 * release either passes a tap under 200 ms to the children or opens the panel and unpresses the
 * views from setPressedViews. setBounds and setPressedViews need to be called before the user
 * touches it.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.naviking3d.R;

import common.ActionPanels;

import java.util.Calendar;

public class FloatingLinearLayout extends LinearLayout implements View.OnLongClickListener {

    private boolean dragging = false;
    private int boundWidth;
    private int boundHeight;
    private int posX, posY;
    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    private long lastTouchTime;
    private Animation shakeAnimation;
    private ImageView firstButton, secondButton;

    private androidx.core.view.GestureDetectorCompat gestureDetector;
    /**
     * 0 idle, 1 after onDown, 2 after onShowPress; onScroll may start a drag only in state 2.
     */
    private int longPressState = 0;
    private Context context;

    final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            common.GestureTrace.trace();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            common.GestureTrace.trace();
            longPressState = 2;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            common.GestureTrace.trace();
            // The detector drops its pending long press once the finger moves, so a scroll after
            // show-press and more than 500 ms after DOWN starts the drag here; resetting to 0
            // stops later scrolls from repeating it.
            if (longPressState == 2 && isLongPress(lastTouchTime)) {
                performLongClick();
                longPressState = 0;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            common.GestureTrace.trace();
            performLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            common.GestureTrace.trace();
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            common.GestureTrace.trace();
            longPressState = 1;
            return false;
        }
    };

    public FloatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        this.context = context;
        // Self-registration makes performLongClick from the gesture callbacks land in onLongClick.
        setOnLongClickListener(this);
        gestureDetector = new androidx.core.view.GestureDetectorCompat(context, gestureListener);
    }

    public boolean isQuickTap(long lastTouchTime) {
        long now = Calendar.getInstance().getTimeInMillis();
        long diff = now - lastTouchTime;
        return diff < 200;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the switch, so onDown has already set longPressState
        // to 1 when ACTION_DOWN is handled.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = ev.getX(0);
                touchOffsetY = ev.getY(0);
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                // DOWN and CANCEL are always forwarded to children; MOVE never is, and UP only on a quick
                // tap.
                super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Raw position minus the grab point inside the view, then clamped: with
                    // boundWidth 1080, width 200, raw X 1000 and offset 50, posX is 950, and 950 +
                    // 200 > 1080 gives 880.
                    posX = (int) (ev.getRawX() - touchOffsetX);
                    posY = (int) (ev.getRawY() - touchOffsetY);
                    if (posX < 0)
                        posX = 0;
                    if (posY < 0)
                        posY = 0;
                    if (posX + getWidth() > boundWidth)
                        posX = boundWidth - getWidth();
                    if (posY + getHeight() > boundHeight)
                        posY = boundHeight - getHeight();
                    setX(posX);
                    setY(posY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                longPressState = 0;
                dragging = false;
                super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                longPressState = 0;
                dragging = false;
                // Measured from the stored DOWN time: a release within 200 ms goes to the children
                // and returns false; any slower release, including the end of a drag, opens the
                // panel.
                if (isQuickTap(lastTouchTime)) {
                    super.dispatchTouchEvent(ev);
                    return false;
                } else {
                    showPopupMenu();
                    // Dereferences the fields set by setPressedViews, which start null.
                    clearPressedState();
                }

                break;
        }
        return true;
    }

    public boolean isLongPress(long lastTouchTime) {
        long now = Calendar.getInstance().getTimeInMillis();
        long diff = now - lastTouchTime;
        return diff > 500;
    }

    @Override
    public boolean onLongClick(View v) {
        dragging = true;
        return true;
    }

    public void clearPressedState() {
        firstButton.setPressed(false);
        secondButton.setPressed(false);
    }

    public void showPopupMenu() {
        float[] offsets = new float[]{getX(), getY()};
        int orientation = getResources().getConfiguration().orientation;
        // start the popup menu here
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionPanels.PanelLauncher.launch(context, 0, offsets[0],
                    offsets[1]);
        } else {
            ActionPanels.PanelLauncher.launch(context, 1, offsets[0],
                    offsets[1]);
        }
    }

    public void setPressedViews(ImageView 第一個按鈕, ImageView secondButton) {
        firstButton = 第一個按鈕;
        this.secondButton = secondButton;
    }

    public void setBounds(int boundWidth, int boundHeight) {
        // Right and bottom limits for drag clamping; both start at 0.
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Plays the shake animation once after inflation from XML.
        startAnimation(shakeAnimation);
    }
}
