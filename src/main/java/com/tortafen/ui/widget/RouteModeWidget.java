/*
 * A route choice button that shows a vehicle icon above the route mode, plus total distance, time
 * and cost. Each constructor inflates the item layout, finds its text views and starts with the
 * full-colour background. setBackgroundResourceOff and setBackgroundResourceOn switch between a
 * 50%-alpha background colour and the full one. setValues fills all four fields at once, and the
 * cost can also be changed or hidden on its own.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.naviking3d.R;

public class RouteModeWidget extends LinearLayout{

	LinearLayout mLinearLayoutParent;
	TextView mTextViewRouteMode;
	TextView mTextViewTotalDistance;
	TextView mTextViewTotalTime;
	TextView mTextViewTotalCost;

	public RouteModeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public RouteModeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RouteModeWidget(Context context) {
		super(context);
		init(context);

	}




	private void init(Context context)
	{
		// Inflating with a null root drops the layout's own root layout parameters, so the view is
		// added below with explicit MATCH_PARENT in both directions.
		View viewParent = LayoutInflater.from(context).inflate(R.layout.inflate_route_mode_item, null);
		findViews(viewParent);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(viewParent, params);
		// Must come after findViews, because it sets the background on mLinearLayoutParent.
		setBackgroundResourceOn();
	}

	public void setBackgroundResourceOn(){
		mLinearLayoutParent.setBackgroundColor(getResources().getColor(R.color.route_mode_button_bg));
	}

	public void setBackgroundResourceOff()
	{
		mLinearLayoutParent.setBackgroundColor(getResources().getColor(R.color.route_mode_button_bg_50_alpha));
	}

	private void findViews(final View view){
		mLinearLayoutParent = (LinearLayout)view.findViewById(R.id.buttonRoute);
		mTextViewRouteMode = (TextView)view.findViewById(R.id.textView_route_mode);
		mTextViewTotalDistance = (TextView)view.findViewById(R.id.textView_total_distance);
		mTextViewTotalTime = (TextView)view.findViewById(R.id.textView_total_time);
		mTextViewTotalCost = (TextView)view.findViewById(R.id.textView_total_cost);
	}

	public void setValues(int vehicleIconId, String routeMode, String distance, String time, String cost) 
	{
		// The icon goes in the top slot, above the mode text; 0 leaves the other three slots
		// without a drawable.
		mTextViewRouteMode.setCompoundDrawablesWithIntrinsicBounds(0, vehicleIconId, 0, 0);

		mTextViewRouteMode.setText(routeMode);
		mTextViewTotalDistance.setText(distance);
		mTextViewTotalTime.setText(time);
		mTextViewTotalCost.setText(cost);
	}

	/**
	 * Accepts the View visibility constants, such as GONE to take the cost line out of the layout.
	 */
	public void setVisibilityCost(int visibility){
		mTextViewTotalCost.setVisibility(visibility);
	}
	public void setCost(String cost){
		mTextViewTotalCost.setText(cost);
	}


}
