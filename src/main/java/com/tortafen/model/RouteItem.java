/*
 * Extends the engine's route item with traffic data for one stretch of a planned route. It holds a
 * length-weighted average speed built up piece by piece, the speed weight and kind of the
 * following road, a camera URL, and the span of raw list indexes the item covers. It can also hold
 * optional accident, city message, city event and camera list records. The inherited turn image,
 * distance, part index, road id, position and next road name are read and written through
 * overridden accessors. setRoadNameByGuideInfo turns engine guide info into a display name by
 * asking the navigation target manager first and the simulation target manager second.
 */
package com.tortafen.model;

import android.content.Context;

import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.navi.NaviEngine;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;
import kr.co.evvovo.engine.struct.ROUTE_ITEM;

//TMC solution,自訂一個Class route item
public class RouteItem extends ROUTE_ITEM implements Cloneable {

	/**
	 * Empty until setCCTVUrl is called; the camera factory is the one path here that fills it
	 * together with a road id.
	 */
	String mCameraUrl = "";
	int mKwtRoadKind = -1;
	/**
	 * Running sum of speed times length over each accepted piece; it stays -1 until the first
	 * accepted piece, which resets it and the total length to 0 together.
	 */
	double mTmcRoadWeigth = -1;
	/**
	 * Sum of the lengths added alongside the speed sum; the average is only defined once both have
	 * left -1.
	 */
	double mTotalRoadLength = -1;
	/**
	 * Written only by setNextTmcSpeedWeight, together with the road kind below; -1 means it was
	 * never given.
	 */
	double mTmcNextRoadResultWeigth = -1;
	int mTmcNextRoadKindId = -1;
	private DT_AccidentProne mAccidentProne;
	private DT_CityCMS mCityCms;
	private DT_CityEvent mCityEvent;
	private ArrayList<GetCCTVByRoadID> mCCTVLists; 
	/**
	 * Start and end of the index span this item covers in a raw list; both stay 0 until
	 * setRawRange and appear in toString.
	 */
	private int mRawListIdxOfStart = 0;
	private int mRawListIdxOfEnd = 0;
	
	@Override
	public RouteItem clone() throws CloneNotSupportedException {
		// The cast relies on super.clone returning an object of this runtime class; this method
		// itself copies nothing, so the event records and camera list stay the same objects in
		// both items.
		return (RouteItem) super.clone();
	}

	public void setCCTVUrl(String mUrl) {
		mCameraUrl = mUrl;

	}

	public String getCCTVUrl() {
		return mCameraUrl;
	}

	@Override
	public void setTurnResId(int turnResId) {

		this.image_id = turnResId;

	}

	@Override
	public void setTurnResIdByKind(int kind) {

		// Kind 0 gives the plain junction arrow, 1 the system junction arrow, and 2 and 3 both
		// give the rest-area arrow; any other kind leaves image_id as it was.
		switch (kind) {

		case 0:
			this.image_id = R.drawable.arrow_hi_junction;
			break;
		case 1:
			this.image_id = R.drawable.arrow_hi_junction_system;
			break;
		case 2:
			this.image_id = R.drawable.arrow_hi_rest;
			break;
		case 3:
			this.image_id = R.drawable.arrow_hi_rest;
			break;

		}

	}

	@Override
	public void setDistance(int nearCrossDist) {
		this.dist_from_start = nearCrossDist;

	}

	@Override
	public void setPartIdx(int partIdx) {
		this.part_idx = partIdx;

	}

	public void setRoadNameByGuideInfo(Context ctx, int sndInfoCode,
			RG_GUIDE_INFO routeGuideInfo) {

		// Code 8 names the destination and code 7 the mid point, each looked up in the live target
		// manager, then the simulation one, then a fixed string; any other code keeps the name
		// already in routeGuideInfo.
		if (sndInfoCode == 8) {
			// 目的地
			if (NaviEngine.getNaviTargetManger().getDestPosition() != null) {
				routeGuideInfo.rname = NaviEngine.getNaviTargetManger()
						.getDestPosition().mTargetName;
			} else if (NaviEngine.getSimulatetargetManager().getDestPosition() != null) {
				routeGuideInfo.rname = NaviEngine.getSimulatetargetManager()
						.getDestPosition().mTargetName;
			} else {
				routeGuideInfo.rname = ctx
						.getString(R.string.route_item_destination);
			}
		}

		if (sndInfoCode == 7) {
			// 中途點
			if (NaviEngine.getNaviTargetManger().getMid1Position() != null) {
				routeGuideInfo.rname = NaviEngine.getNaviTargetManger()
						.getMid1Position().mTargetName;
			} else if (NaviEngine.getSimulatetargetManager().getMid1Position() != null) {
				routeGuideInfo.rname = NaviEngine.getSimulatetargetManager()
						.getMid1Position().mTargetName;
			} else {
				routeGuideInfo.rname = ctx
						.getString(R.string.route_item_mid_point);
			}
		}

		// Runs after both branches, so a null or empty target name or engine name falls back to
		// the ordinary-road string; routeGuideInfo is changed in place as well as copied into this
		// item.
		if (routeGuideInfo.rname == null || routeGuideInfo.rname.length() == 0)
			routeGuideInfo.rname = ctx
					.getString(R.string.route_item_normal_road);

		this.next_road_name = routeGuideInfo.rname;

	}

	@Override
	public void setRoadId(int roadId) {
		this.road_id = roadId;
	}

	@Override
	public int getRoadId() {
		return this.road_id;
	}

	@Override
	public int getTurnResId() {

		return this.image_id;
	}

