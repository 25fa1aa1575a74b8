/*
 * Wraps the engine's route plan result so callers can test for success and turn a failure into a
 * dialog title and message.
 */
package com.tortafen.navi;

import android.content.Context;

import com.tortafen.naviking3d.R;

/**
 * The engine's answer to a route plan: 0 for success, a negative code for each failure.
 */
public class RoutingPlanCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_NO_DESTINATION = -1;
	public static final int ERROR_TOO_CLOSE = -2;

	private final int mErrorCode;

	public RoutingPlanCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean isSuccess() {
		return mErrorCode == SUCCESS;
	}

	/**
	 * The title is the same for every code; only the message depends on it.
	 */
	public String getErrorTitle(Context context) {
		return context.getString(R.string.route_plan_fail_title);
	}

	public String getErrorText(Context context) {
		switch (mErrorCode) {
		case ERROR_NO_DESTINATION:
			return context.getString(R.string.route_plan_fail_no_destination);
		case ERROR_TOO_CLOSE:
			return context.getString(R.string.route_plan_fail_too_close);
		default:
			// Any other code, for example -5, is passed into the generic message so the user still
			// sees the number.
			return context.getString(R.string.route_plan_fail_unknown, mErrorCode);
		}
	}
}
