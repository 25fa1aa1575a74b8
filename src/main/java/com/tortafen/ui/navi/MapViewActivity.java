package com.tortafen.ui.navi;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tortafen.api.model.CallerData;
import com.tortafen.navi.PathManager;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.UploadTMCThread;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.info.BaseCallerHandleActivity;
import com.tortafen.ui.widget.FixedSpeedAlertView;
import com.tortafen.ui.widget.LargeSpeedAlertView;
import com.tortafen.ui.widget.SpeedAlertView;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.navi.GeoSchemeDecoder;
import com.tortafen.utility.navi.LayCameraHelper;
import com.tortafen.utility.navi.SignBoardHelper;

import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;

/**
 * The map screen, root of the navigation. The engine renders the map into the map view; the
 * menu button opens the navigation menu UINaviMenuA5i in every edition (the menu itself tells
 * the A5i editions from the others). A target handed over by another app (caller data, or the
 * extras of getIntentByTargetFromAidl) or by the system's navigation intent is navigated to when
 * the screen comes to the front. While the map is open the traffic speed upload runs; while it is
 * in front, the guide views (speed cameras, road speed, sign boards) show what the engine gives
 * each second.
 */
public class MapViewActivity extends BaseCallerHandleActivity {
	private static final String TAG = "MapViewActivity";

	static final String KEY_AIDL_LAT = "AidlTargetLat";
	static final String KEY_AIDL_LNG = "AidlTargetLng";
	static final String KEY_AIDL_ENGINE = "AidlEngineSelected";
	static final String KEY_AIDL_NAME = "AidlTargetName";
	static final String KEY_AIDL_TYPE = "AidlTargetType";

	/**
	 * The TMC CCTV image refresh along the route. Screens going back to the map stop it first;
	 * this plain map shows no CCTV images and runs no refresh, so there is nothing to stop.
	 */
	public static class TMC_CCTV {
		public static void stopTmcThread() {
		}
	}

	static final int GUIDE_UPDATE_INTERVAL_MS = 1000;

	UploadTMCThread mUploadTMCThread;
	/** The part of the route being driven, until the car enters the next one. */
	UploadTMCThread.NowRoadInfo mNowRoad;
	int mGuideTimerCount = 0;
	final Handler mGuideHandler = new Handler(Looper.getMainLooper());

	SpeedAlertView mSpeedAlertView;
	LargeSpeedAlertView mLargeSpeedAlertView;
	FixedSpeedAlertView mFixedSpeedAlertView;
	FrameLayout mSignBoardPanel;

	final Runnable mGuideUpdate = new Runnable() {
		@Override
		public void run() {
			updateGuide();
			mGuideHandler.postDelayed(this, GUIDE_UPDATE_INTERVAL_MS);
		}
	};

	public static Intent getIntent(Context ctx) {
		return new Intent(ctx, MapViewActivity.class);
	}

