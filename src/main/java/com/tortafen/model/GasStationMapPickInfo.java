/*
 * Extends the engine's MAP_PICK_INFO with gas station business and service text and a selected POI
 * index.
 */
package com.tortafen.model;

import kr.co.evvovo.engine.struct.MAP_PICK_INFO;

public class GasStationMapPickInfo extends MAP_PICK_INFO {
	public String businessInfo;
	public String serviceInfo;
	public int selectedPoiIndex;

	public GasStationMapPickInfo() {
		super.init();
		selectedPoiIndex = 0;
	}

	/**
	 * Copies the pick fields, not businessInfo or serviceInfo, which stay null. The index starts
	 * at -1 here, but at 0 after super.init() in the no-argument constructor.
	 */
	public GasStationMapPickInfo(MAP_PICK_INFO mpaPickInfo) {
		this.info_type = mpaPickInfo.info_type;
		this.map_x = mpaPickInfo.map_x;
		this.map_y = mpaPickInfo.map_y;
		this.map_idx = mpaPickInfo.map_idx;
		this.link_idx = mpaPickInfo.link_idx;
		this.lat = mpaPickInfo.lat;
		this.lon = mpaPickInfo.lon;
		this.info_type = mpaPickInfo.info_type;
		this.poi_idx = mpaPickInfo.poi_idx;
		this.name = mpaPickInfo.name;
		
		selectedPoiIndex = -1;
	}
	
}
