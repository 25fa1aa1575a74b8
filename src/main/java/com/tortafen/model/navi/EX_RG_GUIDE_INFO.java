/*
 * Extends the engine's route-guidance record with data added after the route is computed: part
 * number, route-list flag, TMC path speed, CCTV entries and three kinds of road-event data.
 * createBy copies the engine fields into a fresh instance whose appended data is empty. The append
 * and set methods fill that data in, and clearAllAppendInfo empties it again so the object can be
 * reused. The kwt_kind helpers classify the segment by comparing the inherited kind against 2.
 */
package com.tortafen.model.navi;

import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.model.tmc.ViewRoadSpeed;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;

public class EX_RG_GUIDE_INFO extends RG_GUIDE_INFO
{
	/**
	 * Sentinel for mPathSpeed meaning no TMC speed has been set; a real speed of -1 would be read
	 * as missing.
	 */
	public static final int DEFAULT_EMPTY = -1;
	
	// append List Info
	public int mPartNum;
	public boolean mInRouteList;
	
	// append TMC Info
	public ViewRoadSpeed mTmcRoadSpeed;
	private int mPathSpeed = DEFAULT_EMPTY;
	
	//add CCTV
	public ArrayList<GetCCTVByRoadID> mCCTVLists;

	public boolean hasCCTVData()
	{
		return mCCTVLists != null && mCCTVLists.size() > 0;
	}

	public ArrayList<GetCCTVByRoadID> getCCTVDatas()
	{
		return mCCTVLists;
	}

	/**
	 * Creates the list on first use. A null entry still creates the list but is not added, so
	 * hasCCTVData can stay false after this call.
	 */
	public void appendCCTVData(GetCCTVByRoadID cctvData)
	{
		if(mCCTVLists == null)
			mCCTVLists = new ArrayList<GetCCTVByRoadID>();

		if(cctvData != null)
			mCCTVLists.add(cctvData);
	}

	public boolean hasTMCRoadSpeed()
	{
		return mPathSpeed != DEFAULT_EMPTY;
	}
	
	public int getTMCRoadSpeed()
	{
		return mPathSpeed;
	}

	/**
	 * A null argument leaves the previous speed in place. Only the speed value is kept;
	 * mTmcRoadSpeed is not assigned here.
	 */
	public void setViewRoadSpeed(ViewRoadSpeed viewRoadSpeed)
	{
		if(viewRoadSpeed != null)
			mPathSpeed = viewRoadSpeed.getSpeed();
	}
	
	
	// append DT
	private DT_AccidentProne mAccidentProne;
	public void appendAccidentProne(DT_AccidentProne accidentProne)
	{
		mAccidentProne = accidentProne;
	}
	
	public DT_AccidentProne getAccidentProne()
	{
		return mAccidentProne;
	}
	
	// append DT
	private DT_CityCMS mCityCms;
	public void appendCityCms(DT_CityCMS cityCms)
	{
		mCityCms = cityCms;
	}
		
	public DT_CityCMS getCityCms()
	{
		return mCityCms;
	}
	
	// append DT
	private DT_CityEvent mCityEvent;
	public void appendCityEvent(DT_CityEvent cityEvent)
	{
		mCityEvent = cityEvent;
	}

	public DT_CityEvent getCityEvent()
	{
		return mCityEvent;
	}
	
	
	// Extra Generate Code
	public boolean isOnHighway()
	{
		// Kind 1 counts as highway, has an exit way and reports kwt_RoadNo. Kind 2 is only an exit
		// way but still reports kwt_RoadNo. Kind 3 gives false everywhere and highway number 0.
		return kwt_kind < 2;
	}

	public int getHighwayNo()
	{
		return kwt_kind <= 2 ? kwt_RoadNo : 0;
	}

	public boolean hasExitWay()
	{
		return kwt_kind <= 2;
	}

	public boolean isOnExitWay()
	{
		return kwt_kind == 2;
	}
	
	@Override
	public String toString()
	{
		String cityCms = "";
		if(mCityCms != null)
			cityCms = ",Cms:" + mCityCms.getContent();

		String cityAccident = "";
		if(mAccidentProne != null)
			cityAccident = ",Acc:" + mAccidentProne.getContent();
		String cityEvent = "";
		if(mCityEvent != null)
			cityEvent = ",Event:" + mCityEvent.getContent();

		String cameraInfo = "";
		boolean hasCameraId = hasCCTVData();
		if(hasCameraId)
			cameraInfo = ",CameraId:" + getCCTVDatas().get(0).getCameraId() + "(" + getCCTVDatas().size() + ")";

		return "RawList:" + rname + "," + cpDirName + 
				",Dist:" + targDist + ",Id:" + kwt_RoadId + 
				",TarIdx:" + targIdx + ",Part:" + mPartNum + 
				",TmcSpeed:" + getTMCRoadSpeed() + 
				cameraInfo +
				cityEvent +cityAccident + cityCms;
	}
	

	public static EX_RG_GUIDE_INFO createBy(RG_GUIDE_INFO info)
	{
		EX_RG_GUIDE_INFO guidInfo = new EX_RG_GUIDE_INFO();
		guidInfo.targDist = info.targDist;
		guidInfo.targIdx = info.targIdx;
		guidInfo.snd_dist = info.snd_dist;
		guidInfo.snd_dir_code = info.snd_dir_code;
		guidInfo.snd_info_code = info.snd_info_code;
		guidInfo.iRoadType = info.iRoadType;
		guidInfo.cpDirName = info.cpDirName;
		guidInfo.rname = info.rname;
		guidInfo.cname = info.cname;
		guidInfo.img_idx = info.img_idx;
		guidInfo.disItem = info.disItem;
		guidInfo.targX = info.targX;
		guidInfo.targY = info.targY;
		guidInfo.nodeX = info.nodeX;
		guidInfo.nodeY = info.nodeY;
		
		//kwt
		guidInfo.kwt_RoadId = info.kwt_RoadId;
		guidInfo.kwt_rclass = info.kwt_rclass;
		guidInfo.kwt_kind = info.kwt_kind;
		guidInfo.kwt_RoadSpeed = info.kwt_RoadSpeed;
		guidInfo.kwt_RoadNo = info.kwt_RoadNo;
		guidInfo.map_idx = info.map_idx;
		guidInfo.link_idx = info.link_idx;
		guidInfo.se = info.se;
		guidInfo.length = info.length;
		guidInfo.kwt_state = info.kwt_state;
		guidInfo.kwt_zlevel = info.kwt_zlevel;

		// mPartNum keeps its default of 0 and all appended data starts empty; only the fields
		// copied above come from the source.
		guidInfo.mInRouteList = false;
		return guidInfo;
	}

	public void clearAllAppendInfo()
	{
		mCityCms = null;
		mAccidentProne = null;
		mCityEvent = null;
		mTmcRoadSpeed = null;
		mPathSpeed = DEFAULT_EMPTY;

		// An empty but non-null CCTV list is left in place, because hasCCTVData is false for it.
		// mPartNum and mInRouteList are not reset.
		boolean hasCameraId = hasCCTVData();
		if(hasCameraId)
		{
			mCCTVLists.clear();
			mCCTVLists = null;
		}
	}
}
