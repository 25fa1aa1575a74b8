/*
 * Shows the navigation menu as a grid of buttons that open the search, favourite, trip, history
 * and settings screens, plus controls that stop guidance or leave the app. onCreate reads the
 * engine's guide mode to enable or relabel the route and stop buttons, sets text sizes per device
 * edition and builds a static action bar whose receivers are registered in onResume and
 * unregistered in onPause. Saving the current position as a favourite goes through map matching,
 * conversion to WGS84, a name-edit activity started for a result, and then FavoriteHelper, with
 * mInfo, mWGS84Position and mRoadAddress carrying the state between those steps. On editions other
 * than A5i, an update check on a single-thread executor controls a badge icon.
 */
package com.tortafen.ui.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.CheckVerison;
import com.tortafen.CloseActivity;
import com.tortafen.api.model.CallerData;
import com.tortafen.api.web.WebAgentCallback;
import com.tortafen.api.web.WebCallback;
import com.tortafen.api.web.WebValueAddedAsyncTask;
import com.tortafen.model.ClientUpdateResult;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.n5.BluetoothHeadsetHelper;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.MyActionBar;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.BaseCallerHandleActivity;
import com.tortafen.ui.info.UIInfoAroundQuick;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoIntersection;
import com.tortafen.ui.info.UIInfoLocation;
import com.tortafen.ui.info.UIInfoPhone;
import com.tortafen.ui.info.UIInfoVerUpdate;
import com.tortafen.ui.info.UiInfoFavNameEdit;
import com.tortafen.ui.info.UiInfoPoiSearch;
import com.tortafen.ui.info.UiKmptRouteSelectedActivity;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.ui.trip.UiTripMain;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.CustomHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.RouteMenuManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.navi.GeoSchemeDecoder;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;

public class UINaviMenuA5i extends BaseCallerHandleActivity {

	/**
	 * findViews assigns these fields. setListener null-checks mButtonPhone, mBtnKmptCctv and
	 * mButtonAddFav before use, because not every layout variant has them.
	 */
	Button mButtonGoHome, mButtonGoWork, mButtonSearchPoi, mButtonSearchAddress;
	Button mButtonFav, mButtonAround, mButtonTrip, mButtonHistory, mButtonRoutePath;
	Button mButtonCross, mButtonCoordinate, mButtonPhone, mBtnKmptCctv;
	Button mButtonAddFav, mButtonStop, mButtonSetting, mButtonExit;

	FavoriteHelper mFavoriteHelper;
	/**
	 * State for the add-favourite flow: the map-match result, its WGS84 position and the region
	 * name, all refreshed before each add.
	 */
	KwPosition mWGS84Position;
	String mRoadAddress;
	MAP_MATCH_RESULT_INFO mInfo;
	/**
	 * Request code for UiInfoFavNameEdit; onActivityResult only handles results that carry this
	 * code.
	 */
	public final static int REQUEST_CODE_FAV_NAME = 1;

	/**
	 * Static caller data that getTargetPoint uses once and then sets back to null.
	 */
	protected static CallerData mNaviKing3d;
	/**
	 * Static, and replaced by every onCreate; the receivers registered in onResume belong to the
	 * current instance.
	 */
	static MyActionBar actionBar;

