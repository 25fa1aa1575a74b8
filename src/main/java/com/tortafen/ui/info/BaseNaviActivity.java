package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.NaviRouteResultCallback;
import com.tortafen.navi.RoutingPlanCode;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.TargetManager;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.MapPickHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.widget.DrawableCommonButton;
import com.tortafen.widget.DrawableButton;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Base of the screens that hold one navigation target: a search result (mDbResult and its
 * mDbMixResult), a WGS84 position with a name, a contact address or a trip POI. IntentAgent
 * builds the intents that open such a screen; getBundle reads them back. The screen can then
 * navigate to the target (naviTo) and add it to the favourites.
 */
public abstract class BaseNaviActivity extends BaseActivity {
	private static final String TAG = "BaseNaviActivity";

	/** Kinds of target, in mDisplayInfoType. */
	public static final int DISPLAY_TYPE_DB_RESULT = 0;
	public static final int DISPLAY_TYPE_WGS84 = 1;
	public static final int DISPLAY_TYPE_CONTACT = 2;

	static final String KEY_DISPLAY_TYPE = "DisplayInfoType";
	static final String KEY_DB_RESULT = "NdbResult";
	static final String KEY_LAT = "Wgs84Lat";
	static final String KEY_LON = "Wgs84Lon";
	static final String KEY_TARGET_NAME = "Wgs84TargetName";
	static final String KEY_ICON_RES_ID = "IconForceDisplayResId";
	static final String KEY_ADDRESS = "RoadAddress";
	static final String KEY_PHONE = "PhoneNumber";
	static final String KEY_REGION = "RegionName";

	protected NDB_RESULT mDbResult;
	protected NDB_RESULT_MIX mDbMixResult;
	protected KwPosition mWGS84Position;
	protected String mWgs84TargetName = "";
	protected String mRoadAddress = "";
	protected String mPhoneNumber = "";
	protected TripPoiDetail mPoiDetail;
	protected int mDisplayInfoType = DISPLAY_TYPE_DB_RESULT;
	protected Bitmap mIconBitmap;
	protected int mIconForceDisplayResId = -1;

	/** The point simulator passed, taken by the next naviTo; null otherwise. */
	private TargetPoint mSimulateTarget;

	/** Panel of the picked point on a map screen; null elsewhere. */
	protected MapPickHelper mMapPickerHelper;

	protected FavoriteHelper mFavoriteHelper;
	protected FavoriteDBAdapter mFavoriteAdapter;

	/** Add-favourite buttons of the layout, when it has them (else null). */
	protected DrawableButton mBtnAddFav;
	protected DrawableCommonButton mBtnDrawableAddFav;

	/**
	 * Intents opening a screen of this family with a target.
	 */
	public static class IntentAgent {

		public static Intent getIntentByResultAndType(Context ctx, Class<?> cls, NDB_RESULT ndbResult) {
			Intent intent = new Intent(ctx, cls);
			intent.putExtra(KEY_DISPLAY_TYPE, DISPLAY_TYPE_DB_RESULT);
			intent.putExtra(KEY_DB_RESULT, ndbResult);
			return intent;
		}

		/**
		 * A search result shown under a favourite's name (read back as "FavItemName").
		 */
		public static Intent getIntentByResultThenFavName(Context ctx, Class<?> cls, NDB_RESULT ndbResult,
				String favName) {
			Intent intent = getIntentByResultAndType(ctx, cls, ndbResult);
			intent.putExtra("FavItemName", favName);
			return intent;
		}

		/**
		 * A search result with the address and region it was found under; a zero iconResId
		 * keeps the default icon.
		 */
		public static Intent getIntentByAddressAndRegion(Context ctx, Class<?> cls, NDB_RESULT ndbResult,
				String address, String region, int iconResId) {
			Intent intent = getIntentByResultAndType(ctx, cls, ndbResult);
			intent.putExtra(KEY_ADDRESS, address);
			intent.putExtra(KEY_REGION, region);
			if (iconResId != 0) {
				intent.putExtra(KEY_ICON_RES_ID, iconResId);
			}
			return intent;
		}

