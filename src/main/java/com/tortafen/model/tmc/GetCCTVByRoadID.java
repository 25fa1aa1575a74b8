package com.tortafen.model.tmc;

import org.json.JSONObject;

/**
 * A traffic camera on a road, as the TMC service lists it.
 */
public class GetCCTVByRoadID {

	int mRoadId;
	String mCameraId;

	/** From the service's item: "RoadID" and "CameraID". */
	public GetCCTVByRoadID(JSONObject json) {
		mRoadId = json.optInt("RoadID");
		mCameraId = json.optString("CameraID");
	}

	public int getRoadId() {
		return mRoadId;
	}

	public String getCameraId() {
		return mCameraId;
	}
}