	@Override
	public int getDistance() {
		return this.dist_from_start;

	}

	@Override
	public CharSequence getRoadName() {

		return this.next_road_name;
	}

	@Override
	public void setRoadName(String roadName) {

		this.next_road_name = roadName;

	}

	@Override
	public void setX(int _x) {
		this.xpos = _x;

	}

	@Override
	public void setY(int _y) {
		this.ypos = _y;

	}

	@Override
	public int getX() {
		return this.xpos;

	}

	@Override
	public int getY() {
		return this.ypos;

	}

	@Override
	public int getPartIdx() {
		return this.part_idx;
	}

	/**
	 * Adds one piece to the weighted speed. A -1 in either argument skips the piece. Example:
	 * speed 60 over length 100, then 30 over 200, gives weight 6000 + 6000 = 12000 and length 300.
	 */
	public void setTmcSpeedAndRoadLengthWeigth(int roadSpeed, double roadLength) {
		
		if (roadSpeed == -1 || roadLength == -1) {
			return;
		}
		
		if (mTmcRoadWeigth == -1)
			mTmcRoadWeigth = 0;
		
		if (mTotalRoadLength == -1)
			mTotalRoadLength = 0;
				
		double smallWeight = roadSpeed * roadLength;
		
		mTmcRoadWeigth += smallWeight;
		mTotalRoadLength += roadLength;
	}
	
	public int getTmcSpeedWeight() {
		
		// Divides the weight by the total length and truncates: with the example above, 12000 /
		// 300 gives 40; before any accepted piece it returns -1.
		if (mTmcRoadWeigth != -1 && mTotalRoadLength != -1) {
			double result = mTmcRoadWeigth / mTotalRoadLength;
			return (int) result;
		}
		
		return -1;
	}
	
	public void setNextTmcSpeedWeight(double nextResultWeight, int roadKindId) {
		
		mTmcNextRoadResultWeigth = nextResultWeight;
		mTmcNextRoadKindId = roadKindId;
	}
	
	public int getTmcNextRoadKindId() {
		return mTmcNextRoadKindId;
	}
	
	public double getNextTmcSpeedWeight() {
		
		return mTmcNextRoadResultWeigth;
	}
	
	/**
	 * Builds an item with only a road id and camera URL; the camera list stays null, so isEvent is
	 * false unless event data is set later.
	 */
	public static RouteItem createCCTVRouteItemByRoadIdAndCCTVUrl(int roadId, String url) {
		
		RouteItem routeItem = new RouteItem();
		routeItem.setCCTVUrl(url);
		routeItem.setRoadId(roadId);
		
		return routeItem;
	}
	
	public void setKwtRoadKind(int kwtRoadId) {
		mKwtRoadKind = kwtRoadId;
	}
	
	public int getKwtRoadKind() {
		return mKwtRoadKind;
	}
	
	/**
	 * Stores both indexes as given, with no check that start comes before end.
	 */
	public void setRawRange(int rawIdxOfStart, int rawidxOfEnd) {
		mRawListIdxOfStart = rawIdxOfStart;
		mRawListIdxOfEnd = rawidxOfEnd;
	}
	
	public int getRawIdxOfStart() {
		return mRawListIdxOfStart;
	}
	
	public int getRawIdxOfEnd() {
		return mRawListIdxOfEnd;
	}
	
	@Override
	public String toString() {

		// Builds a log line such as RouteItem:name,RawIdx:[3-7],Id:12,TarIdx:0,Dist:500,Speed:40;
		// a null road name prints as the word null.
		StringBuilder builder = new StringBuilder();

		builder.append("RouteItem:");
		builder.append(getRoadName());	
		builder.append(",RawIdx:[");
		builder.append(mRawListIdxOfStart);
		builder.append("-");
		builder.append(mRawListIdxOfEnd);
		builder.append("]");
		builder.append(",Id:");
		builder.append(getRoadId());
		builder.append(",TarIdx:");
		builder.append(getPartIdx());
		builder.append(",Dist:");
		builder.append(getDistance());
		builder.append(",Speed:");
		builder.append(getTmcSpeedWeight());
		
		return builder.toString();
	}
	
	public DT_AccidentProne getAccidentProne() {
		return mAccidentProne;
	}

	public void setAccidentProne(DT_AccidentProne mAccidentProne) {
		this.mAccidentProne = mAccidentProne;
	}

	public DT_CityCMS getCityCms() {
		return mCityCms;
	}

	public void setCityCms(DT_CityCMS mCityCms) {
		this.mCityCms = mCityCms;
	}

	public DT_CityEvent getCityEvent() {
		return mCityEvent;
	}

	public void setCityEvent(DT_CityEvent mCityEvent) {
		this.mCityEvent = mCityEvent;
	}

	public ArrayList<GetCCTVByRoadID> getCCTVLists() {
		return mCCTVLists;
	}

	public void setCCTVLists(ArrayList<GetCCTVByRoadID> mCCTVLists) {
		this.mCCTVLists = mCCTVLists;
	}

	public boolean isEvent() {
		// True when any of the four optional records is non-null, even an empty camera list; the
		// camera URL and speed data play no part.
		return (mAccidentProne != null || mCityCms != null || mCityEvent != null || mCCTVLists != null);
	}
	
	public static RouteItem createByCityEvent(DT_CityEvent cityEvent) {
		// Only the city event is set, so the result counts as an event whenever the argument is
		// non-null.
		RouteItem routeItem = new RouteItem();
		routeItem.setCityEvent(cityEvent);
		return routeItem;
	}
	
}
