/*
 * Fills the info base class's WGS84 fields from the last known location in getBundle, naming the
 * position by its region. On each resume it writes that name and the position into two text views.
 * The map and favourite buttons hand off to the base class's viewMap and addFavorite, which act on
 * the same fields. Sharing uses the title name and the position text.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.MyLocationManager;

/**
 * Where the car is now: the region and the WGS84 position of the last known location. The
 * position can be shown on the map or added to the favourites.
 */
public class UIInfoLocation extends BaseInfoActivity {
	private static final String TAG = "UIInfoLocation";

	private TextView mTextName;
	private TextView mTextPosition;

	@Override
	public int getLayoutId() {
		return R.layout.ui_info_location;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		// The display type is set first, whether or not a location is known.
		mDisplayInfoType = DISPLAY_TYPE_WGS84;
		mWGS84Position = MyLocationManager.getLastKnowKwPositionLocation(this);
		// With no known location, the name and address fields keep their defaults and the position
		// text is empty.
		if (mWGS84Position != null) {
			mWgs84TargetName = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
			// The region name serves as both the target name and the road address.
			mRoadAddress = mWgs84TargetName;
		}
	}

	@Override
	public void findViews() {
		mTextName = (TextView) findViewById(R.id.ui_info_location_name);
		mTextPosition = (TextView) findViewById(R.id.ui_info_location_position);
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_info_location_view_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMap();
			}
		});
		findViewById(R.id.ui_info_location_add_fav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFavorite();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTextName.setText(getTitleName());
		mTextPosition.setText(mWGS84Position != null ? mWGS84Position.toLatELonFormat() : "");
	}

	@Override
	public String getPoiId() {
		// A position has no POI id, so an empty id is returned.
		return "";
	}

	@Override
	public String getShareTitle() {
		return getTitleName();
	}

	@Override
	public String getShareContent() {
		KwPosition position = mWGS84Position;
		return getTitleName() + "\n" + (position != null ? position.toLatELonFormat() : "");
	}
}
