package com.tortafen.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tortafen.api.model.CallerData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.BaseCallerHandleActivity;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.navi.GeoSchemeDecoder;

/**
 * The map screen, root of the navigation. The engine renders the map into the map view; the
 * menu button opens the navigation menu (UINaviMenuA5i on the A5i editions, the home menu on
 * the others). A target handed over by another app (caller data, or the extras of
 * getIntentByTargetFromAidl) or by the system's navigation intent is navigated to when the
 * screen comes to the front.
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
	public int getLayoutId() {
		return R.layout.map_view_activity;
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
				Class<? extends Activity> menu = DeviceHelper.Edition.isA5i(MapViewActivity.this)
						? UINaviMenuA5i.class : UIHome.class;
				startActivityByClass(menu);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getCallerData() != null || !GeoSchemeDecoder.isEmpty()) {
			Log.i(TAG, "navigating to the handed-over target");
			naviTo();
		}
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
