package com.tortafen.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.info.BaseMapActivity;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MapPickHelper;

/**
 * The map centred on one target (a search result or a position, as IntentAgent put it), with
 * the target's name, address and icon in the pick panel, and the buttons to navigate to it and
 * to add it to the favourites.
 */
public class UIMap extends BaseMapActivity {
	private static final String TAG = "UIMap";

	@Override
	public int getLayoutId() {
		return R.layout.ui_map;
	}

	@Override
	public void findViews() {
		super.findViews();
		mMapPickerHelper = MapPickHelper.createByViewGroup(getApplicationContext(),
				(ViewGroup) findViewById(R.id.layout_ui_map));
	}

	@Override
	protected void getBundle(Bundle bundle) {
		super.getBundle(bundle);
		if (mWGS84Position == null && mDbResult != null) {
			mWGS84Position = EvvovoApi.PROJ_MaptoWGS84(mDbResult.x, mDbResult.y);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateIcon();
		mMapPickerHelper.mTextName.setText(getTitleName());
		mMapPickerHelper.mTextCityTown.setText(getCityAdminOrAddress());
		mMapPickerHelper.mTextDistance.setText(isDBResultType()
				? FormalString.convertEngineDistanceToKwDistance(mDbResult.distance) : "");
		mMapPickerHelper.mUbcode = isDBResultType() ? getUbCode() : null;
		mMapPickerHelper.setViewShow();
		if (mMapPickerHelper.mUbcode != null) {
			mMapPickerHelper.syncExtraDataFromWeb(this, mMapPickerHelper.mUbcode);
		}
	}

	/**
	 * The icon handed over with the target, else the forced icon resource.
	 */
	@Override
	protected void updateIcon() {
		if (mIconBitmap != null) {
			mMapPickerHelper.mImageIcon.setImageBitmap(mIconBitmap);
		} else if (mIconForceDisplayResId > 0) {
			mMapPickerHelper.mImageIcon.setImageResource(mIconForceDisplayResId);
		}
	}

	@Override
	public void moveToMapCenter() {
		if (mWGS84Position != null) {
			NaviEngine.Map.moveToMapCenterByWGS84(mWGS84Position, getTitleName(), -1);
		}
	}

	@Override
	protected void onMapResume() {
		EngineApi.MV3D_WaitRendering(false);
	}

	@Override
	protected void onMapPause() {
		EngineApi.MV3D_WaitRendering(true);
	}

	@Override
	protected void onMapTouchDown() {
		EvvovoApi.Map.clearFlag();
	}

	@Override
	public String getPoiId() {
		return getUbCode();
	}
}
