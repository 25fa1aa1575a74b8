/*
 * Shows up to three planned routes, on the map or as a turn-by-turn list, and lets the user add a
 * route, pick one, open a list item, or start navigation. Each route index has its own widget,
 * list and fare slot, and picking one points the engine, the avoidance manager and mTBTDataArray
 * at that index. A five-step countdown runs on a background task and starts navigation when it
 * ends, unless a touch, a menu action or a button stops it first. Background tasks fetch traffic
 * data into the selected list and query fares. On rotation the whole instance is retained and its
 * fields are copied into the new one, so the selection, the lists and the countdown position carry
 * over.
 */
package com.tortafen.ui.navi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.RouteItem;
import com.tortafen.model.tmc.CMS;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.model.tmc.ViewRoadSpeed;
import com.tortafen.navi.AvoidanceManager;
import com.tortafen.navi.GetTotalTMCInfoThread;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.PathManager;
import com.tortafen.navi.RouteManager;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.SettingEngine.RouteOption;
import com.tortafen.navi.jni.EvvovoApi.VehicleApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.info.BaseMapActivity;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;
import com.tortafen.ui.widget.CountDownView;
import com.tortafen.ui.widget.RouteModeWidget;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.ETagHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.RouteListAdapter;
import com.tortafen.utility.auther.AuthManager;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.concurrent.Executors;

import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;

public class A5iRouteActivity extends BaseMapActivity {

	protected static String TAG = "RouteActivity";

	public static final int UPDATE_TMC_SPEED = 1;
	Button mBtnAdd, mBtnStart;
	LinearLayout mRouteButtonsGroup, mRouteListGroup, mTBTContents;
	ImageView m_imageVehicleIcon;

	ListView mListView;
	RouteListAdapter mListAdapter;

	public static final int MAX_ROUTE_INDEX = 2;
	/**
	 * Three route slots, indexes 0 to MAX_ROUTE_INDEX; the widget, list and fare arrays are all
	 * sized or indexed by this.
	 */
	public static final int MAX_ROUTE = MAX_ROUTE_INDEX + 1;

	RouteModeWidget[] mRouteModeWidgets = new RouteModeWidget[MAX_ROUTE];

	/**
	 * Points at one of mTBTDataArray0/1/2, chosen by getTBTDataArray, so clearing or appending to
	 * it changes that route's own list.
	 */
	ArrayList<RouteItem> mTBTDataArray;

	int mCurrentSelectedRouteIndex = 0;
	/**
	 * Highest route index whose widget is shown; widgets 0 to this value are visible.
	 */
	int mCurrentMaxIndex = 0;
	boolean mIsShowRouteListMode;
	ArrayList<RouteItem> mTBTDataArray0, mTBTDataArray1, mTBTDataArray2;

	int mCurrentCountDownValue = 0;
	CountDownView mCountDownView;
	CountDownTimerTask mCountDownTimerTask;

	int mActivityPageBeforeRoutePlane;
	boolean mDoSimulate;
	/**
	 * Set once the user stops the countdown; it is copied into the retained instance so the
	 * countdown stays off after rotation.
	 */
	boolean mStopUsingTimerWhileUserTouch = false;
	boolean mNotStartTimer = false;

	public static final int REQUEST_CODE_ADD_NEW_ROUTE = 999;
	public static final int REQUEST_CODE_AFTER_DETOUR = 888;
	/**
	 * Fare per route index; a negative value means no fare is known yet, which shows the
	 * placeholder and starts a fare query.
	 */
	int[] mFare = { -1, -1, -1 };

	/**
	 * Builds the launch intent; getBundle reads the "DoSimulate" extra back into mDoSimulate.
	 */
	public static Intent getIntentByIsInSimulate(Activity act,
			boolean isInSimulate) {
		Intent intent = new Intent(act, A5iRouteActivity.class);
		intent.putExtra("DoSimulate", isInSimulate);
		return intent;
	}

