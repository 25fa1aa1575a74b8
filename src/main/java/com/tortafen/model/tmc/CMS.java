package com.tortafen.model.tmc;

import com.tortafen.model.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All the TMC service knows about a set of roads: speeds, cameras, accident-prone spots, city
 * road-sign messages and city events. Each item names its kind in "Type" (Speed, CCTV,
 * AccidentProne, CityCMS, CityEvent) and its road in "RoadID"; the maps are keyed by road id.
 */
public class CMS extends WebResultAbstract {

	HashMap<Integer, ViewRoadSpeed> mRoadSpeed;
	ArrayList<GetCCTVByRoadID> mCCTV;
	HashMap<Integer, DT_AccidentProne> mAccidentProne;
	HashMap<Integer, DT_CityCMS> mCityCMS;
	HashMap<Integer, DT_CityEvent> mCityEvent;

	public CMS(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mRoadSpeed = new HashMap<Integer, ViewRoadSpeed>();
		mCCTV = new ArrayList<GetCCTVByRoadID>();
		mAccidentProne = new HashMap<Integer, DT_AccidentProne>();
		mCityCMS = new HashMap<Integer, DT_CityCMS>();
		mCityEvent = new HashMap<Integer, DT_CityEvent>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item == null)
				continue;
			int roadId = item.optInt("RoadID");
			String type = item.optString("Type");
			if ("Speed".equals(type))
				mRoadSpeed.put(roadId, new ViewRoadSpeed(item));
			else if ("CCTV".equals(type))
				mCCTV.add(new GetCCTVByRoadID(item));
			else if ("AccidentProne".equals(type))
				mAccidentProne.put(roadId, new DT_AccidentProne(item));
			else if ("CityCMS".equals(type))
				mCityCMS.put(roadId, new DT_CityCMS(item));
			else if ("CityEvent".equals(type))
				mCityEvent.put(roadId, new DT_CityEvent(item));
		}
	}

	public HashMap<Integer, ViewRoadSpeed> getRoadSpeed() {
		return mRoadSpeed;
	}

	public ArrayList<GetCCTVByRoadID> getCCTVByRoadId() {
		return mCCTV;
	}

	public HashMap<Integer, DT_AccidentProne> getAccidentProne() {
		return mAccidentProne;
	}

	public HashMap<Integer, DT_CityCMS> getCityCMS() {
		return mCityCMS;
	}

	public HashMap<Integer, DT_CityEvent> getCityEvent() {
		return mCityEvent;
	}
}
