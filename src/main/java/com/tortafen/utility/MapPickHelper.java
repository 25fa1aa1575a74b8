package com.tortafen.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.web.WebAgent;

import kr.co.evvovo.engine.struct.MAP_PICK_INFO;

/**
 * The panel of a map screen that describes the picked point: icon, name, city and town,
 * distance, and one extra row: rating and reviews for a POI, or stalls and rate for a parking
 * lot (and business and service for a gas station). The panel is added at the bottom of the
 * map group given to the create methods.
 */
public class MapPickHelper {
	private static final String TAG = "MapPickHelper";

	public ImageView mImageIcon;
	public TextView mTextName;
	public TextView mTextCityTown;
	public TextView mTextDistance;
	/** Rating row of a POI. */
	public View mExtraPoiData;
	/** Stalls and rate row of a parking lot or gas station. */
	public View mExtraParkingData;
	/** Ubcode of the picked POI, null when the pick is no POI. */
	public String mUbcode;

	private View mPanel;
	private TextView mTextRating;
	private TextView mTextReviews;
	private TextView mTextExtra1;
	private TextView mTextExtra2;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private MapPickHelper(Context context, ViewGroup mapGroup) {
		mPanel = LayoutInflater.from(context).inflate(R.layout.map_pick_helper, mapGroup, false);
		if (mapGroup != null) {
			mapGroup.addView(mPanel);
		}
		mImageIcon = (ImageView) mPanel.findViewById(R.id.map_pick_icon);
		mTextName = (TextView) mPanel.findViewById(R.id.map_pick_name);
		mTextCityTown = (TextView) mPanel.findViewById(R.id.map_pick_city_town);
		mTextDistance = (TextView) mPanel.findViewById(R.id.map_pick_distance);
		mExtraPoiData = mPanel.findViewById(R.id.map_pick_extra_poi);
		mExtraParkingData = mPanel.findViewById(R.id.map_pick_extra_parking);
		mTextRating = (TextView) mPanel.findViewById(R.id.map_pick_rating);
		mTextReviews = (TextView) mPanel.findViewById(R.id.map_pick_reviews);
		mTextExtra1 = (TextView) mPanel.findViewById(R.id.map_pick_extra_1);
		mTextExtra2 = (TextView) mPanel.findViewById(R.id.map_pick_extra_2);
		mExtraPoiData.setVisibility(View.GONE);
		mExtraParkingData.setVisibility(View.GONE);
	}

	/** A panel for POIs. */
	public static MapPickHelper createByViewGroup(Context context, ViewGroup mapGroup) {
		return new MapPickHelper(context, mapGroup);
	}

	/** A panel for parking lots and gas stations; their rows come from the real-time data. */
	public static MapPickHelper createByParkingViewGroup(Context context, ViewGroup mapGroup) {
		return new MapPickHelper(context, mapGroup);
	}

	public void setViewShow() {
		mPanel.setVisibility(View.VISIBLE);
	}

	public void setViewInvisible() {
		mPanel.setVisibility(View.INVISIBLE);
	}

	public void updatePoiExtraInfo(double rating, String reviewsCount) {
		mTextRating.setText(String.valueOf(Math.round(rating)));
		mTextReviews.setText(reviewsCount);
		mExtraPoiData.setVisibility(View.VISIBLE);
	}

	public void updateParkingExtraInfo(String availableSpace, String rateStatus) {
		mTextExtra1.setText(availableSpace);
		mTextExtra2.setText(rateStatus);
		mExtraParkingData.setVisibility(View.VISIBLE);
	}

	public void updateGasStationsExtraInfo(String businessInfo, String serviceInfo) {
		updateParkingExtraInfo(businessInfo, serviceInfo);
	}

	/**
	 * Fills the panel for a POI picked on the map, from its search result when there is one
	 * (its address, or its region without one; else from the pick's name), then fetches its rating.
	 */
	public void updateUiAndFetchWebDataWhileClickOnPoi(Context context, MAP_PICK_INFO pickInfo, NDB_RESULT_MIX mixResult) {
		mExtraPoiData.setVisibility(View.GONE);
		if (mixResult != null) {
			mTextName.setText(mixResult.name);
			mTextCityTown.setText(mixResult.address != null && mixResult.address.length() > 0
					? mixResult.address : mixResult.admin_name);
			mTextDistance.setText(FormalString.convertEngineDistanceToKwDistance(mixResult.dbResult.distance));
			mUbcode = mixResult.getUbcode();
		} else {
			mTextName.setText(pickInfo != null ? pickInfo.name : "");
			mTextCityTown.setText("");
			mTextDistance.setText("");
			mUbcode = null;
		}
		setViewShow();
		if (mUbcode != null) {
			syncExtraDataFromWeb(context, mUbcode);
		}
	}

	/**
	 * Fills the panel for an address or road picked on the map: the pick's name, its region and
	 * its distance from the last known position (blank without one).
	 */
	public void updateUiWhileClickOnAddressOrRoad(MAP_PICK_INFO pickInfo) {
		mExtraPoiData.setVisibility(View.GONE);
		mUbcode = null;
		KwPosition position = EvvovoApi.PROJ_MaptoWGS84(pickInfo.map_x, pickInfo.map_y);
		KwPosition here = MyLocationManager.getLastKnowKwPositionLocation(mTextName.getContext());
		mTextName.setText(pickInfo.name);
		mTextCityTown.setText(SearchEngine.RegionFilter.getRegionNameByLonLat(position));
		mTextDistance.setText(here == null ? ""
				: FormalString.convertEngineDistanceToKwDistance(EvvovoApi.calcDistanceByWGS84(here, position)));
		setViewShow();
	}

	/**
	 * Fetches the rating and review count of the POI from the server on a worker thread and
	 * shows them, if the panel still shows that POI. Without a network nothing is fetched.
	 */
	public void syncExtraDataFromWeb(final Context context, final String ubcode) {
		if (ubcode == null || !Utility.isNetworkWorking(context)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final POIRichResult result = WebAgent.getPOIRichContnet(context, new UKExtraInfo("", ubcode, 1, 1));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && result.getPOIInfo() != null && ubcode.equals(mUbcode)) {
							updatePoiExtraInfo(result.getPOIInfo().getRating(),
									String.valueOf(result.getPOIInfo().getReviewsCount()));
						}
					}
				});
			}
		}).start();
	}
}
