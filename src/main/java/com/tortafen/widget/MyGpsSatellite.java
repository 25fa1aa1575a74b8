/*
 * Holds one satellite's prn, signal-to-noise, elevation, azimuth and used-in-fix flag, either
 * given directly or copied from a platform GpsSatellite when constructed. Only prn and the
 * used-in-fix flag can change afterwards, through the reset methods.
 */
package com.tortafen.widget;

import android.location.GpsSatellite;

@SuppressWarnings("unused")
public class MyGpsSatellite {
	private float mSnr;
	private float mElevation;
	private float mAzimuth;
	private int mPrn;
	private boolean mUsedInFix;

	public MyGpsSatellite(int _Prn, float _Snr, float _Elevation,
			float _Azimuth, boolean _UsedInFix) {
		mPrn = _Prn;
		mSnr = _Snr;
		mElevation = _Elevation;
		mAzimuth = _Azimuth;
		mUsedInFix = _UsedInFix;

	}

	/**
	 * Values are copied once as primitives, so later readings of gpsSatellite do not reach this
	 * object.
	 */
	public MyGpsSatellite(GpsSatellite gpsSatellite) {
		mPrn = gpsSatellite.getPrn();
		mSnr = gpsSatellite.getSnr();
		mElevation = gpsSatellite.getElevation();
		mAzimuth = gpsSatellite.getAzimuth();
		mUsedInFix = gpsSatellite.usedInFix();
	}

	public int getPrn() {
		return mPrn;
	}
	
	public void resetPrn(int prn){
		mPrn = prn;
	}
	
	public void resetUsedInFix(boolean usedInFix){
		mUsedInFix = usedInFix;
	}

	public float getSnr() {
		return mSnr;
	}

	public float getElevation() {
		return mElevation;
	}

	public float getAzimuth() {
		return mAzimuth;
	}

	public boolean usedInFix() {
		return mUsedInFix;
	}

	/**
	 * Produces a single line with all five fields, e.g. "mPrn:5,mSnr:30.0,..." for debugging.
	 */
	public String toString() {
		return "mPrn:" + mPrn + ",mSnr:" + mSnr + ",mElevation:" + mElevation
				+ ",mAzimuth:" + mAzimuth + ",mUsedInFix:" + mUsedInFix;
	}
}
