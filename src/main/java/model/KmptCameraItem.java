package model;

import com.tortafen.model.RouteItem;

import org.json.JSONObject;

/**
 * A section of a travel-time road, as the server gives it: its way ("Direction", 1 positive, 2
 * reverse), name, kind, distance from the road's start in metres, position, the node of its cameras
 * ("NodeId", 0 when none) and its id ("SectionId"). A junction also names the road it leads onto
 * ("LinkRoadId", "LinkRoadName"), where the same section id marks the junction.
 */
public class KmptCameraItem extends RouteItem {

	final int mDirection;
	final int mNodeId;
	final double mLat;
	final double mLon;
	final String mSectionId;
	final int mRouteId;
	final String mName;

	public KmptCameraItem(JSONObject node) {
		setRoadId(node.optInt("RoadId"));
		setRoadName(node.optString("Name"));
		setTurnResIdByKind(node.optInt("Kind", -1));
		setDistance(node.optInt("Distance"));
		mDirection = node.optInt("Direction");
		mNodeId = node.optInt("NodeId");
		mLat = node.optDouble("Lat");
		mLon = node.optDouble("Lon");
		mSectionId = node.optString("SectionId");
		mRouteId = node.optInt("LinkRoadId");
		mName = node.optString("LinkRoadName");
	}

	public int getDirection() {
		return mDirection;
	}

	public int getNodeId() {
		return mNodeId;
	}

	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}

	public String getSectionId() {
		return mSectionId;
	}

	/** The road this section leads onto, 0 when it leads onto none. */
	public int getRouteId() {
		return mRouteId;
	}

	/** The name of the road this section leads onto. */
	public String getName() {
		return mName;
	}
}
