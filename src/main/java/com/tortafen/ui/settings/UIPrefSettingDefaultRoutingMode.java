/*
 * Lets the user pick a vehicle type and a routing mode for one route slot, stores both in
 * settings, and can start route planning with them. The slot comes from the incoming bundle: 1 and
 * 2 are added routes, 3 is the reroute slot, and any other value edits the default keys.
 * updatePrefs picks the slot's preference keys in initCurrentValueAndTitle, then sets the vehicle
 * button and radio item from the stored values. The listeners from setListener and the vehicle
 * dialog write choices back under the same keys. naviTo plans the route on a background executor
 * and, on success, either returns the slot index to the caller or, for slot 3, opens the map view.
 */
package com.tortafen.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.navi.BaseRoutingPlanTask;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.RouteManager;
import com.tortafen.navi.RoutingPlanCode;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.navi.model.VehicleHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.ui.OptionMenuHelper;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.utility.CallingUtiliy;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import java.util.concurrent.Executors;

public class UIPrefSettingDefaultRoutingMode extends BasePreferenceActivity {

	private final String TAG = UIPrefSettingDefaultRoutingMode.class.getSimpleName();
	
	/**
	 * Extra key for a boolean; when true, Up reopens UIPrefSettingMain instead of just finishing.
	 */
	private static final String BUNDLE_PARENT_IS_SETTING = "isParentFromSetting";
	/**
	 * Preference keys for the slot being edited; initCurrentValueAndTitle reassigns them from
	 * mRouteIdx. They are static, so the newest assignment is the one every instance and the
	 * planning task read.
	 */
	private static String mCurrentRoutingMode = "routingMode";
	private static String mCurrentVehicleType = "vehicleType";
	private static String mCurrentAvoidCost = "avoidCostRoad";
	/**
	 * Used both as the incoming extra holding the slot index and as the result extra returned to
	 * the caller after a successful plan.
	 */
	public static String BUNDLE_NEW_ROUTE_INDEX = "newRouteIdx";
	
	/**
	 * Slot index: 1 and 2 use suffixed keys, 3 is the reroute slot, and any other value, including
	 * the default 0, uses the unsuffixed keys.
	 */
	private int mRouteIdx;
	/**
	 * Keys for whichever slot RouteManager currently holds, filled by getCurrentRouteIndex;
	 * updatePrefs reads from them only when mRouteIdx is 3.
	 */
	private String mTempCurrentRoutingMode,mTempCurrentVehicleType,mTempCurrentAvoidCost;
	
	private boolean backToSettingMain;
	
	SettingsButtonWidget mVehicleSelectBtn;
	SettingsRadioGroupWidget mRoutingTypeGroup;
	/**
	 * Group positions 0 to 5 belong to items 1 to 6 in that order; the listeners store routing
	 * mode 0, 1, 4, 5, 2 and 0, and only item 6 also sets avoid cost to true.
	 */
	SettingsRadioButtonWidget mRoutingItem1, mRoutingItem2, mRoutingItem3, mRoutingItem4, mRoutingItem5, mRoutingItem6 ;
	
