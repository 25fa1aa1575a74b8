package com.tortafen.model.tmc;

import org.json.JSONObject;

/**
 * A city traffic event (works, accident, closure) on a road, as the TMC service reports it.
 */
public class DT_CityEvent extends BaseEvent {

	int mRoadId;
	String mContent;

	/** From the service's item: "RoadID" and "Content", its description. */
	public DT_CityEvent(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mContent = json.optString("Content");
	}

	public int getRoadID() {
		return mRoadId;
	}

	public String getContent() {
		return mContent;
	}
}
