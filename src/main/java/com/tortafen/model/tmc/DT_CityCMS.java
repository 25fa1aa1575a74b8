package com.tortafen.model.tmc;

import org.json.JSONObject;

/**
 * A message of a city's changeable road sign (CMS) on a road, as the TMC service reports it.
 */
public class DT_CityCMS extends BaseEvent {

	int mRoadId;
	String mContent;

	/** From the service's item: "RoadID" and "Content", the sign's text. */
	public DT_CityCMS(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mContent = json.optString("Content");
	}

	public String getContent() {
		return mContent;
	}
}
