/*
 * Shows one step of a route: its road name, turn icon and a distance string given by the caller,
 * with an optional detour button. getIntent packs the step as a ROUTE_ITEM, the detour flag, the
 * distance and, when given, the calling class name. getBundle reads these back from the activity's
 * intent. onResume fills the views each time the screen returns to the front. The detour click
 * adds the step's road to the engine's avoidances, sets RESULT_OK and closes the screen.
 */
package com.tortafen.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.RouteItem;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.CallingUtiliy;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.ROUTE_ITEM;

/**
 * One step of the planned route: its turn, road and distance. Where the step allows it, the user
 * can detour: its road is added to the route's avoidances and the screen returns RESULT_OK, so the
 * route screen rebuilds its list.
 */
public class UIRouteListMapActivity extends BaseActivity {

	static final String BUNDLE_ROUTE_ITEM = "RouteItem";
	static final String BUNDLE_SHOW_DETOUR = "ShowDetour";
	static final String BUNDLE_DISTANCE = "Distance";

	ROUTE_ITEM mRouteItem;
	boolean mShowDetour;
	String mDistance;

	public static Intent getIntent(Context context, RouteItem routeItem, Class<? extends Activity> callingActivity,
			boolean showDetour, String distance) {
		Intent intent = new Intent(context, UIRouteListMapActivity.class);
		// A RouteItem that is not a ROUTE_ITEM throws ClassCastException here; a null one passes
		// through.
		intent.putExtra(BUNDLE_ROUTE_ITEM, (ROUTE_ITEM) routeItem);
		intent.putExtra(BUNDLE_SHOW_DETOUR, showDetour);
		intent.putExtra(BUNDLE_DISTANCE, distance);
		if (callingActivity != null)
			intent.putExtra(CallingUtiliy.KEY_CALLING_CLASS, callingActivity.getName());
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_route_list_map;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		// The extras come from getIntent() whatever bundle is passed in.
		Bundle extras = getIntent().getExtras();
		if (extras == null)
			return;
		// Missing keys leave the step null, the detour flag false and the distance null.
		mRouteItem = extras.getParcelable(BUNDLE_ROUTE_ITEM);
		mShowDetour = extras.getBoolean(BUNDLE_SHOW_DETOUR);
		mDistance = extras.getString(BUNDLE_DISTANCE);
	}

	@Override
	public void findViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView roadName = (TextView) findViewById(R.id.ui_route_list_map_road_name);
		TextView distance = (TextView) findViewById(R.id.ui_route_list_map_distance);
		ImageView turn = (ImageView) findViewById(R.id.ui_route_list_map_turn);
		if (mRouteItem != null) {
			roadName.setText(mRouteItem.getRoadName());
			// A zero resource means the step has no icon, so the view keeps its layout image.
			if (mRouteItem.getTurnResId() != 0)
				turn.setImageResource(mRouteItem.getTurnResId());
		}
		distance.setText(mDistance);
		// The detour button shows only when it was asked for and a step is present, so the click
		// listener can use mRouteItem without a null check.
		findViewById(R.id.ui_route_list_map_detour).setVisibility(mShowDetour && mRouteItem != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_route_list_map_detour).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int roadId = mRouteItem.getRoadId();
				// The road id goes both into mAvoid_Road_Id and to the engine through
				// RP_AddAvoidanceWithRoadId.
				evvovo_api.mAvoid_Road_Id.add(roadId);
				evvovo_api.RP_AddAvoidanceWithRoadId(roadId);
				// RESULT_OK tells the starting screen that a detour was added.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
