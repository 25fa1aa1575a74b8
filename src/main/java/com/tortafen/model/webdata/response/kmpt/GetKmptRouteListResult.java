package com.tortafen.model.webdata.response.kmpt;

import android.content.Context;
import android.location.Location;

import com.tortafen.model.RouteItem;
import com.tortafen.model.WebResultAbstract;
import com.tortafen.utility.assets.LocalDataHelper;

import java.io.IOException;
import java.util.ArrayList;

import model.KmptCameraItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sections of one travel-time road, in the server's order, each a {@link KmptCameraItem}.
 */
public class GetKmptRouteListResult extends WebResultAbstract {

	/**
	 * The bundled road info: the freeway roads ("output_datas", the freeway grids' list) and the
	 * urban roads ("UrbanRoads"), each with the sections ("Sections") shown until the server's are kept.
	 */
	static final String ASSET_DEFAULT_ROAD_INFO = "default_kmpt_road_info.json";

	ArrayList<RouteItem> mItems;

	public GetKmptRouteListResult(String jsonData) {
		super(jsonData);
	}

	GetKmptRouteListResult(JSONObject jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mItems = new ArrayList<RouteItem>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject node = _jsonResult.optJSONObject(i);
			if (node != null)
				mItems.add(new KmptCameraItem(node));
		}
	}

	/** The sections of both ways. */
	public ArrayList<RouteItem> getItems() {
		return mItems;
	}

	/** The bundled sections of the road, empty when the app bundles none for it. */
	public static ArrayList<RouteItem> createDefaultItems(Context context, int roadId) {
		try {
			JSONObject info = new JSONObject(LocalDataHelper.readStringFromAssert(context, ASSET_DEFAULT_ROAD_INFO));
			for (String list : new String[] {"output_datas", "UrbanRoads"}) {
				JSONArray roads = info.getJSONArray(list);
				for (int i = 0; i < roads.length(); i++) {
					JSONObject road = roads.getJSONObject(i);
					if (road.optInt("RoadId") == roadId && road.has("Sections"))
						return new GetKmptRouteListResult(new JSONObject().put("output_datas", road.getJSONArray("Sections"))).getItems();
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<RouteItem>();
	}

	/** The index, in getItems(), of the section nearest the position; 0 when there is none. */
	public int findNearestIndex(double lat, double lon) {
		int nearest = 0;
		float best = Float.MAX_VALUE;
		float[] distance = new float[1];
		for (int i = 0; i < mItems.size(); i++) {
			KmptCameraItem item = (KmptCameraItem) mItems.get(i);
			Location.distanceBetween(lat, lon, item.getLat(), item.getLon(), distance);
			if (distance[0] < best) {
				best = distance[0];
				nearest = i;
			}
		}
		return nearest;
	}

	/** The index, in getItems(), of the first section of this id; 0 when there is none. */
	public int indexOfSection(String sectionId) {
		for (int i = 0; i < mItems.size(); i++) {
			if (((KmptCameraItem) mItems.get(i)).getSectionId().equals(sectionId))
				return i;
		}
		return 0;
	}
}