	/**
	 * Marks the intent so getBundle sets mNotStartTimer, which keeps the countdown view and task
	 * from being created.
	 */
	public static Intent setNotStartTimer(Intent intent) {
		intent.putExtra("wontStartTimer", true);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh launch, so the lists, menu mode, vehicle, countdown and map
		// mode are set up here. On recreation the fields are copied from the retained instance,
		// and the screen state is applied again from them.
		if (savedInstanceState == null) {
			mTBTDataArray0 = new ArrayList<RouteItem>();
			mTBTDataArray1 = new ArrayList<RouteItem>();
			mTBTDataArray2 = new ArrayList<RouteItem>();
			setActionMenuMode(ActionBarMenu.ACTION_SHOW_ROUTE_LIST);
			initFirstVehicleCarType();
			updateInfo(mCurrentSelectedRouteIndex, mCurrentMaxIndex);
			addCountDownViewToMap();
			startCountDownTask();
			// North-up and the map view mode are reset only on a fresh launch; on recreation the
			// engine keeps its current view.
			EngineApi.MV3D_SetNorthup();
			SettingEngine.reloadMapViewMode();
		} else {
			getCurrentRouteIndexIfExist(savedInstanceState);
			// Still null when no retained instance could be read, so empty lists are made to keep
			// later list lookups from failing.
			if (mTBTDataArray0 == null) {
				mTBTDataArray0 = new ArrayList<RouteItem>();
				mTBTDataArray1 = new ArrayList<RouteItem>();
				mTBTDataArray2 = new ArrayList<RouteItem>();
			}
			setActionMenuMode(ActionBarMenu.ACTION_SHOW_ROUTE_LIST);
			setRouteModeWidgetsAllOff();
			// Highlights the restored selection, which may be any of the three widgets, not only
			// the first.
			mRouteModeWidgets[mCurrentSelectedRouteIndex].setBackgroundResourceOn();
			initFirstVehicleCarType();
			updateInfo(mCurrentSelectedRouteIndex, mCurrentMaxIndex);
			addCountDownViewToMap();
			startCountDownTask();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_route_a5i;
	}

	/**
	 * The vehicle model follows the selected route index, so it matches the route shown on the
	 * map.
	 */
	private void initFirstVehicleCarType() {
		int currentVehicleIndex = mCurrentSelectedRouteIndex;
		VehicleApi.setVehicle3dModelByIndex(this, currentVehicleIndex);
	}

	void addCountDownViewToMap() {
		// Skipped when the user already stopped the countdown or the intent asked for no timer;
		// stopCountDownTimer then finds a null task and leaves the view alone.
		if (!mStopUsingTimerWhileUserTouch && !mNotStartTimer) {
			mCountDownView = CountDownView.createByScreenSize(this);
			LinearLayout layoutCountDown = (LinearLayout) findViewById(R.id.linearlayoutCountDown);
			layoutCountDown.addView(mCountDownView);
		}

	}

	void startCountDownTask() {
		if (!mStopUsingTimerWhileUserTouch && !mNotStartTimer) {
			mCountDownTimerTask = new CountDownTimerTask();
			// A new cached pool lets the countdown start at once instead of waiting behind other
			// AsyncTasks on the default serial executor.
			mCountDownTimerTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * The display index is set first, so the engine totals read in setCurrentRouteInfo and the
	 * list built in showRouteList both belong to currentIndex.
	 */
	void updateInfo(int currentIndex, int currentMaxIndex) {
		setCurrentRouteDisplayIndex(currentIndex);
		setCurrentMaxButtonCountStatus(currentMaxIndex);
		showRouteListIfListModeOn();
		setCurrentRouteInfo(currentIndex);
	}

	synchronized void updateRoadspeed() {

		final AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {

			final int SUCCESS = 0;
			final int NOT_REFRESH = -1;

			@Override
			protected Integer doInBackground(Void... params) {
				// The road ids of the current raw path are what the traffic query is made for.
				int[] intRoadIdList = PathManager.getRawPathRoadIdArray();

				CMS tmcData = GetTotalTMCInfoThread.getTmcFromWeb(A5iRouteActivity.this, intRoadIdList);

				// With no traffic data the task returns NOT_REFRESH and onPostExecute leaves the
				// list alone.
				if (null == tmcData) {
					return NOT_REFRESH;
				}

				HashMap<Integer, ViewRoadSpeed> tmc_roadSpeed = null;
				ArrayList<GetCCTVByRoadID> tmc_CCTV = null;
				HashMap<Integer, DT_AccidentProne> tmc_accidentProne = null;
				HashMap<Integer, DT_CityCMS> tmc_cityCMS = null;
				HashMap<Integer, DT_CityEvent> tmc_cityEvent = null;

				if (tmcData != null) {
					tmc_roadSpeed = tmcData.getRoadSpeed();
					tmc_CCTV = tmcData.getCCTVByRoadId();
					tmc_accidentProne = tmcData.getAccidentProne();
					tmc_cityCMS = tmcData.getCityCMS();
					tmc_cityEvent = tmcData.getCityEvent();
				}

				// Traffic data is merged into PathManager first, and then appended onto the
				// selected list while holding the storage list's lock.
				try {
					PathManager.mergeTmc(tmc_roadSpeed, tmc_CCTV, tmc_accidentProne, tmc_cityCMS, tmc_cityEvent);
					ArrayList<RouteItem> storageRouteItems = PathManager.getStorageRouteList();
					synchronized (storageRouteItems) {
						RouteListActivity.appendTmcDataIfExist(mTBTDataArray, storageRouteItems);
					}
				} catch (ConcurrentModificationException e) {
					// A concurrent change only skips this merge; SUCCESS is still returned, so the
					// list refreshes with what it already holds.
					e.printStackTrace();
				}
				return SUCCESS;

			}

			protected void onPostExecute(Integer result) {
				if (result == SUCCESS) {
					// Runs on the UI thread and pushes the updated selected list into the existing
					// adapter.
					updateListSpeedInfo();
				}
			}

		};

		asyncTask.execute();
	}

	void setCurrentRouteDisplayIndex(int currentIndex) {
		if (DebugHelper.checkOpen()) {
			Log.i(TAG, "setCurrentRouteDisplayIndex:" + currentIndex);
		}
		NaviEngine.setRouteGuide_CurrentDisplayIndex(currentIndex);
		AvoidanceManager.setRpIdx(currentIndex);
	}

	/**
	 * Copies the selection, lists, list-mode flag and countdown position from the instance
	 * returned by onRetainCustomNonConfigurationInstance; a failed cast leaves the fields at their
	 * defaults.
	 */
	private void getCurrentRouteIndexIfExist(Bundle savedInstanceState) {

		if (savedInstanceState != null && getLastCustomNonConfigurationInstance() != null) {
			try {
				final A5iRouteActivity retainedActivity = (A5iRouteActivity) getLastCustomNonConfigurationInstance();

				if (retainedActivity != null) {
					mCurrentSelectedRouteIndex = retainedActivity.mCurrentSelectedRouteIndex;
					mCurrentMaxIndex = retainedActivity.mCurrentMaxIndex;
					mIsShowRouteListMode = retainedActivity.mIsShowRouteListMode;
					mTBTDataArray0 = retainedActivity.mTBTDataArray0;
					mTBTDataArray1 = retainedActivity.mTBTDataArray1;
					mTBTDataArray2 = retainedActivity.mTBTDataArray2;
					mTBTDataArray = retainedActivity.mTBTDataArray;
					mCurrentCountDownValue = retainedActivity.mCurrentCountDownValue;
					mStopUsingTimerWhileUserTouch = retainedActivity.mStopUsingTimerWhileUserTouch;
				}
			} catch (ClassCastException e) {
				e.printStackTrace();
			}

		}
	}

	public void showRouteListIfListModeOn() {
		boolean isShowRoutePlane = mIsShowRouteListMode;
		if (isShowRoutePlane) {
			showRouteList();
		}

	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The list-mode flag is read and the countdown is stopped before the instance is handed
		// on; the new instance restarts the countdown from mCurrentCountDownValue.
		mIsShowRouteListMode = isRouteListVisibilty();
		stopCountDownTimer();
		return this;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_routing_result);
	}

	@Override
	public void findViews() {
		super.findViews();
		mRouteButtonsGroup = (LinearLayout) findViewById(R.id.grouptRouteButtons);
		mRouteListGroup = (LinearLayout) findViewById(R.id.routeList);
		m_imageVehicleIcon = (ImageView) findViewById(R.id.vehicle_icon);
		mRouteModeWidgets[0] = ((RouteModeWidget) findViewById(R.id.routeModeWidgetRoute1));
		mRouteModeWidgets[1] = ((RouteModeWidget) findViewById(R.id.routeModeWidgetRoute2));
		mRouteModeWidgets[2] = ((RouteModeWidget) findViewById(R.id.routeModeWidgetRoute3));

		mBtnAdd = (Button) findViewById(R.id.buttonRouteAdd);
		mBtnStart = (Button) findViewById(R.id.buttonStart);
		mListView = (ListView) findViewById(R.id.listViewTbt);
	}

	/**
	 * Returns the index of the first hidden widget, the slot a new route will fill, or 0 when all
	 * are visible; for example, with widgets 0 and 1 shown and 2 hidden it returns 2.
	 */
	int findLastButtonIndex() {
		int lastIndex = 0;
		int loopCount = mRouteModeWidgets.length;
		for (int i = 0; i < loopCount; i++) {
			if (mRouteModeWidgets[i].getVisibility() == View.GONE) {
				lastIndex = i;
				break;
			}
		}
		return lastIndex;

	}

	@Override
	public void setListener() {
		super.setListener();
		
		mBtnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopCountDownTimerAndWontContinueIfRotate();
				if (mCurrentSelectedRouteIndex <= A5iRouteActivity.MAX_ROUTE_INDEX) {
					int nowCalculatingRouteIdx = findLastButtonIndex();
					Intent intent = UIPrefSettingDefaultRoutingMode.getIntent(A5iRouteActivity.this,
							nowCalculatingRouteIdx, false);
					startActivityForResultWithDefaultParams(intent, REQUEST_CODE_ADD_NEW_ROUTE);
				}
			}
		});

		mBtnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startNavi();
			}

		});

		for (View view : mRouteModeWidgets) {
			view.setOnClickListener(onRouteButtonClick);
		}

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
				stopCountDownTimerAndWontContinueIfRotate();
				// Any tap on a list item stops the countdown for good, including after rotation.
				RouteItem routeItem = mTBTDataArray.get(position);

				Boolean blastItem = (position == (mTBTDataArray.size() - 1));
				Boolean bSameRoadId = NaviEngine.isDetourRoadIdSameWithCurrentPartRoadId(routeItem.getRoadId());
				// Non-short-circuit OR, so both checks run; the detour option shows for the last
				// item or when the item's road matches the current detour part.
				Boolean bShowDetour = blastItem | bSameRoadId;

				// The distance text is taken from the tapped cell as shown, not recalculated.
				String dist = ((TextView) view.findViewById(R.id.tbtTextDistance)).getText().toString();

				Intent intent = UIRouteListMapActivity.getIntent(A5iRouteActivity.this, routeItem, mCallingActivity,
						bShowDetour, dist);
				startActivityForResultWithDefaultParams(intent, REQUEST_CODE_AFTER_DETOUR);
			}
		});

	}

	/**
	 * Turns off the old widget, turns on the tapped one, then switches the engine's displayed
	 * route and the vehicle model to that index.
	 */
	public OnClickListener onRouteButtonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mRouteModeWidgets[mCurrentSelectedRouteIndex].setBackgroundResourceOff();
			mCurrentSelectedRouteIndex = getButtonIndex(v);
			mRouteModeWidgets[mCurrentSelectedRouteIndex].setBackgroundResourceOn();
			switchButtonAt(mCurrentSelectedRouteIndex);
			VehicleApi.setVehicle3dModelByIndex(A5iRouteActivity.this, mCurrentSelectedRouteIndex);
		}
	};

	static public DialogInterface.OnClickListener onOpenGPSDialogCancle = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	void startNavi() {
		RouteManager.setCurrentRouteIndex(mCurrentSelectedRouteIndex);
		stopCountDownTimerAndWontContinueIfRotate();
		VehicleApi.setVehicle3dModelByIndex(A5iRouteActivity.this, mCurrentSelectedRouteIndex);
		startToCheckPermissionBeforeNavi(A5iRouteActivity.this, mDoSimulate, mCurrentSelectedRouteIndex,
				onOpenGPSDialogCancle);
	}

	/**
	 * With GPS on, the navigation permission check runs with the simulate flag and route index;
	 * with GPS off, a dialog is shown whose cancel action is the given listener.
	 */
	public static void startToCheckPermissionBeforeNavi(BaseActivity act, boolean isSimulate,
			final int currentSelectedRouteIndex, DialogInterface.OnClickListener onClickListener) {
		boolean isGPSOpen = Utility.checkIsGPSOpen(act);
		if (isGPSOpen) {
			AuthManager.checkNavigationPermission(act, isSimulate, currentSelectedRouteIndex);
		} else {
			Utility.getGPSOpenDialog(act, onClickListener).show();
		}
	}

	@Override
	public void getBundle(Bundle getBundleFromParent) {
		if (getBundleFromParent != null) {
			mDoSimulate = getBundleFromParent.getBoolean("DoSimulate");
			mNotStartTimer = getBundleFromParent.getBoolean("wontStartTimer");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		int screenW = width;
		int screenH = height;
		// The engine needs the new surface size before it redraws all routes and zooms so that
		// they all fit.
		EngineApi.MVR_SetScreenSize(screenW, screenH);
		EngineApi.MV3D_DrawRouteAll();
		EngineApi.MVR_SetZoomRouteAll();
	}

	@Override
	protected void onMapTouchDown() {
		stopCountDownTimerAndWontContinueIfRotate();
	}

	@Override
	public void moveToMapCenter() {

	}

	/**
	 * In list mode rendering is already waiting (showRouteList set it), so only map mode needs
	 * pausing and resuming here.
	 */
	@Override
	protected void onMapPause() {
		boolean isShowRoutePlane = mIsShowRouteListMode;
		if (!isShowRoutePlane) {
			EngineApi.MV3D_WaitRendering(true);
		}
	}

	@Override
	protected void onMapResume() {
		EngineApi.SYS_PauseMoveCenter();
		boolean isShowRoutePlane = mIsShowRouteListMode;
		if (!isShowRoutePlane) {
			EngineApi.MV3D_WaitRendering(false);
		}
	}

	/**
	 * For example, currentMaxIndex 1 shows widgets 0 and 1, hides widget 2 and keeps the add
	 * button visible; at 2 or more the add button is hidden.
	 */
	public void setCurrentMaxButtonCountStatus(int currentMaxIndex) {
		if (DebugHelper.checkOpen()) {
			Log.i(TAG, "setCurrentButtonStatus:" + currentMaxIndex);
		}

		int loopCount = mRouteModeWidgets.length;
		for (int i = 0; i < loopCount; i++) {
			boolean isOpenButton = i <= currentMaxIndex;
			if (isOpenButton) {
				mRouteModeWidgets[i].setVisibility(View.VISIBLE);
			} else {
				mRouteModeWidgets[i].setVisibility(View.GONE);
			}
		}

		boolean m_isMaxButton = (currentMaxIndex >= A5iRouteActivity.MAX_ROUTE_INDEX);
		if (m_isMaxButton) {
			mBtnAdd.setVisibility(View.GONE);
		} else {
			mBtnAdd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changing route stops the countdown, redraws all routes with the new one on display, and
	 * refreshes the list only when it is on screen.
	 */
	public void switchButtonAt(int currentRouteIndex) {
		stopCountDownTimerAndWontContinueIfRotate();
		NaviEngine.setRouteGuide_CurrentDisplayIndex(currentRouteIndex);
		EngineApi.MV3D_DrawRouteAll();
		AvoidanceManager.setRpIdx(currentRouteIndex);
		boolean isRouteListVisiable = isRouteListVisibilty();
		if (isRouteListVisiable) {
			getTBTDataArray(mCurrentSelectedRouteIndex);

			// An empty list for this route has never been built, so updateList fetches it and
			// makes a new adapter; otherwise the existing adapter is reused.
			if (null == mTBTDataArray || (0 == mTBTDataArray.size())) {
				updateList();
			} else {
				mListAdapter.updateDatas(mTBTDataArray);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Finds the tapped widget by equality in mRouteModeWidgets; a view not in the array gives 0.
	 */
	public int getButtonIndex(View src) {
		int buttonIndex = 0;
		RouteModeWidget routeModeWidget = (RouteModeWidget) src;
		int loopCount = mRouteModeWidgets.length;
		for (int i = 0; i < loopCount; i++) {
			if (mRouteModeWidgets[i].equals(routeModeWidget)) {
				buttonIndex = i;
				break;
			}
		}
		return buttonIndex;
	}

	void setCurrentRouteInfo(int index) {
		// Total time and distance come from the engine's currently displayed route, which
		// updateInfo has already set to this index.
		int time = EngineApi.RG_GetTotalTime();
		int dist = EngineApi.RG_GetTotalDist(-1);
		int fare = mFare[index];
		int vehicle = RouteOption.getVehicleIndex(this, index);
		int vehicleID = RouteOption.getVehicleIconId(this, index);
		String routeType = this.routeModeToAddr(RouteOption.getRouteModeString(this, index));

		String stDist = FormalString.convertEngineDistanceToKwDistance(dist);
		String stTime = " ";
		// For example, a time of 125 gives " 02:05": 125 / 60 = 2 and 125 % 60 = 5, each padded to
		// two digits.
		stTime += String.format("%02d", (time / 60)); // Zero padded 2-digits
		stTime += ":";
		stTime += String.format("%02d", (time % 60)); // Zero padded 2-digits

		String stFare;
		if (fare < 0) {
			stFare = "計算中...";
		} else {
			stFare = fare + "元";
		}

		RouteModeWidget widget = mRouteModeWidgets[index];
		// Fares are only shown for vehicle types 0, 3 and 4
		if (ETagHelper.IsSupportETagFunc(this)
				&& (vehicle == 0 || vehicle == 3 || vehicle == 4)) {
			widget.setVisibilityCost(View.VISIBLE);

			// The fare query starts only while the slot is still negative, so a known fare is not
			// fetched again.
			if (fare < 0) {
				updateTotalFare(vehicle);
			}

		} else {
			widget.setVisibilityCost(View.INVISIBLE);
		}

		widget.setValues(vehicleID, routeType, stDist, stTime, stFare);
	}

	/**
	 * Maps four full route-mode labels to shorter forms for the widget; any other label passes
	 * through unchanged.
	 */
	private String routeModeToAddr(String routeModeString) {
		if ("國道1號優先".equals(routeModeString)) {
			routeModeString = "國一優先";
		} else if ("國道3號優先".equals(routeModeString)) {
			routeModeString = "國三優先";
		} else if ("避走高速公路".equals(routeModeString)) {
			routeModeString = "避走高速";
		} else if ("避開收費路段".equals(routeModeString)) {
			routeModeString = "避走收費";
		}
		return routeModeString;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Any menu action stops the countdown for good, including after rotation.
		stopCountDownTimerAndWontContinueIfRotate();
		switch (item.getItemId()) {
		case ActionBarMenu.ACTION_SHOW_ROUTE_LIST:
			showRouteList();
			break;
		case ActionBarMenu.ACTION_SHOW_ROUTE_MAP:
			showRouteMap();
			break;
		case R.id.action_back_to_navi:
			final int guideMode = EngineApi.ApiProxy_getInteger(10, 0);
			if (guideMode == 1) {
				EngineApi.ApiProxy_execute(16);
			}
			// Returning to navigation stops routing, clears both target managers and the traffic
			// thread, and reopens the map view with the task stack above it cleared.
			NaviEngine.stopRouting();
			NaviEngine.getNaviTargetManger().clearAllPosition();
			NaviEngine.getSimulatetargetManager().clearAllPosition();
			MapViewActivity.TMC_CCTV.stopTmcThread();
			SettingEngine.reloadMapViewMode();
			Intent intent = MapViewActivity.getIntentWithCleanTopFlag(this);
			startActivity(intent);
			break;
		}
		return true;
	}

	/**
	 * The list is built before the map is hidden, and rendering is put on hold while the list
	 * covers the screen.
	 */
	void showRouteList() {
		Log.i(TAG, "showRouteList");
		updateList();
		mMapView.setVisibility(View.GONE);
		mRouteListGroup.setVisibility(View.VISIBLE);
		mIsShowRouteListMode = isRouteListVisibilty();
		EngineApi.MV3D_WaitRendering(true);
		setActionMenuMode(ActionBarMenu.ACTION_SHOW_ROUTE_MAP);
		invalidateOptionsMenu();
	}

	void updateListSpeedInfo() {
		getTBTDataArray(mCurrentSelectedRouteIndex);
		mListAdapter.updateDatas(mTBTDataArray);
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates a new adapter each time; updateListSpeedInfo reuses the existing one instead.
	 */
	void updateList() {
		getTBTDataArray(mCurrentSelectedRouteIndex);
		buildTbtListThenUpdateTmcInfo();
		mListAdapter = new RouteListAdapter(this, mTBTDataArray, R.layout.routing_path_cell);
		mListView.setAdapter(mListAdapter);
	}

	void showRouteMap() {
		mMapView.setVisibility(View.VISIBLE);
		mRouteListGroup.setVisibility(View.GONE);
		mIsShowRouteListMode = isRouteListVisibilty();
		EngineApi.MV3D_WaitRendering(false);
		// Also builds the selected list in map mode, so fares and traffic data have path data to
		// work from.
		buildTbtListThenUpdateTmcInfo();
		setActionMenuMode(ActionBarMenu.ACTION_SHOW_ROUTE_LIST);
		invalidateOptionsMenu();
	}

	/**
	 * Path data is fetched and traffic data requested only when the selected list is empty; a
	 * filled list is left as is.
	 */
	void buildTbtListThenUpdateTmcInfo() {

		RG_GUIDE_INFO info = new RG_GUIDE_INFO();
		if (mTBTDataArray == null || !(mTBTDataArray.size() > 0)) {
			PathManager.clearPath();
			PathManager.fetchRawGuideInfo(this);
			mTBTDataArray.addAll(PathManager.getStorageRouteList());
			updateRoadspeed();
		}
	}

	@Override
	public void onBackPressed() {
		stopCountDownTimer();
		NaviEngine.stopRouting();
		// In simulate mode the navigation targets are kept.
		boolean isNeedClearPosition = !isSimulateMode();
		if (isNeedClearPosition) {
			NaviEngine.getNaviTargetManger().clearAllPosition();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		int itemId = item.getItemId();
		boolean isHome = itemId == android.R.id.home;

		if (isHome) {
			onBackPressed();
			return true;
		} else {
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			// The new route's index becomes both the selection and the highest shown index, so its
			// widget is turned on and the add button may hide.
			if (requestCode == REQUEST_CODE_ADD_NEW_ROUTE) {

				if (data != null && data.getExtras() != null) {
					int requestIdx = data.getExtras().getInt(UIPrefSettingDefaultRoutingMode.BUNDLE_NEW_ROUTE_INDEX);

					setRouteModeWidgetsAllOff();
					mCurrentSelectedRouteIndex = requestIdx;
					mRouteModeWidgets[mCurrentSelectedRouteIndex].setBackgroundResourceOn();
					mCurrentMaxIndex = requestIdx;
					mIsShowRouteListMode = isRouteListVisibilty();
					updateInfo(mCurrentSelectedRouteIndex, mCurrentMaxIndex);
					VehicleApi.setVehicle3dModelByIndex(A5iRouteActivity.this, mCurrentSelectedRouteIndex);
					LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
					// Gives the first widget weight 1 with full width and height in its
					// LinearLayout.
					mRouteModeWidgets[0].setLayoutParams(layoutParams);
				}
			} else if (requestCode == REQUEST_CODE_AFTER_DETOUR) {
				// Clearing the selected list makes the next updateList fetch the path again after
				// the detour.
				mTBTDataArray.clear();
				updateInfo(mCurrentSelectedRouteIndex, mCurrentMaxIndex);
			}
		}
	}

	private void setRouteModeWidgetsAllOff() {
		for (RouteModeWidget routeModeWidget : mRouteModeWidgets) {
			routeModeWidget.setBackgroundResourceOff();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean isRouteListVisibilty() {
		return mRouteListGroup.getVisibility() == View.VISIBLE;
	}

	public int getCurrentSelectedIndex() {
		return mCurrentSelectedRouteIndex;
	}

	public int getCurrentMaxIndex() {
		return mCurrentMaxIndex;
	}

	public ArrayList<RouteItem> getRoutingListForDebug() {
		return mTBTDataArray;
	}

	/**
	 * Any index other than 1 or 2 falls back to route 0's list.
	 */
	private void getTBTDataArray(int index) {
		switch (index) {
		case 1:
			mTBTDataArray = mTBTDataArray1;
			break;
		case 2:
			mTBTDataArray = mTBTDataArray2;
			break;
		case 0:
		default:
			mTBTDataArray = mTBTDataArray0;
			break;
		}
	}

	void stopCountDownTimer() {
		if (null != mCountDownTimerTask) {
			// The view is hidden along with the cancel; a task that was never started leaves both
			// alone.
			mCountDownTimerTask.cancel(true);
			mCountDownView.setVisibility(View.GONE);
		}
	}

	void stopCountDownTimerAndWontContinueIfRotate() {
		// The flag is set before stopping so addCountDownViewToMap and startCountDownTask skip the
		// timer after recreation.
		mStopUsingTimerWhileUserTouch = true;
		stopCountDownTimer();
	}

	class CountDownTimerTask extends AsyncTask<Object, Integer, Object> {
		public static final int COUNT_DOWN_TIMER_IN_SEC = 5;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Shows the seconds left: step 0 shows 5 and step 4 shows 1.
			final int displayCountDown = (COUNT_DOWN_TIMER_IN_SEC - progress[0]);
			mCountDownView.updateDisplayValue(displayCountDown);
		}

		@Override
		protected void onCancelled(Object result) {
			super.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Starts from the saved step, so a countdown retained at step 3 shows 2 and then 1
			// before it finishes; each step sleeps one second.
			for (int i = mCurrentCountDownValue; i < COUNT_DOWN_TIMER_IN_SEC; i++) {
				try {
					// Saved before each sleep so a retained instance can resume from this step.
					mCurrentCountDownValue = i;
					Integer currentCount = i;
					publishProgress(currentCount);
					currentCount++;
					Thread.sleep(1000);
					if (isCancelled()) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The local name is inverted: true means the task ran to the end without being
			// cancelled, which is the only case that starts navigation.
			boolean isCancelled = !this.isCancelled();
			if (isCancelled) {
				startAutoNavi();
			}
		}

		private void startAutoNavi() {
			startNavi();
		}
	}

	/**
	 * Formats the fare of the selected route and sets it on that route's widget on the UI thread.
	 */
	void updateTotalFareInfo() {
		final String stFare = " " + mFare[mCurrentSelectedRouteIndex] + "元";
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRouteModeWidgets[mCurrentSelectedRouteIndex].setCost(stFare);
			}
		});
	}

	synchronized void updateTotalFare(final int Vehicle) {
		boolean isShowRoutePlane = mIsShowRouteListMode;
		// In map mode the list may not be built yet, so updateList fetches the path data the fare
		// query reads.
		if (!isShowRoutePlane) {
			updateList();
		}

		// Captured so the result goes to the route that asked for it, even if the user picks
		// another route before the query returns.
		final int routeIndex = mCurrentSelectedRouteIndex;
		final AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {

			final int SUCCESS = 0;

			@Override
			protected Integer doInBackground(Void... params) {
				final int totalFare = ETagHelper.getETagFare(A5iRouteActivity.this, PathManager.getRawRouteList(),
						Vehicle);
				// The fare is written from the background thread into the slot of the route
				// selected when the query was started.
				mFare[routeIndex] = totalFare;
				return SUCCESS;

			}

			protected void onPostExecute(Integer result) {
				if (result == SUCCESS) {
					// Runs on the UI thread and replaces the placeholder on that route's widget.
					mRouteModeWidgets[routeIndex].setCost(" " + mFare[routeIndex] + "元");
				}
			}

		};

		asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public String getPoiId() {
		return null;
	}

}
