/*
 * Drives a demo playback bar. Its pause, slow, fast and stop buttons and its seek bar forward
 * events to a DemoBarListener, while the hide and show buttons slide the bar in and out here
 * without involving the listener. The paused and started flags live in the static DemoState, so
 * every instance shares them and they outlive any one widget. A pause click toggles the paused
 * flag and redraws the button icon from it. setDisplayMode either restores the remembered shown or
 * hidden layout from demoTranslated, or hides the controls and clears both flags.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortafen.naviking3d.R;

/**
 * Handles demo playback bar.
 * Reacts to various events from user, and hands over actual demo playback to {@link DemoBarListener}.
 */
public class DemoBarWidget extends ConstraintLayout {

    /**
     * Handles various events from demo bar and communicates to outer class.
     */
    public interface DemoBarListener {
        void onFastClicked();

        /**
         * Called before the widget flips the shared paused flag, so during this call
         * DemoState.isPaused still reports the state from before the click.
         */
        void onPauseClicked();

        void onSlowClicked();

        void onStopClicked();

        /**
         * Receives every SeekBar change, including those caused by setProgressRange, where
         * fromUser is false.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * Convenience class for storing demo playback state.
     */
    public static class DemoState {
        /**
         * Static, so one paused/started pair is shared by all widgets in the process; reset, and
         * setDisplayMode with any mode other than 1, clear both.
         */
        private static boolean paused = false;
        private static boolean started = false;

        static boolean isPaused() {
            return paused;
        }

        static void setStarted(boolean started) {
            DemoState.started = started;
        }

        static void setPaused(boolean paused) {
            DemoState.paused = paused;
        }

        public static boolean isStarted() {
            return started;
        }

        /**
         * Public read of the same field isPaused returns.
         */
        public static boolean isPausedFlag() {
            return paused;
        }

        public static void reset() {
            paused = false;
            started = false;
        }

        public static void setStartedFlag(boolean started) {
            DemoState.started = started;
        }
    }

    /**
     * Stays null until setDemoBarInterface; every handler except hide and show returns early while
     * it is null, so pause does not toggle the flag either.
     */
    private DemoBarListener listener;

    private ConstraintLayout controlLayout;
    private ImageView pauseButton;

    private ImageView showButton;
    private ImageView hideButton;
    private ImageView slowButton;
    private ImageView stopButton;
    private ImageView fastButton;
    private SeekBar seekBar;

    // Hide or show state of the whole widget
    private boolean demoTranslated;

    private int getResLayout() {
        return R.layout.map_group_demo_control;
    }

    /**
     * Only the two-argument constructor exists; init runs inside it, so all child views are found
     * once construction returns.
     */
    public DemoBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void findViews() {
        hideButton = findViewById(R.id.imageButtonHideDemo);
        controlLayout = findViewById(R.id.main_control);

        showButton = findViewById(R.id.imageButtonShowDemo);
        pauseButton = findViewById(R.id.imageButtonDemoPause);
        slowButton = findViewById(R.id.imageButtonDemoSlow);
        stopButton = findViewById(R.id.imageButtonDemoStop);
        fastButton = findViewById(R.id.imageButtonDemoFast);
        seekBar = findViewById(R.id.seekBarDemo);
    }

    private void init() {
        // Order matters: findViews needs the inflated children, and setListeners dereferences the
        // fields findViews assigns, so reordering throws a NullPointerException.
        inflate(getContext(), getResLayout(), this);
        findViews();
        setListeners();
    }

    private void setListeners() {
        hideButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                animateHide();
            }
        });
        showButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                animateShow();
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                // The listener hears the click first, then paused is toggled, started cleared and
                // the icon redrawn; e.g. paused false becomes true and the button shows the play
                // drawable.
                listener.onPauseClicked();
                DemoState.setPaused(!DemoState.isPaused());
                DemoState.setStarted(false);
                updatePlayPauseIcon();
            }
        });
        fastButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onFastClicked();
            }
        });
        stopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onStopClicked();
            }
        });
        slowButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onSlowClicked();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }

                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            // Touch start and stop are not forwarded; the listener only sees progress values.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Hides the demo bar widget.
     */
    private void animateHide() {
        // The state flip and visibility changes wait for the animation to end, so
        // getDemoTranslated stays false while the bar is still sliding out.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.trans_right);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
                clearAnimation();
                demoTranslated = true;
                controlLayout.setVisibility(View.GONE);

                hideButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        startAnimation(animation);
    }

    /**
     * Shows the demo bar widget.
     */
    private void animateShow() {
        // Mirrors animateHide but acts early: the views become visible in onAnimationStart so they
        // are drawn during the slide, and demoTranslated is cleared right after startAnimation
        // rather than at the end.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.trans_left);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                showButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
            }
        });
        startAnimation(animation);
        demoTranslated = false;
    }

    /**
     * The icon shows the next action: the play drawable while paused, the pause drawable
     * otherwise.
     */
    private void updatePlayPauseIcon() {
        if (DemoState.isPaused()) {
            pauseButton.setBackgroundResource(R.drawable.xml_btn_demo_play);
        } else {
            pauseButton.setBackgroundResource(R.drawable.xml_btn_demo_pause);
        }
    }

    public boolean getDemoTranslated() {
        return demoTranslated;
    }

    public SeekBar getProgress() {
        return seekBar;
    }

    /**
     * Sets hide and show state of the whole widget.
     *
     * @param demoTranslated {@code true} if demo bar is invisible (hidden), false otherwise.
     */
    public void setDemoTranslated(boolean demoTranslated) {
        // Only records the flag; the views change on the next setDisplayMode(1).
        this.demoTranslated = demoTranslated;
    }

    /**
     * Sets display mode.
     *
     * @param mode 1 to show the controls according to the hide state,
     *             anything else to hide them and clear the demo state.
     */
    public void setDisplayMode(int mode) {
        // Mode 1 re-applies the remembered hide state without animation; with demoTranslated true,
        // the controls are GONE and only the show button is visible.
        if (mode == 1) {
            if (demoTranslated) {
                controlLayout.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.VISIBLE);
            }

            updatePlayPauseIcon();
        } else {
            // Only the control layout is hidden here; the show and hide buttons keep their current
            // visibility.
            controlLayout.setVisibility(View.GONE);

            DemoState.setPaused(false);
            DemoState.setStarted(false);
        }
    }

    /**
     * Sets the range for progress bar.
     *
     * @param max      The maximum value for the progress bar range.
     * @param progress The progress value.
     */
    public void setProgressRange(int max, int progress) {
        // Max is set first because SeekBar clamps progress to the current max: going from max 100
        // to max 500 with progress 300 would otherwise leave 100.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    /**
     * Sets reference to {@link DemoBarListener}.
     *
     * @param listener {@link DemoBarListener} for handling demo playback of the demo bar events.
     */
    public void setDemoBarInterface(DemoBarListener listener) {
        this.listener = listener;
    }
}