	/**
	 * Shared by all instances, so update checks run one at a time and off the UI thread.
	 */
	private static final ExecutorService UPDATE_CHECK_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * Picks the class to launch: this menu by default. When CheckVerison reports a new version,
	 * the name is saved first and UIInfoVerUpdate is chosen only if it has at least one picture.
	 * For example, the first launch after an upgrade with 3 pictures returns UIInfoVerUpdate, and
	 * the next launch returns this menu because the version is already saved.
	 */
	public static Class getIntentClassAfterCheckVersionUpdateStatus(Context ctx) {
		Class classForIntent = UINaviMenuA5i.class;
		if(CheckVerison.isVersionUpdate(ctx)){
			CheckVerison.saveVersionName(ctx);
			if(UIInfoVerUpdate.getPictureCount(ctx) > 0){
				classForIntent = UIInfoVerUpdate.class;
			}
		}
		return classForIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button fields are read right after super.onCreate, so findViews must have assigned
		// them by then.
		setButtonStatusByGuideMode();
		mFavoriteHelper = new FavoriteHelper(this);
		setGACategoryName(R.string.ga_category_navi_list);
		clearIntentBundle();
		initActionBar();
		updateButtonTextSizeA5i(this);
		// Reopens the name-edit step when FavoriteHelper reports that the edit dialog was open.
		displayEditFavDialogIfNecessary();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unRegisterActionBarReceiver in onPause, so receivers are only held while the
		// menu is visible.
		registerActionBarReceiver();
		// Runs on every resume because the engine's active state, which decides the pin's look,
		// can change while the menu is hidden.
		setPinButtonIsActive(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterActionBarReceiver();
	}

	private void registerActionBarReceiver() {
		if (BluetoothHeadsetHelper.hasBluetoothHeadset(this)) {
			BluetoothHeadsetHelper.stopBluetoothHeadsetVR(this);
		}

		// The A5i edition hides the badge and skips the network update check completely.
		if (DeviceHelper.Edition.isA5i(this)) {
			showBadgeIcon(false);
		} else {
			checkClientUpdate(this);
		}

		// Refreshes the clock now, because ACTION_TIME_TICK only arrives at the next minute
		// boundary.
		actionBar.updateDateAndTime();
		registerReceiver(actionBar.timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Registration and unregistration both check the same Bluetooth flag, so the register and
		// unregister calls stay paired.
		if (MyActionBar.IS_BLUETOOTH_EXIST) {
			registerReceiver(actionBar.bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		}
		// One receiver covers signal strength, connection state and Wi-Fi on/off changes.
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(actionBar.getWifiStateReceiver(), wifiFilter);
		// Draws the signal icon immediately instead of waiting for the first broadcast.
		actionBar.updateSignal();
	}

	private void unRegisterActionBarReceiver() {
		// Unregisters the same receivers that registerActionBarReceiver added, under the same
		// Bluetooth condition.
		try {
			unregisterReceiver(actionBar.timeReceiver);
			if (MyActionBar.IS_BLUETOOTH_EXIST) {
				unregisterReceiver(actionBar.bluetoothReceiver);
			}
			unregisterReceiver(actionBar.getWifiStateReceiver());
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				throw e;
			} else {
				throw e;
			}
		}
	}

	@Override
	public int getLayoutId() {
		// The 3D Plus check comes before the plain 3D check; any other device gets the base
		// layout.
		if (DeviceHelper.isA5i3DPlus(this))
			return R.layout.navi_menu_a5i3dplus;
		else if (DeviceHelper.Edition.isA5i3D(this))
			return R.layout.navi_menu_a5i3d;
		return R.layout.navi_menu_a5i;
	}

	private void initActionBar() {
		actionBar = new MyActionBar(this);
		actionBar.init();
	}

	private void updateButtonTextSizeA5i(Context context) {
		// Two editions use larger text: 24 for the main grid and 22 for the bottom row.
		if (DeviceHelper.IsTrywinVersion(context) || DeviceHelper.IsPaxcomnVersion(context)) {
			mButtonGoHome.setTextSize(24);
			mButtonGoWork.setTextSize(24);
			mButtonSearchPoi.setTextSize(24);
			mButtonSearchAddress.setTextSize(24);
			mButtonFav.setTextSize(24);
			mButtonAround.setTextSize(24);
			mButtonTrip.setTextSize(24);
			mButtonHistory.setTextSize(24);
			mButtonCross.setTextSize(24);
			mButtonCoordinate.setTextSize(24);
			mButtonPhone.setTextSize(24);
			// The Kmpt button only gets resized on the 3D edition.
			if (DeviceHelper.Edition.isA5i3D(this)) {
				mBtnKmptCctv.setTextSize(24);
			}
			if (mButtonAddFav != null)
				mButtonAddFav.setTextSize(22);
			mButtonRoutePath.setTextSize(22);
			mButtonStop.setTextSize(22);

			// The settings button is in the 22 group on the 3D edition and in the 24 group
			// otherwise.
			if (DeviceHelper.Edition.isA5i3D(this)) {
				mButtonSetting.setTextSize(22);
			} else {
				mButtonSetting.setTextSize(24);
			}
			mButtonExit.setTextSize(22);
		} else if (DeviceHelper.IsCardioVersion(context)) {
			if (mButtonAddFav != null) {
				mButtonAddFav.setTextSize(15);
			}

			mButtonRoutePath.setTextSize(15);
			mButtonStop.setTextSize(15);
			mButtonExit.setTextSize(15);
		} else if (DeviceHelper.IsPowerNaviVersion(context)) {
			mButtonExit.setVisibility(View.GONE);
			if (DeviceHelper.Edition.isA5i3D(this))
				mButtonSetting.setBackgroundResource(R.drawable.button_selector_panel_tail);
			else
				mButtonStop.setBackgroundResource(R.drawable.button_selector_panel_tail);
		}
	}

	private void setButtonStatusByGuideMode() {
		// 10: guide mode query; 0 none, 1 simulation, 2 navigation
		int guideMode = EngineApi.ApiProxy_getInteger(10, 0);
		// If route guidance is active but the mode query returns 0, navigation mode 2 is assumed.
		// For example, RG_IsAble true with mode 0 gives case 2, so stop is labelled for
		// navigation.
		boolean isNaviMode = EngineApi.RG_IsAble();
		if (isNaviMode && guideMode == 0)
			guideMode = 2;

		switch (guideMode) {
		// With no guidance there is no route to show or stop, so both buttons are dimmed and
		// disabled.
		case 0:
			mButtonRoutePath.setTextColor(getResources().getColor(R.color.white20));
			mButtonRoutePath.setEnabled(false);
			mButtonStop.setTextColor(getResources().getColor(R.color.white20));
			mButtonStop.setEnabled(false);
			break;
		// Cases 1 and 2 only set colour and label; they do not call setEnabled and keep the
		// layout's enabled state.
		case 1:
			mButtonRoutePath.setTextColor(Color.WHITE);
			mButtonStop.setTextColor(Color.WHITE);
			mButtonStop.setText(getString(R.string.ui_navi_menu_stop_simulate));
			break;
		case 2:
			mButtonRoutePath.setTextColor(Color.WHITE);
			mButtonStop.setTextColor(Color.WHITE);
			mButtonStop.setText(getString(R.string.ui_navi_menu_stop_navi));
			break;
		// Any other mode leaves both buttons as the layout defines them.
		default:
			break;
		}
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_event_map_list_page);
	}

	@Override
	public void findViews() {
		// Runs the base lookup first, then binds this menu's buttons.
		super.findViews();
		mButtonGoHome = (Button) findViewById(R.id.button_gohome);
		mButtonGoWork = (Button) findViewById(R.id.button_gowork);
		mButtonSearchPoi = (Button) findViewById(R.id.button_searchPoi);
		mButtonSearchAddress = (Button) findViewById(R.id.button_searchAddress);
		mButtonFav = (Button) findViewById(R.id.button_fav);
		mButtonAround = (Button) findViewById(R.id.button_cat);
		mButtonTrip = (Button) findViewById(R.id.button_trip);
		mButtonHistory = (Button) findViewById(R.id.button_history);
		mButtonCross = (Button) findViewById(R.id.button_cross);
		mButtonCoordinate = (Button) findViewById(R.id.button_coordinate);
		mButtonPhone = (Button) findViewById(R.id.button_phone);
		mBtnKmptCctv = (Button) findViewById(R.id.button_kmpt);
		mButtonAddFav = (Button) findViewById(R.id.button_add_fav);
		mButtonRoutePath = (Button) findViewById(R.id.button_route_path);
		mButtonStop = (Button) findViewById(R.id.button_stop);
		mButtonSetting = (Button) findViewById(R.id.button_setting);
		mButtonExit = (Button) findViewById(R.id.button_exit);
	}

	/**
	 * Hides the favourites-list button mButtonFav, not the add button, when the engine reports
	 * inactive (0).
	 */
	void checkAddFavoriteGoneIfGpsNotOn() {
		boolean isNotOpen = EngineApi.getIsActive() == 0 ? true : false;
		mButtonFav.setVisibility(isNotOpen ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setListener() {
		mButtonGoHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga00_action_ui_home_click_home);
				// Home passes 1 and office passes 3 to checkHomeOrCompanyExist.
				checkHomeOrCompanyExist(1);
			}
		});

		mButtonGoWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga01_action_ui_home_click_office);
				checkHomeOrCompanyExist(3);
			}
		});

		mButtonSearchPoi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga18_1_action_search_click_poi);
				Intent intent = UiInfoPoiSearch.getIntetnForSearchPoi(UINaviMenuA5i.this);
				startActivity(intent);
			}
		});

		mButtonSearchAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga18_2_action_search_click_address);
				Intent intent = UiInfoPoiSearch.getIntetnForSearchAddress(UINaviMenuA5i.this);
				startActivity(intent);
			}
		});

		mButtonFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga11_action_search_click_favorite);
				startActivity(UIInfoFav.class);
			}
		});

		mButtonAround.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga12_action_search_click_around);
				startActivity(UIInfoAroundQuick.class);
			}
		});

		mButtonTrip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga05_action_ui_home_click_trip);
				startActivity(UiTripMain.class);
			}
		});

		mButtonHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga18_3_action_search_click_history);
				startActivity(UIInfoHistory.class);
			}
		});

		mButtonCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga13_action_search_click_intersection);
				startActivity(UIInfoIntersection.class);
			}
		});
		mButtonCoordinate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga17_action_search_click_location);
				startActivity(UIInfoLocation.class);
			}
		});

		if (mButtonPhone != null) {
			mButtonPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gaClickEvent(GA_EVENT_CATEGORY, R.string.ga16_action_search_click_phone);
					startActivity(UIInfoPhone.class);
				}
			});
		}

		if (mBtnKmptCctv != null) {
			mBtnKmptCctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    gaClickEvent(GA_EVENT_CATEGORY, R.string.ga08_action_ui_home_click_cctv);
					startActivity(UiKmptRouteSelectedActivity.class);
				}
			});
		}

		if (mButtonAddFav != null) {
			mButtonAddFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The guide mode is read here only to tag the analytics event.
					int guideMode = EngineApi.ApiProxy_getInteger(10, 0);
					gaClickEvent(GA_EVENT_CATEGORY, R.string.ga47_action_navi_list_click_record, guideMode);
					// getWGS84Position reads mInfo and may overwrite its road name and id, so
					// matching must come first. Running fixRoadNameIfEmpty afterwards means the
					// default name is only used when the car-position lookup also finds nothing.
					mInfo = getMapMatchResultInfo();
					mWGS84Position = getWGS84Position();
					mInfo = fixRoadNameIfEmpty(mInfo);
					mRoadAddress = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
					// bAddFav is true when no favourite with this road name exists at this
					// position. The over-limit dialog is only shown when the entry would be new
					// and the limit is already reached.
					boolean bAddFav = !mFavoriteHelper.checkFavoriteExist(mInfo.roadName, "", mWGS84Position) ? true : false;
					boolean bShowDialog = (bAddFav && mFavoriteHelper.checkFavoriteOverLimitCount()) ? true : false;
					if (bShowDialog) {
						showFavoriteOverLimitCountDialog();
					} else {
						// This call runs matching and the position lookup again before it opens
						// the name editor.
						showEditNameDilagBefroeAddFav(UINaviMenuA5i.this);
					}
				}

				// Confirming the over-limit dialog adds the entry straight away under the road
				// name and skips the name-edit step.
				void showFavoriteOverLimitCountDialog() {
					DialogAgent
							.getFavoriteOverLimitCountDialog(UINaviMenuA5i.this, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									checkThenAddFavorite();
								}
							}).show();
				}

				// This listener's version uses the matched road name. The toast and member step
				// run even when the entry already existed.
				void checkThenAddFavorite() {
					boolean isAddedFav = mFavoriteHelper.checkFavoriteExist(mInfo.roadName, "", mWGS84Position);
					if (!isAddedFav) {
						addFavorite();
					}
					showAddFavMsg();
					registerMemberOrUploadData();
				}

				void addFavorite() {
					// A non-empty region name saves type 5 with the address icon; otherwise type 4
					// with the axis icon and the null or empty region.
					if (mRoadAddress != null && !mRoadAddress.equals("")) {
						mFavoriteHelper.addFavoriteToDB(UINaviMenuA5i.this, mInfo.roadName, mInfo.roadName, null,
								mWGS84Position, null, null, 5, BitmapFactory
										.decodeResource(UINaviMenuA5i.this.getResources(), R.drawable.icon_search_address),
								mRoadAddress, mCallingActivity);
					} else {
						mFavoriteHelper.addFavoriteToDB(UINaviMenuA5i.this, mInfo.roadName, mInfo.roadName, null,
								mWGS84Position, null, null, 4, BitmapFactory
										.decodeResource(UINaviMenuA5i.this.getResources(), R.drawable.icon_search_axis),
								mRoadAddress, mCallingActivity);
					}
				}
			});

		}

		mButtonRoutePath.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// RouteMenuManager builds the route-path dialog.
				RouteMenuManager.getRouteMenuDialog(UINaviMenuA5i.this).show();
			}
		});

		mButtonStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int guideMode = EngineApi.ApiProxy_getInteger(10, 0);
				if (guideMode == 1) {
					// stop the running simulation first
					EngineApi.ApiProxy_execute(16);
				}
				// The event is tagged with the mode read before the stop.
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga42_action_navi_list_click_close_navi, guideMode);
				// Teardown order: stop routing, clear the navigation and simulation target lists,
				// stop the TMC thread, reload the map view mode, then return to the map view with
				// the clear-top intent.
				NaviEngine.stopRouting();
				NaviEngine.getNaviTargetManger().clearAllPosition();
				NaviEngine.getSimulatetargetManager().clearAllPosition();
				MapViewActivity.TMC_CCTV.stopTmcThread();
				SettingEngine.reloadMapViewMode();
				Intent intent = MapViewActivity.getIntentWithCleanTopFlag(UINaviMenuA5i.this);
				startActivity(intent);
			}
		});

		mButtonSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int guideMode = EngineApi.ApiProxy_getInteger(10, 0);
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga48_action_navi_list_click_setting, guideMode);
				startActivity(new Intent(UINaviMenuA5i.this,  UISettingsTotalActivity.class));
			}
		});

		mButtonExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the confirmation dialog in the else branch uses this text.
				String dialogText = getString(R.string.are_u_sure_to_leave_app);
				// On 3D Plus there is no confirmation: the menu finishes, the launcher activity is
				// started as a new task, and this task moves to the back.
				if (DeviceHelper.isA5i3DPlus(UINaviMenuA5i.this)) {
					finish();//close UINaviMenu
					Intent intentBackActivity = new Intent();
					intentBackActivity.setComponent(new ComponentName("com.android.launcher",
							"com.android.launcher2.Launcher"));
					intentBackActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentBackActivity);
					moveTaskToBack(true);

				} else {
					AlertDialog.Builder dialog = DialogAgent._getBaseDialog(UINaviMenuA5i.this, null, dialogText);
					// Confirm sits in the negative slot and cancel in the positive slot; the
					// listeners, not the slot names, decide what happens.
					dialog.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The result is set before the close sequence starts.
							setResult(Activity.RESULT_OK);
							stopServiceAndCloseApp();
						}
					});
					dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					// The dialog cannot be cancelled, so the user has to pick confirm or cancel.
					dialog.setCancelable(false).show();
				}
			}
		});
	}
	
	/**
	 * Sends the event broadcast first, then starts CloseActivity with the shut-down intent.
	 */
	private void stopServiceAndCloseApp() {
		CustomHelper.JoinLink.sendEventBroadcast(this, 38161);
		startActivity(CloseActivity.getCloseIntentShutDown(this));
	}

	private void onlyFinishApp() {
		// Starts CloseActivity in finish-only mode, without the broadcast that
		// stopServiceAndCloseApp sends.
		startActivity(CloseActivity.getCloseIntentOnlyFinishApp(this));
	}

	public void setPinButtonIsActive(Context context) {
		Drawable pin;
		// When the engine is inactive (0), the pin gets the disabled icon, dimmed text and no
		// clicks; otherwise it is active. A NullPointerException inside this block is logged, not
		// thrown.
		try {
			Resources resource = context.getResources();
			if (notNull(mButtonAddFav)) {
				if (EngineApi.getIsActive() == 0) {
					pin = resource.getDrawable(R.drawable.mainmenu_pin_disable);
					mButtonAddFav.setCompoundDrawablesWithIntrinsicBounds(pin, null, null, null);
					mButtonAddFav.setTextColor(context.getResources().getColor(R.color.white20));
					mButtonAddFav.setClickable(false);
				} else {
					pin = resource.getDrawable(R.drawable.button_uisetting_pin);
					mButtonAddFav.setCompoundDrawablesWithIntrinsicBounds(pin, null, null, null);
					mButtonAddFav.setTextColor(context.getResources().getColor(R.color.white));
					mButtonAddFav.setClickable(true);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a fixed default road name when the name is null or empty, and returns the same object
	 * after changing it. The first check only covers road id 0; the second covers any id. For
	 * example, road id 123 with name "" also gets the default.
	 */
	MAP_MATCH_RESULT_INFO fixRoadNameIfEmpty(MAP_MATCH_RESULT_INFO info) {
		if (info != null && info.kwt_roadId == 0) {
			if (info.roadName == null || info.roadName != null && info.roadName.isEmpty())
				info.roadName = "\u4e00\u822c\u9053\u8def";
		}
		if (info.roadName == null || info.roadName.length() == 0)
			info.roadName = "\u4e00\u822c\u9053\u8def";
		return info;
	}

	MAP_MATCH_RESULT_INFO getMapMatchResultInfo() {
		// Creates a new struct for every call; the engine writes the match result into it.
		MAP_MATCH_RESULT_INFO info = new MAP_MATCH_RESULT_INFO();
		EngineApi.MM_GetResult(info);
		return info;
	}

	/**
	 * Uses the matched point when is_match is 1. Otherwise it uses the car position and looks up a
	 * road name and id there with radius argument 50, writing both into mInfo. Map coordinates are
	 * cut to int and converted to WGS84, so mInfo must be set before this call.
	 */
	KwPosition getWGS84Position() {
		double ccp_x = mInfo.x;
		double ccp_y = mInfo.y;
		IPOINT car_pt = EngineApi.SYS_GetCarPos();
		if (mInfo.is_match != 1) {
			ccp_x = car_pt.x;
			ccp_y = car_pt.y;
			mInfo.roadName = EngineApi.SYS_GetRoadName((int) ccp_x, (int) ccp_y, 50);
			mInfo.kwt_roadId = EngineApi.SYS_GetRoadId((int) ccp_x, (int) ccp_y, 50);
		}
		return EvvovoApi.PROJ_MaptoWGS84((int) ccp_x, (int) ccp_y);
	}

	void showAddFavMsg() {
		Utility.showToast(this, getString(R.string.ui_navi_menu_msg_add_fav));
	}

	void registerMemberOrUploadData() {
		// If the registration tip applies to context 6, the tip is shown and the menu stays open.
		// Otherwise local favourites are uploaded and the menu closes.
		if (MemberHelper.isShowRegistherTip(this, 6)) {
			MemberHelper.checkRegisterStatusAndShowTip(this, 6, true);
		} else {
			MemberHelper.uploadMemberLocalFavData(this, false);
			finish();
		}
	}

	/**
	 * Runs matching, the position lookup and the region lookup again, then opens the name editor
	 * with the matched road name as the starting name.
	 */
	private void showEditNameDilagBefroeAddFav(Context ctx) {
		mInfo = getMapMatchResultInfo();
		mWGS84Position = getWGS84Position();
		mInfo = fixRoadNameIfEmpty(mInfo);
		mRoadAddress = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
		ShowFavNameEditActivity(mInfo.roadName);
	}

	private void displayEditFavDialogIfNecessary() {
		// Uses a flag in FavoriteHelper to restore the name-edit step when the activity is created
		// again.
		if (FavoriteHelper.getHasOpenEditFavDialog())
			showEditNameDilagBefroeAddFav(this);
	}

	/**
	 * The existence check still uses the matched road name and position, not the edited name.
	 */
	void checkThenAddFavorite(String editTextAddedFavName) {
		boolean isAddedFav = mFavoriteHelper.checkFavoriteExist(mInfo.roadName, "", mWGS84Position);
		if (!isAddedFav) {
			addFavorite(editTextAddedFavName);
		}
		showAddFavMsg();
		registerMemberOrUploadData();
	}

	/**
	 * Works like the listener's addFavorite, but saves the user's edited name as both name fields.
	 */
	void addFavorite(String editTextAddedFavName) {
		if (mRoadAddress != null && !mRoadAddress.equals("")) {
			mFavoriteHelper.addFavoriteToDB(this, editTextAddedFavName, editTextAddedFavName, null, mWGS84Position, null, null,
					5, BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_address),
					mRoadAddress, mCallingActivity);
		} else {
			mFavoriteHelper.addFavoriteToDB(this,  editTextAddedFavName, editTextAddedFavName, null, mWGS84Position, null, null,
					4, BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_axis),
					mRoadAddress, mCallingActivity);
		}
	}

	/**
	 * Shortcut for a plain explicit intent with no extras or flags.
	 */
	private void startActivity(Class targetClass) {
		Intent intent = new Intent(this, targetClass);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ACTION_HOME opens UIHome and clears activities above it; the up button returns to the
		// map view; any other item returns the base class's result.
		boolean b = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case ActionBarMenu.ACTION_HOME:
			Class<UIHome> target;
			target = UIHome.class;
			Intent intentHome = new Intent(this, target);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;

		case android.R.id.home:
			Intent intent = MapViewActivity.getIntentWithCleanTopFlag(this);
			startActivity(intent);
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

	@Override
	protected TargetPoint getTargetPoint() {
		// Target order: home/office info first, then a geo-scheme address when no caller data is
		// pending, otherwise the caller data, which is set to null so it is only used once.
		boolean isHomeOffice = (this.mHomeOrOfficeInfo != null);
		boolean isSystemNavigationAddress = (!GeoSchemeDecoder.isEmpty() && mNaviKing3d == null);
		TargetPoint targetPoint;
		if (isHomeOffice) {
			targetPoint = getTargetByHomeOffice();
		} else if (isSystemNavigationAddress) {
			targetPoint = getTargetBySystemNavigation();
		} else {
			targetPoint = getTargetByCallerData(mNaviKing3d);
			mNaviKing3d = null;
		}
		return targetPoint;
	}

	private void checkClientUpdate(Activity activity) {
		// The check only runs when checkAppVersionMatch with 1014 returns false.
		if (!DeviceHelper.checkAppVersionMatch(this, 1014)) {
			// Once a check has run, the badge is rebuilt from the stored flags without another
			// network call.
			if (ClientUpdateHelper.hasBeenCheck())
				checkBadge();
			else {
				new WebValueAddedAsyncTask<ClientUpdateResult>(activity, new WebAgentCallback<ClientUpdateResult>() {

					@Override
					public ClientUpdateResult getWebAgentResult() {
						return WebAgent.checkClientUpdate(activity, 4, true);
					}
				}).setWebCallback(new WebCallback<ClientUpdateResult>() {
					@Override
					public void onResultSucceed(ClientUpdateResult result) {
						// Marked as checked on every success callback, before the result is
						// inspected, so later resumes only call checkBadge.
						ClientUpdateHelper.setChecked();
						if (result != null && result.isSuccess()) {
							ArrayList<DBVersionResult> mAppUpdateResult = result.getAppUpdateResult();
							ArrayList<DBVersionResult> mMapDbVersionResult = result.getMapUpdateResult();
							ArrayList<DBVersionResult> mVRUpdateResult = result.getVRUpdateResult();
							boolean hasNewAppVersion = (mAppUpdateResult != null && mAppUpdateResult.size() > 0);
							boolean hasNewDbVersion = (mMapDbVersionResult != null && mMapDbVersionResult.size() > 0);
							boolean hasNewVRVersion = (mVRUpdateResult != null && mVRUpdateResult.size() > 0);
							boolean hasVrLicense = VRHelper.checkVRPurchased(activity);

							// The database flag is set for a map update, or for a VR update when
							// VR has been purchased.
							if (hasNewDbVersion || (hasNewVRVersion && hasVrLicense)) {
								ClientUpdateHelper.setNewDatabaseVersion();
							}
							if (hasNewAppVersion) {
								ClientUpdateHelper.setNewAppVersion();
							}
							if (result.hasNewCoupon()) {
								ClientUpdateHelper.Coupon.setNewCouponData(true);
							}
							// The coupon flag is stored but does not affect the badge.
							checkBadge();
						}
					}

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onResultFail() {
					}

					@Override
					public void onResultFinal() {
					}
				}).notShowNetworkDialog().notShowProgressDialog()
						.executeOnExecutor(UPDATE_CHECK_EXECUTOR);
			}
		}
	}

	void checkBadge() {
		// Hides the badge first, then shows it if either the database flag or the app-update flag
		// is set.
		showBadgeIcon(false);
		if (ClientUpdateHelper.hasNewDatabaseVersion() || ClientUpdateHelper.hasNewAppVersion()) {
			showBadgeIcon(true);
		}
	}

	private void showBadgeIcon(boolean shown) {
		// Looked up on each call and null-checked, because some layouts have no badge view.
		ImageView mImageViewBadgeIcon = (ImageView) findViewById(R.id.badge_icon);
		if (mImageViewBadgeIcon != null) {
			if (shown)
				mImageViewBadgeIcon.setVisibility(View.VISIBLE);
			else
				mImageViewBadgeIcon.setVisibility(View.GONE);
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switches back to landscape whenever the configuration changes to portrait.
        if (isPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * Sends the proposed name under "fav_name"; onActivityResult reads the edited name back from
	 * the same key.
	 */
	private void ShowFavNameEditActivity(String FavName) {
	  	Intent intent = new Intent();
	    intent.setClass(this, UiInfoFavNameEdit.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("fav_name", FavName);
	    intent.putExtras(bundle);
	    startActivityForResult(intent, REQUEST_CODE_FAV_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored. A name that is null or made only
		// of spaces is dropped without adding anything.
		if (requestCode == REQUEST_CODE_FAV_NAME && resultCode == RESULT_OK) {
	    	String sFavName = data.getExtras().getString("fav_name");
	    	if (sFavName != null) {
	    		if( !FormalString.isAllSpace(sFavName) ) {
	    			checkThenAddFavorite(sFavName);
	    		}
	    	}
	    }
	}
}
