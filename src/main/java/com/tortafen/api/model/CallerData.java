package com.tortafen.api.model;

/**
 * A target another app hands over: its position, the engine to use, its name and its kind.
 */
public class CallerData {

	final double mLat;
	final double mLng;
	final int mEngineSelected;
	final String mTargetName;
	final int mType;

	public CallerData(double lat, double lng, int engineSelected, String targetName, int type) {
		mLat = lat;
		mLng = lng;
		mEngineSelected = engineSelected;
		mTargetName = targetName;
		mType = type;
	}

	public double getLat() {
		return mLat;
	}

	public double getLng() {
		return mLng;
	}

	public int getEngineSelected() {
		return mEngineSelected;
	}

	public String getTargetName() {
		return mTargetName;
	}

	public int getType() {
		return mType;
	}
}
