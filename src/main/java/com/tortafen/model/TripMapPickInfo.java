package com.tortafen.model;

import kr.co.evvovo.engine.struct.MAP_PICK_INFO;

/**
 * The pick of the trip map screen, kept across rotation: the picked place and the index of the
 * highlighted POI in the list (-1 for a place picked on the map), with the day of the trip shown.
 */
public class TripMapPickInfo extends MAP_PICK_INFO {
	public int selectedPoiIndex;
	public int selectedDay;

	public TripMapPickInfo() {
		super.init();
		selectedPoiIndex = 0;
	}

	/** Copies the pick fields of a map pick; nothing in the list is highlighted. */
	public TripMapPickInfo(MAP_PICK_INFO mapPickInfo) {
		this.info_type = mapPickInfo.info_type;
		this.map_x = mapPickInfo.map_x;
		this.map_y = mapPickInfo.map_y;
		this.map_idx = mapPickInfo.map_idx;
		this.link_idx = mapPickInfo.link_idx;
		this.lat = mapPickInfo.lat;
		this.lon = mapPickInfo.lon;
		this.poi_idx = mapPickInfo.poi_idx;
		this.name = mapPickInfo.name;
		selectedPoiIndex = -1;
	}
}
