package com.tortafen.navi.model;

/**
 * A vehicle of the route options, by its index in the vehicle list (0 car, 2 motorcycle).
 */
public class Vehicle {
	private final int mIndex;

	public Vehicle(int index) {
		mIndex = index;
	}

	public int getType() {
		return mIndex;
	}
}
