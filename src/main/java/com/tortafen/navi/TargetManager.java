package com.tortafen.navi;

import com.tortafen.model.TargetPoint;

/**
 * The mid point and destination of one guidance (navigation or simulation).
 */
public class TargetManager {
	private TargetPoint mMid1Position;
	private TargetPoint mDestPosition;

	public TargetPoint getMid1Position() {
		return mMid1Position;
	}

	public void setMid1Position(TargetPoint position) {
		mMid1Position = position;
	}

	public TargetPoint getDestPosition() {
		return mDestPosition;
	}

	public void setDestPosition(TargetPoint position) {
		mDestPosition = position;
	}

	public void clearAllPosition() {
		mMid1Position = null;
		mDestPosition = null;
	}

	/**
	 * Same map position; two nulls are not equal.
	 */
	public static boolean isEqualTargetPoints(TargetPoint a, TargetPoint b) {
		if (a == null || b == null)
			return false;
		return a.getEvvovoX() == b.getEvvovoX() && a.getEvvovoY() == b.getEvvovoY();
	}
}