	/**
	 * Vehicle type index of the last name matched in refreshRoutingItem; stays 0 until a match,
	 * and naviTo and updateCarMarkImmediately build their Vehicle from it.
	 */
	private int mVehicleIndex;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both calls use the widget fields, so findViews must have filled them by this point or
		// they would be null.
		addRadioButtonToGroup();
		setWidgetsParams();

	}
	
	@Override
	public String getPageViewName() {

		// The analytics page name depends on whether A5iRouteActivity opened this screen.
		return isFromUserNaviFollow() ? getString(R.string.ga_page_view_pref_add_route_plan) : getString(R.string.ga_page_view_pref_default_navi_mode);
	}
	
	boolean isFromUserNaviFollow() {
		
		return CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, A5iRouteActivity.class);
	}

	@Override
	public void findViews() {
		
		mVehicleSelectBtn = (SettingsButtonWidget)findViewById(R.id.btn_widget_routing_vehicle);
		mRoutingTypeGroup = (SettingsRadioGroupWidget)findViewById(R.id.radio_group_routing_type);
		mRoutingItem1 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing1);
		mRoutingItem2 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing2);
		mRoutingItem3 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing3);
		mRoutingItem4 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing4);
		mRoutingItem5 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing5);
		mRoutingItem6 = (SettingsRadioButtonWidget)findViewById(R.id.radio_button_routing6);
		
	}	

	@Override
	protected void initCurrentValueAndTitle() {
		
		// Example: mRouteIdx 2 gives the keys routingMode2, vehicleType2 and avoidCostRoad2 with
		// the route config title; slot 3 gets the reroute title instead.
		switch(mRouteIdx) {
		case 1:
			mCurrentRoutingMode = "routingMode1";
			mCurrentVehicleType = "vehicleType1";
			mCurrentAvoidCost = "avoidCostRoad1";
			setTitle(getString(R.string.ui_name_navi_route_config));
			break;
		case 2:
			mCurrentRoutingMode = "routingMode2";
			mCurrentVehicleType = "vehicleType2";
			mCurrentAvoidCost = "avoidCostRoad2";
			setTitle(getString(R.string.ui_name_navi_route_config));
			break;
		case 3:
			mCurrentRoutingMode = "routingMode3";
			mCurrentVehicleType = "vehicleType3";
			mCurrentAvoidCost = "avoidCostRoad3";
			setTitle(getString(R.string.ui_name_navi_reroute));
			break;
		default:
			mCurrentRoutingMode="routingMode";
			mCurrentVehicleType = "vehicleType";
			mCurrentAvoidCost = "avoidCostRoad";
			setTitle(getString(R.string.pref_screen_title_default_routing_mode));
			break;
		}
	}
	
	private void getCurrentRouteIndex() {
		
		// Same key scheme as initCurrentValueAndTitle, but keyed on the route index RouteManager
		// holds now rather than on this screen's slot.
		switch(RouteManager.getCurrentRouteIndex()) {
		case 1:
			mTempCurrentRoutingMode = "routingMode1";
			mTempCurrentVehicleType = "vehicleType1";
			mTempCurrentAvoidCost = "avoidCostRoad1";
			break;
		case 2:
			mTempCurrentRoutingMode = "routingMode2";
			mTempCurrentVehicleType = "vehicleType2";
			mTempCurrentAvoidCost = "avoidCostRoad2";
			break;
		case 3:
			mTempCurrentRoutingMode = "routingMode3";
			mTempCurrentVehicleType = "vehicleType3";
			mTempCurrentAvoidCost = "avoidCostRoad3";
			break;
		default:
			mTempCurrentRoutingMode="routingMode";
			mTempCurrentVehicleType = "vehicleType";
			mTempCurrentAvoidCost = "avoidCostRoad";
			break;
		}
	}

	private void addRadioButtonToGroup() {

		// Insertion order sets each item's group position, which every setOtherRadioButtonUncheck
		// call relies on.
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem1);
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem2);
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem3);
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem4);
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem5);
		mRoutingTypeGroup.addRadioButtonToList(mRoutingItem6);
	}

	private int getScreenHeight() {
		
		return Utility.getScreenSize2(this).y;
	}

	private void setWidgetsParams() {

		// Sizes are fractions of screen height. Example: a height of 1920 gives a unit of 192, so
		// in portrait the vehicle button is 288 tall and each radio item 192; landscape uses 2 and
		// 1.5 units instead.
		int basicHeightUnit = getScreenHeight() / 10;

		LinearLayout.LayoutParams ButtonParmams;
		LinearLayout.LayoutParams RadioButtonParams;
		if (isPortrait()) {

			ButtonParmams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (basicHeightUnit * 1.5));
			RadioButtonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, basicHeightUnit);

		} else {
			
			ButtonParmams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, basicHeightUnit * 2);
			RadioButtonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (basicHeightUnit * 1.5));

			mRoutingItem1.resetWidgetPadding();
			mRoutingItem2.resetWidgetPadding();
			mRoutingItem3.resetWidgetPadding();
			mRoutingItem4.resetWidgetPadding();
			mRoutingItem5.resetWidgetPadding();
			mRoutingItem6.resetWidgetPadding();

		}

		mVehicleSelectBtn.setWidgetLayoutParams(ButtonParmams);
		mRoutingItem1.setWidgetLayoutParams(RadioButtonParams);
		mRoutingItem2.setWidgetLayoutParams(RadioButtonParams);
		mRoutingItem3.setWidgetLayoutParams(RadioButtonParams);
		mRoutingItem4.setWidgetLayoutParams(RadioButtonParams);
		mRoutingItem5.setWidgetLayoutParams(RadioButtonParams);
		mRoutingItem6.setWidgetLayoutParams(RadioButtonParams);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Super runs for every item, but its result is returned only for items not handled here;
		// add-route and home always report true.
		boolean handledBySuper = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case ActionBarMenu.ACTION_ADD_ROUTE:
			naviTo();
			break;
		case android.R.id.home:
			if (backToSettingMain) {
				// CLEAR_TOP closes the activities above an existing settings main instance, this
				// one included, instead of stacking another copy.
				Intent intent = new Intent(this, UIPrefSettingMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		default:
			return handledBySuper;
		}

		return true;
	}

	/**
	 * Stores the chosen vehicle as the car mark for this route, then reads it back so the mark and
	 * style index passed to EvvovoApi match what was saved.
	 */
	void updateCarMarkImmediately(){
		
		SettingsManager.VehicleSetting.setCarMarkDisplayType(this, mRouteIdx, mVehicleIndex);
		
		int carType = SettingsManager.VehicleSetting.getCarMarkDisplayType(this, mRouteIdx);
		int carStyleIdx = SettingsManager.VehicleSetting.getCarMarkDisplayStyleIndex(this, new Vehicle(carType));
		
		EvvovoApi.VehicleApi.setVehicleMark(carType, carStyleIdx);
	}
	
	public void naviTo() {
		
		// The current route index is set to this slot before planning; onRoutePlanResultFail puts
		// the saved one back, while success leaves the new index in place.
		final int previousRouteIndex = RouteManager.getCurrentRouteIndex(); 
		RouteManager.setCurrentRouteIndex(mRouteIdx);
		// Demo mode is read once here, on the calling thread, and willBeGotoSimulateModeIfSuccess
		// reports that captured value.
		final boolean isNaviInDemoMode = NaviEngine.isDemoMode();

		// Each call runs the task on a newly created cached thread pool rather than a shared
		// executor.
		new BaseRoutingPlanTask(this) {

			@Override
			protected Object doInBackground(Object... params) {
				
				// Mode and avoid cost are read from the static keys when the task runs, so they
				// follow the slot keys set by the latest initCurrentValueAndTitle call.
				final int routeMethod = SettingsManager.getRoutingMode_routingMode(mCurrentRoutingMode);
				final boolean bAvoidCost = SettingsManager.getRoutingMode_avoidCost(mCurrentAvoidCost);

				// The Vehicle is built from mVehicleIndex, so the vehicle last matched by
				// refreshRoutingItem is the one planned for.
				NaviEngine.doRoutePlanByAddRouting(
						mRouteIdx, new Vehicle(mVehicleIndex), routeMethod, bAvoidCost, this);
				return null;
			}
			
			public void onRoutePlanResultSuccess() {
				
				// Posted to the UI thread because it starts activities and finishes this one;
				// runOnUiThread runs it at once if already on that thread.
				mActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						// Slot 3 applies the chosen vehicle mark and reloads the map mode, then
						// clears back to MapViewActivity; other slots return RESULT_OK with their
						// index under BUNDLE_NEW_ROUTE_INDEX.
						if(mRouteIdx == 3){
							
							updateCarMarkImmediately();
							SettingEngine.reloadMapViewMode();
							
							Intent intent = new Intent(UIPrefSettingDefaultRoutingMode.this, MapViewActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						else{
							Intent intent = new Intent();
							intent.putExtra(BUNDLE_NEW_ROUTE_INDEX, mRouteIdx);
							mActivity.setResult(Activity.RESULT_OK, intent);
							finish();
						}
						
					}
				});
			}
			
			@Override
			protected boolean willBeGotoSimulateModeIfSuccess() {
				
				return isNaviInDemoMode;
			}
			
			@Override
			public void onRoutePlanResultFail(RoutingPlanCode routingPlanCode) {
				
				super.onRoutePlanResultFail(routingPlanCode);
				// Restores the route index saved before planning, so a failed plan leaves
				// RouteManager's current index as it was.
				RouteManager.setCurrentRouteIndex(previousRouteIndex);
			}
			
		}.executeOnExecutor(Executors.newCachedThreadPool());
 	}

	@Override
	public void getBundle(Bundle bundle) {
		// A null bundle leaves backToSettingMain false and mRouteIdx 0, the same as missing
		// extras; the keys match those getIntent writes.
		if(bundle != null) {
			backToSettingMain = bundle.getBoolean(BUNDLE_PARENT_IS_SETTING, false);
			mRouteIdx = bundle.getInt(BUNDLE_NEW_ROUTE_INDEX, 0);
		}
	}

	@Override
	public void updatePrefs() {

		// Order matters: the slot keys must be set before any read below, and the temp keys before
		// the slot-3 reads.
		initCurrentValueAndTitle();
		getCurrentRouteIndex();
		
		String vehicleType = SettingsManager.getRoutingMode_vehicleType(this, mCurrentVehicleType);				
		// For the reroute slot, vehicle, mode and avoid cost are read from the keys of the route
		// RouteManager holds now, not from the slot-3 keys the listeners write to.
		if(mRouteIdx == 3)
			vehicleType = SettingsManager.getRoutingMode_vehicleType(this, mTempCurrentVehicleType);
		refreshRoutingItem(vehicleType);
		
		int routingMethodValue = SettingsManager.getRoutingMode_routingMode(mCurrentRoutingMode);
		if(mRouteIdx == 3)
			routingMethodValue = SettingsManager.getRoutingMode_routingMode(mTempCurrentRoutingMode);
		boolean onlyFreeRoad = SettingsManager.getRoutingMode_avoidCost(mCurrentAvoidCost);
		if(mRouteIdx == 3)
			onlyFreeRoad = SettingsManager.getRoutingMode_avoidCost(mTempCurrentAvoidCost);
		
		// Maps stored values to items: 0 is item 1, or item 6 when only free roads are wanted; 1
		// is item 2, 2 is item 5, 4 is item 3, 5 is item 4. Any other value, such as 3, checks
		// nothing.
		switch (routingMethodValue) {
			case 0 :							
				if(onlyFreeRoad){
					mRoutingItem6.setChecked(true);
					mRoutingTypeGroup.setOtherRadioButtonUncheck(5);
				}
				else{
					mRoutingItem1.setChecked(true);
					mRoutingTypeGroup.setOtherRadioButtonUncheck(0);
				}
				break;
				
			case 1 :
				mRoutingItem2.setChecked(true);
				mRoutingTypeGroup.setOtherRadioButtonUncheck(1);				
				break;
				
			case 2 :
				mRoutingItem5.setChecked(true);
				mRoutingTypeGroup.setOtherRadioButtonUncheck(4);
				break;
				
			case 4 :		
				mRoutingItem3.setChecked(true);
				mRoutingTypeGroup.setOtherRadioButtonUncheck(2);
				break;
				
			case 5 :
				mRoutingItem4.setChecked(true);
				mRoutingTypeGroup.setOtherRadioButtonUncheck(3);
				break;
		}
	}

	private void refreshRoutingItem(String selectedVehicle) {

		String[] vehicleTypeArr = null;
		
		// The reduced list is used only when the debug check is off and bike mode must be removed;
		// showVehicleSelectDialog applies the same test, so dialog positions and names line up.
		if (!DebugHelper.checkOpen () && DebugHelper.isNeedRemoveBikeMode(this))
			vehicleTypeArr = VehicleHelper.getA5iVehicleNameList(this);
		else
			vehicleTypeArr = VehicleHelper.getVehicleNameList(this);

		if (vehicleTypeArr != null) {
			for (int i = 0; i < vehicleTypeArr.length; i++) {

				// A name not in the list leaves title, icon and mVehicleIndex unchanged, but the
				// visibility switch below still runs on the old index.
				if (!vehicleTypeArr[i].equals(selectedVehicle))
					continue;
				
				mVehicleSelectBtn.setTitle(selectedVehicle);
				
				// the reduced list has no bike entries, so map its index back to the full vehicle type
				if (!DebugHelper.checkOpen () && DebugHelper.isNeedRemoveBikeMode(this)) {
					switch(i){
					case 1:
					case 2:
						// Example: the second reduced entry, i 1, becomes vehicle type 3; i 0 and
						// i 3 or more keep their value. Changing the loop variable has no effect
						// on the loop because it breaks right after.
						i += 2;
						break;
					}				
				}					
				mVehicleSelectBtn.setLeftIcon(VehicleHelper.getVehicleIconResIdByType(new Vehicle(i)));
				mVehicleIndex = i;
				break;
			}

			// Vehicle types 1 and 2 show only the first two routing items. After the remap, a
			// reduced-list match never gives 1 or 2, so all items stay visible then.
			switch(mVehicleIndex) {
			case 1:
			case 2:
				mRoutingItem3.setVisibility(View.GONE);
				mRoutingItem4.setVisibility(View.GONE);
				mRoutingItem5.setVisibility(View.GONE);
				mRoutingItem6.setVisibility(View.GONE);
				break;
			default:
				mRoutingItem3.setVisibility(View.VISIBLE);
				mRoutingItem4.setVisibility(View.VISIBLE);
				mRoutingItem5.setVisibility(View.VISIBLE);
				mRoutingItem6.setVisibility(View.VISIBLE);
				break;
			}			
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Only a change to this slot's vehicle key is handled; the screen is refreshed and the
		// choice reset to item 1, which stands for mode 0 without avoid cost.
		if (key.equals(mCurrentVehicleType)) {
			String vehicleType = SettingsManager.getRoutingMode_vehicleType(this, mCurrentVehicleType);
			refreshRoutingItem(vehicleType);
			mRoutingItem1.setChecked(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Only an added route (index above 0) gets menu item ACTION_ADD_ROUTE, which starts
		// planning via naviTo.
		boolean needShowRoutePlan = (this.mRouteIdx > 0) ?  true :  false;
		
		// Otherwise the base class builds the menu; either way true is returned so the menu is
		// shown.
		if(needShowRoutePlan) OptionMenuHelper.setMenuOptionsByMenuEvent(menu, ActionBarMenu.ACTION_ADD_ROUTE);
		else super.onCreateOptionsMenu(menu);
		
		return true;
	}
	
	public static Intent getIntent(Activity activity, int routeIdx, boolean comteFromeParent) {
		// Extras match what getBundle reads: the slot index and whether Up should lead to settings
		// main.
		Intent intent = new Intent(activity, UIPrefSettingDefaultRoutingMode.class);
		intent.putExtra(BUNDLE_NEW_ROUTE_INDEX, routeIdx);
		intent.putExtra(BUNDLE_PARENT_IS_SETTING, comteFromeParent);
		return intent;
	}
	
	private void showVehicleSelectDialog() {
		
		String[] vehicleTypeArr;
		if (!DebugHelper.checkOpen () && DebugHelper.isNeedRemoveBikeMode(this)) 
			vehicleTypeArr = VehicleHelper.getA5iVehicleNameList(this);
		else
			vehicleTypeArr = VehicleHelper.getVehicleNameList(this);
		
		int defaultSelected = 0;
		
		// For slot 3 the dialog always preselects the first entry; other slots preselect the
		// stored vehicle, or the first entry if its name is not in the list.
		if(mRouteIdx != 3){
			for (int i = 0; i < vehicleTypeArr.length; i++) {
				
				if (vehicleTypeArr[i].equals(SettingsManager.getRoutingMode_vehicleType(this, mCurrentVehicleType)))	{
					defaultSelected = i;
					break;
				}
			}	
		}
		else
			defaultSelected = 0;
			
		
		final String[] vehicleTypeNames = vehicleTypeArr;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.please_select_vehicle))
		.setNeutralButton(getString(R.string.cancel), null)
		.setSingleChoiceItems(vehicleTypeArr, defaultSelected,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Refreshes the widgets and mVehicleIndex before the name is stored under
						// this slot's vehicle key; Cancel has no listener and just closes the
						// dialog.
						refreshRoutingItem(vehicleTypeNames[which]);

						SettingsManager.setRoutingMode_vehicleType(
								mCurrentVehicleType, vehicleTypeNames[which]);
						dialog.dismiss();
					}
				}
			).create().show();
	}

	@Override
	public void setListener() {
		
		mVehicleSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVehicleSelectDialog();
			}
		});		
		
		// Each listener acts only on becoming checked: it unchecks the other group positions and
		// stores its mode and avoid cost under this slot's keys.
		mRoutingItem1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(0);
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 0);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, false);
				}
			}
		});
		mRoutingItem2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(1);
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 1);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, false);
				}
			}
		});
		mRoutingItem3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(2);
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 4);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, false);
				}
			}
		});
		mRoutingItem4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(3);
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 5);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, false);
				}
			}
		});
		mRoutingItem5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(4);
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 2);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, false);
				}
			}
		});
		mRoutingItem6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mRoutingTypeGroup.setOtherRadioButtonUncheck(5);
					// Item 6 shares mode 0 with item 1 and differs only in setting avoid cost.
					SettingsManager.setRoutingMode_routingMode(mCurrentRoutingMode, 0);
					SettingsManager.setRoutingMode_avoidCost(mCurrentAvoidCost, true);
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_default_routing_mode;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		// A switch to portrait is answered by requesting landscape; sizes are then recomputed for
		// whatever orientation isPortrait reports.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		setWidgetsParams();
	}
	
}
