package com.tortafen.service;

import android.os.RemoteException;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The engine service's one-second tick. Each GPS fix sets the active count; each tick counts it
 * down, so it reaches 0 a few seconds after the fixes stop. While a client's handler is set, each
 * tick tells it to update, unless it is still busy with the previous tick.
 */
public class EngineTimer {
	private static final String TAG = "EngineTimer";
	static final long TICK_MS = 1000;

	private static int mIsActive = 0;
	private static boolean mIsNowTimeProc = false;
	private static EngineUpdateTimerCallback mTimerHandler;
	private static Timer mTimer;
	private static TimerTask mTimerTask;

	public static synchronized void setIsActive(int isActive) {
		mIsActive = isActive;
	}

	public static synchronized int getIsActive() {
		return mIsActive;
	}

	public static synchronized void setIsNowTimeProc(boolean isNowTimeProc) {
		mIsNowTimeProc = isNowTimeProc;
	}

	public static synchronized void setTimerHandler(EngineUpdateTimerCallback handler) {
		mTimerHandler = handler;
	}

	public static synchronized boolean isTimerHandlerNotNull() {
		return mTimerHandler != null;
	}

	public static synchronized void clearHandlerTimer() {
		mTimerHandler = null;
	}

	public static synchronized void createTimerTask() {
		if (mTimerTask != null)
			mTimerTask.cancel();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		};
	}

	public static synchronized void createTimer() {
		clearTimer();
		if (mTimerTask == null)
			createTimerTask();
		mTimer = new Timer("EngineTimer", true);
		mTimer.schedule(mTimerTask, TICK_MS, TICK_MS);
	}

	/**
	 * Starts the tick if it is not running, so fixes always get counted down.
	 */
	public static synchronized void checkEngineTimerIsActive() {
		if (mTimer == null) {
			createTimerTask();
			createTimer();
		}
	}

	public static synchronized void clearTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Stops the tick and drops its task.
	 */
	public static synchronized void cancleTimer() {
		clearTimer();
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	static void tick() {
		EngineUpdateTimerCallback handler;
		synchronized (EngineTimer.class) {
			if (mIsActive > 0)
				mIsActive--;
			if (mTimerHandler == null || mIsNowTimeProc)
				return;
			mIsNowTimeProc = true;
			handler = mTimerHandler;
		}
		try {
			handler.onTimerUpdate();
		} catch (RemoteException e) {
			Log.w(TAG, "client gone", e);
			clearHandlerTimer();
			setIsNowTimeProc(false);
		}
	}
}
