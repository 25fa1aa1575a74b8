package com.tortafen.model.webdata.response.kmpt;

import com.tortafen.model.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The roads of the travel-time service, in the server's order.
 */
public class GetKmptRoadResult extends WebResultAbstract {

	ArrayList<KmptRoad> mKmptRoadList;

	public GetKmptRoadResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mKmptRoadList = new ArrayList<KmptRoad>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item != null)
				mKmptRoadList.add(new KmptRoad(item));
		}
	}

	public ArrayList<KmptRoad> getKmptRoadList() {
		return mKmptRoadList;
	}

	/** Whether the road of this id, among the roads, names its ways positive and reverse. */
	public static boolean hasPositiveDirection(ArrayList<KmptRoad> roads, int roadId) {
		for (KmptRoad road : roads) {
			if (road.getRoadId() == roadId)
				return road.isPositiveWay();
		}
		return false;
	}
}
