package com.tortafen.model.webdata.response.kmpt;

import android.location.Location;

import com.tortafen.model.RouteItem;
import com.tortafen.model.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sections of one travel-time road, in the server's order: per node its way ("Direction", 1
 * positive, 2 reverse), name, kind (junction, system junction, rest area), distance from the
 * road's start in metres, position and the node of its cameras ("NodeId", none when absent).
 */
public class GetKmptRouteListResult extends WebResultAbstract {

	public static final int DIRECTION_TWO_WAY = 0;
	public static final int DIRECTION_POSITIVE = 1;
	public static final int DIRECTION_REVERSE = 2;

	ArrayList<RouteItem> mItems;
	ArrayList<double[]> mPositions;
	ArrayList<Integer> mDirections;
	/** The node of each section whose cameras the camera viewer shows, 0 when it has none. */
	ArrayList<Integer> mCameraNodeIds;

	public GetKmptRouteListResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mItems = new ArrayList<RouteItem>();
		mPositions = new ArrayList<double[]>();
		mDirections = new ArrayList<Integer>();
		mCameraNodeIds = new ArrayList<Integer>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject node = _jsonResult.optJSONObject(i);
			if (node == null)
				continue;
			RouteItem item = new RouteItem();
			item.setRoadId(node.optInt("RoadId"));
			item.setRoadName(node.optString("Name"));
			item.setTurnResIdByKind(node.optInt("Kind", -1));
			item.setDistance(node.optInt("Distance"));
			mItems.add(item);
			mPositions.add(new double[] { node.optDouble("Lat"), node.optDouble("Lon") });
			mDirections.add(node.optInt("Direction"));
			mCameraNodeIds.add(node.optInt("NodeId"));
		}
	}

	/** The sections of one way, or of both (DIRECTION_TWO_WAY). */
	public ArrayList<RouteItem> getRouteItems(int direction) {
		ArrayList<RouteItem> items = new ArrayList<RouteItem>();
		for (int i = 0; i < mItems.size(); i++) {
			if (direction == DIRECTION_TWO_WAY || mDirections.get(i) == direction)
				items.add(mItems.get(i));
		}
		return items;
	}

	/** The camera node of the section at this index of getRouteItems(direction), 0 when none. */
	public int getCameraNodeId(int direction, int index) {
		for (int i = 0; i < mItems.size(); i++) {
			if (direction == DIRECTION_TWO_WAY || mDirections.get(i) == direction) {
				if (index-- == 0)
					return mCameraNodeIds.get(i);
			}
		}
		return 0;
	}

	/**
	 * The index, in getRouteItems(direction), of the section nearest the position; 0 when there is
	 * none.
	 */
	public int findNearestIndex(int direction, double lat, double lon) {
		int nearest = 0;
		int index = 0;
		float best = Float.MAX_VALUE;
		float[] distance = new float[1];
		for (int i = 0; i < mItems.size(); i++) {
			if (direction != DIRECTION_TWO_WAY && mDirections.get(i) != direction)
				continue;
			Location.distanceBetween(lat, lon, mPositions.get(i)[0], mPositions.get(i)[1], distance);
			if (distance[0] < best) {
				best = distance[0];
				nearest = index;
			}
			index++;
		}
		return nearest;
	}
}
