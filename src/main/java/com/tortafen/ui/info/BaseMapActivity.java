package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;

import kr.co.evvovo.engine.struct.MAP_PICK_INFO;

/**
 * Base of the screens showing a map with a picked point. The map is a SurfaceView put at the
 * back of the layout's layout_ui_map group; its SurfaceHolder callbacks hand the surface to the
 * engine, which renders into it. A tap on the map calls onMapClick with the screen point, a drag
 * hides the pick panel (updatePoiPanelVisible(true)).
 */
public abstract class BaseMapActivity extends BaseNaviActivity implements SurfaceHolder.Callback {
	private static final String TAG = "BaseMapActivity";

	protected SurfaceView mMapView;
	/** The pick panel group of the layout, when the screen sets it. */
	protected View mLayoutPoiPanel;
	/** What the engine found at the last tapped point. */
	protected MAP_PICK_INFO mMapPickInfo;

	/** Go buttons of the pick panel, when the layout has them (else null). */
	protected Button mButtonNaviGoto;
	protected View mBtnDrawableNaviGoto;

	private float mDownX;
	private float mDownY;
	private boolean mMoving;

	@Override
	public void findViews() {
		ViewGroup mapLayout = (ViewGroup) findViewById(R.id.layout_ui_map);
		mMapView = new SurfaceView(this);
		mMapView.getHolder().addCallback(this);
		mMapView.setOnTouchListener(mMapTouchListener);
		if (mapLayout != null) {
			mapLayout.addView(mMapView, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mButtonNaviGoto == null) {
			mButtonNaviGoto = (Button) findViewById(R.id.map_pick_goto);
			if (mButtonNaviGoto != null) {
				mButtonNaviGoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onGotoBtnClick();
					}
				});
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		moveToMapCenter();
	}

	private final View.OnTouchListener mMapTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int slop = ViewConfiguration.get(BaseMapActivity.this).getScaledTouchSlop();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mDownY = event.getY();
					mMoving = false;
					onMapTouchDown();
					break;
				case MotionEvent.ACTION_MOVE:
					if (!mMoving && (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop)) {
						mMoving = true;
						updatePoiPanelVisible(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!mMoving) {
						onMapClick((int) event.getX(), (int) event.getY());
						updatePoiPanelVisible(false);
					}
					break;
				default:
					break;
			}
			return true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		onMapResume();
	}

	@Override
	protected void onPause() {
		onMapPause();
		super.onPause();
	}

	/** The map comes to the front: rendering resumes. */
	protected abstract void onMapResume();

	/** The map leaves the front: rendering pauses. */
	protected abstract void onMapPause();

	/** A finger went down on the map. */
	protected abstract void onMapTouchDown();

	/** Centres the map on what the screen shows; runs once the screen is created. */
	public abstract void moveToMapCenter();

	/**
	 * The map was tapped at the screen point (x, y). Nothing by default.
	 */
	public void onMapClick(int x, int y) {
	}

	/**
	 * Clears the last pick before a new one. Nothing by default.
	 */
	public void initWhileOnMapClick() {
	}

	/**
	 * Hides the pick panel while the map moves and shows it again after a tap.
	 */
	protected void updatePoiPanelVisible(boolean bMoving) {
		if (mLayoutPoiPanel != null) {
			mLayoutPoiPanel.setVisibility(bMoving ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Shows a plain map pick (an address or road) as the target: its WGS84 position and name.
	 */
	protected void updateMapByPickInfo(MAP_PICK_INFO pickInfo) {
		mMapPickInfo = pickInfo;
		mDbResult = null;
		mDbMixResult = null;
		mWGS84Position = EvvovoApi.PROJ_MaptoWGS84(pickInfo.map_x, pickInfo.map_y);
		mWgs84TargetName = pickInfo.name;
		mDisplayInfoType = DISPLAY_TYPE_WGS84;
		if (mMapPickerHelper != null)
			mMapPickerHelper.updateUiWhileClickOnAddressOrRoad(pickInfo);
	}

	/**
	 * Readies the favourite helper for adding the picked target: its name and address. The name
	 * of the target picked before is dropped first, as a screen's title may prefer it.
	 */
	protected void updateFavoriteInfoWhenClickMap(MAP_PICK_INFO pickInfo) {
		if (mFavoriteHelper == null)
			return;
		mFavoriteHelper.setAddedFavName("");
		String name = getTitleName();
		mFavoriteHelper.setAddedFavName(name != null ? name : pickInfo.name);
		mFavoriteHelper.setAddedFavAddr(getCityAdminOrAddress());
	}

	/**
	 * Colours the bar that holds the go (and favourite) buttons of the pick panel, when the layout
	 * has one.
	 */
	protected void changeNaviAndFavBarBackground(int colorResId) {
		View goButton = mButtonNaviGoto != null ? mButtonNaviGoto : mBtnDrawableNaviGoto;
		if (goButton != null && goButton.getParent() instanceof View)
			((View) goButton.getParent()).setBackgroundColor(getResources().getColor(colorResId));
	}

	/**
	 * Id of the picked POI on the server; empty when it has none.
	 */
	public abstract String getPoiId();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		EngineApi.MV3D_OnSurfaceCreated(holder.getSurface());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		EngineApi.MV3D_OnSurfaceChanged(holder.getSurface(), width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		EngineApi.MV3D_OnSurfaceDestroyed(holder.getSurface());
	}
}
