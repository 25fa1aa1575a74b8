/*
 * Sends Google Analytics events and screen views through one static Tracker. getTracker builds it
 * from the global_tracker config on its first call with a non-null activity. Events carry only the
 * leading non-empty fields, in the order category, action, label, value. Exceptions are printed
 * rather than thrown. Registration events map a numeric source code to a label string.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class BaseGoogleAnalytics {

	/**
	 * Shared by every caller. It is set lazily by getTracker and reassigned in
	 * startEasyTrackerThenSendPageView.
	 */
	private static Tracker mTracker;
	private static final String TAG = "BaseGoogleAnalytics";
	/**
	 * When true, each sent event or page view is also written to the debug log.
	 */
	static boolean DEBUG = false;
	public static void gaCreateEvent(Activity activity,String category,String action,String label){
		gaCreateEvent(activity,category,action,  label, null);
	}

	public static void gaCreateEvent(Activity activity,String category,String action,String label,Long value) {
		
		//make sure category is not null or empty
		if(category != null && !category.isEmpty()){
			try {
				Tracker tracker = getTracker(activity);
				if (tracker != null && UtilityApi.checkStringNotEmpty(category)) {

					// Fields nest, so each is sent only when all earlier ones are present. For
					// example, an empty action with label "x" sends the category alone.
					if(UtilityApi.checkStringNotEmpty(action)){
						
						if(UtilityApi.checkStringNotEmpty(label)){
							// The value is attached only when both the action and the label are
							// non-empty.
							if(value != null){
								tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
							}else{
								tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
							}
						}else{
							tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
						}
						
					}else{
						tracker.send(new HitBuilders.EventBuilder().setCategory(category).build());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if( DEBUG ){
				// The action string is used as the log tag here.
				DebugHelper.debugLog(action,  "Click Actiion,Category="+category+",Action="+action+",Label="+label);
			}
		}
	}

	public static void startEasyTrackerThenSendPageView(Activity activity,String pageViewName) {
		
		if(pageViewName != null && !pageViewName.isEmpty()){
			try {
				// A null activity yields a null tracker. The setScreenName call then throws and
				// the catch below swallows it, so nothing is sent.
				mTracker = getTracker(activity);
				mTracker.setScreenName(pageViewName);
				mTracker.send(new HitBuilders.AppViewBuilder().build());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if( DEBUG ){
				DebugHelper.debugLog(TAG,  "pageView:"+pageViewName);
			}
		}
	}

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public static Tracker getTracker(Activity activity) {
		if (activity != null) {
			if (mTracker == null) {
				// Advertising-ID collection is enabled once, when the shared tracker is first
				// created.
				mTracker = GoogleAnalytics.getInstance(activity).newTracker(R.xml.global_tracker);
				mTracker.enableAdvertisingIdCollection(true);
			}
			return mTracker;
		}
		return null;
	}
	
	public static void onStopActivity(Activity activity){
		GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
	}
	
	public static void sendGARegisterStatus(Context ctx,int mRegisterFromWhere){
		
		String mCategory = ctx.getString(R.string.ga_category_login_home);
		String mAction = ctx.getString(R.string.ga_action_login_click_register);
		String mLabel = ctx.getString(R.string.ga93_label_login_from_setting);
		
		// Codes 5 and 7 map to the first-favourite label, 11 and 12 to the first home/company
		// label, 3 to first trip and 2 to first start. Any other code keeps the settings label.
		switch (mRegisterFromWhere) {
		  
		case 5://首次加入最愛
		case 7:
			mLabel = ctx.getString(R.string.ga92_label_login_from_first_fav);
			break;
		case 11:
		case 12:
			mLabel = ctx.getString(R.string.ga91_label_login_from_first_home_and_company);
			break;
		  
		case 3://首次開車
			mLabel = ctx.getString(R.string.ga94_label_login_from_first_trip);
			break;

		case 2:
			mLabel = ctx.getString(R.string.ga90_label_login_from_first_start);
			break;
		default:
			break;
		}
		
		// ctx must be an Activity; this cast is outside any try block.
		BaseGoogleAnalytics.gaCreateEvent((Activity) ctx,mCategory, mAction, mLabel);
	}
}