	/**
	 * Back to the map already open: the screens above it are closed.
	 */
	public static Intent getIntentWithCleanTopFlag(Context ctx) {
		Intent intent = new Intent(ctx, MapViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * The map with a target asked for by another app through the engine service.
	 */
	public static Intent getIntentByTargetFromAidl(Context ctx, double lat, double lng, int engineSelected,
			String targetName, int type) {
		Intent intent = getIntentWithCleanTopFlag(ctx);
		intent.putExtra(KEY_AIDL_LAT, lat);
		intent.putExtra(KEY_AIDL_LNG, lng);
		intent.putExtra(KEY_AIDL_ENGINE, engineSelected);
		intent.putExtra(KEY_AIDL_NAME, targetName);
		intent.putExtra(KEY_AIDL_TYPE, type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUploadTMCThread = new UploadTMCThread(getApplicationContext());
		mUploadTMCThread.start();
	}

	@Override
	protected void onDestroy() {
		mUploadTMCThread.quit();
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.map_view_activity;
	}

	@Override
	public void findViews() {
		mSpeedAlertView = (SpeedAlertView) findViewById(R.id.map_view_speed_alert);
		mLargeSpeedAlertView = (LargeSpeedAlertView) findViewById(R.id.map_view_large_speed_alert);
		mFixedSpeedAlertView = (FixedSpeedAlertView) findViewById(R.id.map_view_fixed_speed_alert);
		mSignBoardPanel = (FrameLayout) findViewById(R.id.map_view_sign_board);
	}

	/**
	 * One guide step: the map-matched car goes to the speed upload, the part just left to its
	 * road speeds, and the guide views show the engine's camera, road speed and sign posts.
	 */
	void updateGuide() {
		MAP_MATCH_RESULT_INFO info = new MAP_MATCH_RESULT_INFO();
		EngineApi.MM_GetResult(info);
		boolean hasRoute = EngineApi.RG_IsAble();
		mUploadTMCThread.setNaviInfo(info, hasRoute);
		recordRoadSpeed(hasRoute);

		LayCameraHelper.updateLayCam(mSpeedAlertView, mGuideTimerCount);
		LayCameraHelper.updateLayExceedSpeedCam(mLargeSpeedAlertView);
		LayCameraHelper.updateFixedSpeedCam(mFixedSpeedAlertView);
		SignBoardHelper.updateSignBoard(this, mSignBoardPanel);
		mGuideTimerCount++;
	}

	/**
	 * When the car enters another part of the route, the part it left goes to the speed upload
	 * with the times it entered and left it.
	 */
	void recordRoadSpeed(boolean hasRoute) {
		int part = hasRoute ? EngineApi.RG_GetCurrentPart() : -1;
		if (mNowRoad != null && mNowRoad.Part != part) {
			mNowRoad.LeaveTick = SystemClock.elapsedRealtime();
			mUploadTMCThread.insertRoadSpeed(mNowRoad, PathManager.getRouteSequenceNumber(), hasRoute,
					SettingEngine.TmcView.isTMCOpen(this));
			mNowRoad = null;
		}
		if (mNowRoad == null && part >= 0) {
			Location location = MyLocationManager.getLastLocation();
			mNowRoad = new UploadTMCThread.NowRoadInfo();
			mNowRoad.Part = part;
			mNowRoad.RoadID = PathManager.getCurrentRoadId();
			mNowRoad.EnterTick = SystemClock.elapsedRealtime();
			mNowRoad.EnterGPSTime = location != null ? location.getTime() : System.currentTimeMillis();
		}
	}

	/**
	 * Reads the AIDL target, if the intent carries one, as the caller data to navigate to.
	 */
	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		bFromAidl = bundle.getBoolean("isComeFromAidl", false);
		if (bundle.containsKey(KEY_AIDL_LAT)) {
			setCallerData(new CallerData(bundle.getDouble(KEY_AIDL_LAT), bundle.getDouble(KEY_AIDL_LNG),
					bundle.getInt(KEY_AIDL_ENGINE), bundle.getString(KEY_AIDL_NAME), bundle.getInt(KEY_AIDL_TYPE)));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getBundle(intent.getExtras());
	}

	@Override
	public void setListener() {
		findViewById(R.id.map_view_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(UINaviMenuA5i.class);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGuideHandler.post(mGuideUpdate);
		if (getCallerData() != null || !GeoSchemeDecoder.isEmpty()) {
			Log.i(TAG, "navigating to the handed-over target");
			naviTo();
		}
	}

	@Override
	protected void onPause() {
		mGuideHandler.removeCallbacks(mGuideUpdate);
		super.onPause();
	}

	/**
	 * The map is the root of the navigation, so Back does not close it: it returns to the app
	 * that asked for the target, or sends the app to the background.
	 */
	@Override
	public void onBackPressed() {
		if (bFromAidl) {
			backToCallerActivity();
		} else {
			moveTaskToBack(true);
		}
	}
}