		/**
		 * A position with a name; a zero iconResId keeps the default icon.
		 */
		public static Intent getIntentByWGS84(Context ctx, Class<?> cls, KwPosition position, String name, int iconResId) {
			Intent intent = new Intent(ctx, cls);
			intent.putExtra(KEY_DISPLAY_TYPE, DISPLAY_TYPE_WGS84);
			intent.putExtra(KEY_LAT, position.getLat());
			intent.putExtra(KEY_LON, position.getLon());
			intent.putExtra(KEY_TARGET_NAME, name);
			if (iconResId != 0) {
				intent.putExtra(KEY_ICON_RES_ID, iconResId);
			}
			return intent;
		}

		public static Intent getIntentByContact(Context ctx, Class<?> cls, KwPosition position, String name,
				String address, String phoneNumber) {
			Intent intent = getIntentByWGS84(ctx, cls, position, name, 0);
			intent.putExtra(KEY_DISPLAY_TYPE, DISPLAY_TYPE_CONTACT);
			intent.putExtra(KEY_ADDRESS, address);
			intent.putExtra(KEY_PHONE, phoneNumber);
			return intent;
		}
	}

	/**
	 * Reads the target that IntentAgent put into the intent. Null extras leave no target.
	 */
	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mDisplayInfoType = bundle.getInt(KEY_DISPLAY_TYPE, DISPLAY_TYPE_DB_RESULT);
		mDbResult = bundle.getParcelable(KEY_DB_RESULT);
		if (mDbResult != null) {
			mDbMixResult = SearchEngine.getMixByNDBResult(mDbResult);
		}
		if (bundle.containsKey(KEY_LAT)) {
			mWGS84Position = new KwPosition(bundle.getDouble(KEY_LAT), bundle.getDouble(KEY_LON));
		}
		mWgs84TargetName = bundle.getString(KEY_TARGET_NAME, mWgs84TargetName);
		mRoadAddress = bundle.getString(KEY_ADDRESS, mRoadAddress);
		mPhoneNumber = bundle.getString(KEY_PHONE, mPhoneNumber);
		mIconForceDisplayResId = bundle.getInt(KEY_ICON_RES_ID, -1);
		mIconBitmap = bundle.getParcelable(IntentHelper.KEY_ICON_BITMAP);
	}

	@Override
	public void initFavoriteHelper() {
		mFavoriteHelper = FavoriteHelper.getInstance(this);
		mFavoriteAdapter = mFavoriteHelper.getFavoriteAdapter();
	}

	public boolean isDBResultType() {
		return mDbResult != null && mDisplayInfoType == DISPLAY_TYPE_DB_RESULT;
	}

	public boolean isWGS84Type() {
		return mDisplayInfoType == DISPLAY_TYPE_WGS84 && mWGS84Position != null;
	}

	public boolean isContactType() {
		return mDisplayInfoType == DISPLAY_TYPE_CONTACT;
	}

	public boolean isTripPoiType() {
		return mPoiDetail != null;
	}

	public String getUbCode() {
		return mDbMixResult != null ? mDbMixResult.getUbcode() : "";
	}

	/**
	 * The target's name: the search result's name, else the WGS84 target name.
	 */
	protected String getTitleName() {
		if (isDBResultType() && mDbMixResult != null) {
			return mDbMixResult.name;
		}
		return mWgs84TargetName;
	}

	/**
	 * The search result's address with its city and town, else the stored road address.
	 */
	protected String getCityAdminOrAddress() {
		if (isDBResultType() && mDbMixResult != null) {
			String admin = mDbMixResult.admin_name != null ? mDbMixResult.admin_name : "";
			String address = mDbMixResult.address != null ? mDbMixResult.address : "";
			return address.startsWith(admin) ? address : admin + address;
		}
		return mRoadAddress;
	}

	protected String getTelphoneNumber() {
		if (isDBResultType() && mDbMixResult != null) {
			return mDbMixResult.telephone;
		}
		return mPhoneNumber;
	}

	/**
	 * The point to navigate to, built from the kind of target held; null without a target.
	 */
	protected TargetPoint getTargetPoint() {
		if (isDBResultType()) {
			return new TargetPoint(mDbResult);
		}
		if (mWGS84Position != null) {
			return new TargetPoint(mWGS84Position, getTitleName());
		}
		return null;
	}

	/**
	 * The point naviTo plans the route to; the target by default.
	 */
	TargetPoint getRoutingTarget() {
		return getTargetPoint();
	}

	/**
	 * The target manager of the guidance running now: the simulation's in simulate mode.
	 */
	protected TargetManager getTargetManagerByGuideMode() {
		return isSimulateMode() ? NaviEngine.getSimulatetargetManager() : NaviEngine.getNaviTargetManger();
	}

	/**
	 * The go button: navigates to the target.
	 */
	public void onGotoBtnClick() {
		naviTo();
	}

	/**
	 * Plans the route to getRoutingTarget (or the point simulator passed) with the default route settings. On success the route
	 * screen shows the planned route, to start navigation (or the simulation) from; a failure
	 * goes to isOverrideRoutePlanResultFail and, unless that handles it, shows the engine's error.
	 */
	protected void naviTo() {
		final TargetPoint target = mSimulateTarget != null ? mSimulateTarget : getRoutingTarget();
		mSimulateTarget = null;
		if (target == null || !target.isAvaliable()) {
			Log.w(TAG, "naviTo: no target");
			return;
		}
		if (isInSelectedMode() && keepAsHomeOrOffice(target)) {
			return;
		}
		final String name = target.getTargetName() != null ? target.getTargetName() : getTitleName();
		final int routeMethod = SettingEngine.RouteOption.getRouteMethod(this, 0);
		final boolean bAvoidCost = SettingEngine.RouteOption.getAvoidCostRoadValue(this, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				NaviEngine.RemoteCaller.naviTo(BaseNaviActivity.this, target, name,
						SettingEngine.RouteOption.getDefaultVehicleIndex(BaseNaviActivity.this), routeMethod, bAvoidCost,
						new NaviRouteResultCallback() {
							@Override
							public void onRoutePlanResultSuccess() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										startActivity(A5iRouteActivity.getIntentByIsInSimulate(BaseNaviActivity.this,
												isSimulateMode()));
									}
								});
							}

							@Override
							public void onRoutePlanResultFail(final RoutingPlanCode planCode) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isOverrideRoutePlanResultFail(planCode)) {
											showRoutePlanFail(planCode);
										}
									}
								});
							}
						});
			}
		}).start();
	}

	/**
	 * In selected mode the target is the home or the office being chosen: it is kept as that
	 * place (by address, type 0) with its name, region, map point and road. A setting entry then
	 * goes back to the page that shows it (true); a go entry goes on to the route, which passes
	 * no entry type on (false).
	 */
	boolean keepAsHomeOrOffice(TargetPoint target) {
		String name = target.getTargetName() != null ? target.getTargetName() : getTitleName();
		String address = getCityAdminOrAddress();
		String region = SearchEngine.RegionFilter.getRegionNameByLonLat(target.toKwPosition());
		if (mEntryType == ENTRY_TYPE_GO_HOME || mEntryType == ENTRY_TYPE_SETTING_HOME) {
			SettingsManager.setHomeByTypeThenInfo(this, 0, address, name, region, target.getEvvovoX(),
					target.getEvvovoY(), target.getRoadId());
		} else {
			SettingsManager.setOfficeByTypeThenInfo(this, 0, address, name, region, target.getEvvovoX(),
					target.getEvvovoY(), target.getRoadId());
		}
		if (mEntryType == ENTRY_TYPE_SETTING_HOME || mEntryType == ENTRY_TYPE_SETTING_COMPANY) {
			startActivity(UIInfoHomeOrCompanyInfo.getIntent(this, UIInfoHomeOrCompanyInfo.class, address, region,
					mEntryType));
			return true;
		}
		mEntryType = ENTRY_TYPE_DEFAULT;
		return false;
	}

	/**
	 * Subclasses return true when they have handled a failed route plan themselves.
	 */
	public boolean isOverrideRoutePlanResultFail(RoutingPlanCode routingPlanCode) {
		return false;
	}

	void showRoutePlanFail(RoutingPlanCode planCode) {
		new AlertDialog.Builder(this)
				.setTitle(planCode.getErrorTitle(this))
				.setMessage(planCode.getErrorText(this))
				.setPositiveButton(R.string.confirm, null)
				.show();
	}

	/**
	 * Plans the route to target in simulate mode, so the map shows the simulated drive.
	 */
	void simulator(TargetPoint target) {
		if (target == null) {
			return;
		}
		isIntoSimulate = true;
		mSimulateNaviAction = 1;
		mSimulateTarget = target;
		naviTo();
	}

	/**
	 * True when the target is already a favourite, found as its removal finds it.
	 */
	protected boolean checkFavoriteExist() {
		if (mFavoriteHelper == null) {
			return false;
		}
		int removeType = mFavoriteHelper.getRemoveFavType(isDBResultType(), isContactType(), isTripPoiType(),
				mDbMixResult, mWGS84Position);
		return mFavoriteHelper.checkFavoriteExist(getTitleName(), mWGS84Position, mDbMixResult, removeType);
	}

	/**
	 * Shows "remove favourite" on the button when the target is a favourite, else "add".
	 */
	protected void checkAddFavoriteButtonState(DrawableButton button) {
		if (button != null) {
			button.setText(checkFavoriteExist() ? R.string.btn_cancel_fav : R.string.btn_add_fav);
		}
	}

	protected void checkAddFavoriteButtonState(DrawableCommonButton button) {
		if (button != null) {
			button.setTitle(checkFavoriteExist() ? R.string.btn_cancel_fav : R.string.btn_add_fav);
		}
	}

	/**
	 * Keeps the kind of favourite just added, so the buttons show it as added.
	 */
	protected void setAddFavBtn(int addFavType) {
		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);
	}

	protected void showAddFavoriteSuccess() {
		Toast.makeText(this, R.string.s_screens_fav_add_success, Toast.LENGTH_SHORT).show();
	}

	protected void showAddFavoriteFail() {
		Toast.makeText(this, R.string.s_screens_fav_add_fail, Toast.LENGTH_SHORT).show();
	}

	protected void showRemoveFavoriteSuccess() {
		Toast.makeText(this, R.string.s_screens_fav_remove_success, Toast.LENGTH_SHORT).show();
	}

	protected void showRemoveFavoriteFail() {
		Toast.makeText(this, R.string.s_screens_fav_remove_fail, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toggles the target in the favourites: removes it when it is one, else adds it under its
	 * title. Buttons and a toast show the result.
	 */
	protected void addFavorite() {
		if (mFavoriteHelper == null) {
			return;
		}
		String title = getTitleName();
		if (checkFavoriteExist()) {
			int removeType = mFavoriteHelper.getRemoveFavType(isDBResultType(), isContactType(), isTripPoiType(),
					mDbMixResult, mWGS84Position);
			if (mFavoriteHelper.removeFavoriteFromDB(title, mWGS84Position, mDbMixResult, removeType)) {
				showRemoveFavoriteSuccess();
			} else {
				showRemoveFavoriteFail();
			}
		} else {
			int addType = mFavoriteHelper.getAddFavType(isDBResultType(), isContactType(), isTripPoiType(),
					isWGS84Type(), mDbMixResult, mDbResult, mWGS84Position, mMapPickerHelper);
			if (mFavoriteHelper.addFavoriteToDB(this, title, title, null, mWGS84Position, mDbMixResult, mDbResult,
					addType, mIconBitmap, mRoadAddress, mCallingActivity)) {
				setAddFavBtn(addType);
				showAddFavoriteSuccess();
			} else {
				showAddFavoriteFail();
			}
		}
		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);
	}

	/**
	 * Shows the target's icon; screens without one keep this empty default.
	 */
	protected void updateIcon() {
	}

	/**
	 * Finds the add-favourite button of the pick panel once the screen's views are found (its
	 * subclass goes on to use it in its own onCreate), when the screen has not set one itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mBtnAddFav == null) {
			View view = findViewById(R.id.map_pick_add_fav);
			if (view instanceof DrawableButton) {
				mBtnAddFav = (DrawableButton) view;
				mBtnAddFav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addFavorite();
					}
				});
				checkAddFavoriteButtonState(mBtnAddFav);
			}
		}
	}
}
