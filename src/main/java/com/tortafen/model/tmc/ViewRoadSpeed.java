package com.tortafen.model.tmc;

import org.json.JSONObject;

/**
 * The traffic speed the TMC service reports for one road.
 */
public class ViewRoadSpeed {

	int mRoadId;
	int mSpeed;

	/** From the service's item: "RoadID" and "Speed" in km/h. */
	public ViewRoadSpeed(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mSpeed = json.optInt("Speed");
	}

	public int getRoadId() {
		return mRoadId;
	}

	public int getSpeed() {
		return mSpeed;
	}
}
