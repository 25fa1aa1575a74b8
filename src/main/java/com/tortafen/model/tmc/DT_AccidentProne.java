package com.tortafen.model.tmc;

import org.json.JSONObject;

/**
 * An accident-prone spot on a road, as the TMC service reports it.
 */
public class DT_AccidentProne extends BaseEvent {

	int mRoadId;
	String mContent;

	/** From the service's item: "RoadID" and "Content", its warning text. */
	public DT_AccidentProne(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mContent = json.optString("Content");
	}

	public String getContent() {
		return mContent;
	}
}
