/*
 * Shows one saved favorite place and lets the user open it on the map, dial its number, route to
 * it, share it, and add or remove it from the favorites database. On create, getFavInfo copies the
 * parceled favorite into the string fields, mWGS84Position, mRoadId and mFavType, and the button,
 * UI, history and routing code all read those fields afterwards. The favorite's type picks the
 * path: most types work from the stored coordinates, while type 5 resolves its address text
 * through SearchEngine. Adding always goes through the name editor started with request code 101,
 * and onActivityResult does the actual insert.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.db.AllHistoryDBAdapter;
import com.tortafen.db.helper.AllHistoryHelper;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.trip.UITripEachDayDetailInfo;
import com.tortafen.utility.CallingUtiliy;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.Utility;
import com.tortafen.utility.widget.DrawableCommonButton;
import com.tortafen.widget.DrawableButton;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoFavSimpleInfo extends BaseInfoActivity {

	private static String TAG = "UIInfoFavSimpleInfo";

	// views
	private ImageView mIvIcon;
	private TextView mTvFavname, mTvRegion, mTvPhoneNumber, mTvAddress;
	private LinearLayout mPhoneLayout;
	private ImageView mPhoneDivLine;

	// privates
	private String strFavname, strPhoneNumber, strAddress;
	/**
	 * mFavType starts as the item's basicOption but may be remapped in getFavInfo; the switches in
	 * updateUI, viewMap and getTargetPoint all branch on it.
	 */
	private int mFavType, mRoadId;

	private float mLat, mLon;

	private FavItemN3 mFavItemN3;

	String GA_EVENT_CATEGORY_NAME = "UIInfoFavSimpleInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// we should firstly init bundle & query "isFavAdded" to avoid ui flashed
		super.onCreate(savedInstanceState);
		// getFavInfo must run before the button checks, because checkFavoriteExist reads
		// strAddress, which getFavInfo fills in from the favorite item.
		getFavInfo();
		// Each overload returns early for a null button, so calling both is harmless when a layout
		// has only one variant.
		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);

		updateUI();

		addToHistoryIfNecessary();

		displayEditFavDialogIfNecessary();

	}

	AllHistoryHelper<AllHistoryDBAdapter> mHistoryHelper;

	/**
	 * History is written only when the caller is none of the trip-day, favorites-list or history
	 * screens; for example, opening from UIInfoHistory makes b2History false and skips the insert.
	 */
	private void addToHistoryIfNecessary()
	{
		boolean b2Trip = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UITripEachDayDetailInfo.class);
		boolean b2Favorite = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class);
		boolean b2History = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoHistory.class);

		if (b2Favorite && b2History && b2Trip)
		{
			mHistoryHelper = new AllHistoryHelper<>(this, new AllHistoryDBAdapter(this));
			// The stored type is basicOption, not mFavType, so the 4-to-15 remap in getFavInfo
			// never reaches the history record.
			mHistoryHelper.addToHistoryWithType(mFavItemN3, mFavItemN3.basicOption);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_fav_simple_info;

	}

	@Override
	public String getPageViewName() {
		return "我的最愛詳細頁面";
	}

	@Override
	public void findViews() {
		super.findViews();

		mIvIcon = (ImageView) findViewById(R.id.poi_icon);
		mTvFavname = (TextView) findViewById(R.id.fav_name);
		mTvRegion = (TextView) findViewById(R.id.region);
		mTvPhoneNumber = (TextView) findViewById(R.id.phone_text);
		mTvAddress = (TextView) findViewById(R.id.addr_text);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phone_linearLayout);
		mPhoneDivLine = (ImageView) findViewById(R.id.phone_div_line);
	}

	@Override
	public void setListener() {
		super.setListener();

		mTvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewMap(mTvAddress.getText().toString(), mFavType);
			}
		});
		mTvPhoneNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.dailPhoneNumber(UIInfoFavSimpleInfo.this, mTvPhoneNumber.getText().toString());
			}
		});
	}

	private void updateUI() {

		boolean isFromHistory = CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoHistory.class);
		if (isFromHistory) {
			setTitle(getResources().getString(R.string.ui_name_info_history));
		} else {
			setTitle(getResources().getString(R.string.ui_name_info_myfav));
		}

		// These types carry usable coordinates: the region is always shown, the phone row is shown
		// for a non-empty number, and a blank region is derived from the position.
		switch (mFavType) {

			case 3:
			case 4:
			case 6:
			case 9:
			case 10:
			case 13:
			case 15:
				mTvRegion.setVisibility(View.VISIBLE);

				// 顯示電話(號碼不為空時)
				if (mFavItemN3.phoneNumber != null && mFavItemN3.phoneNumber.isEmpty() == false) {
					mPhoneLayout.setVisibility(View.VISIBLE);
					mPhoneDivLine.setVisibility(View.VISIBLE);
				}

				if (mFavItemN3.region == null || mFavItemN3.region.isEmpty()) {
					// The derived region is written back into the favorite item, so a later insert
					// in onActivityResult saves it too.
					mFavItemN3.region = SearchEngine.RegionFilter.getRegionNameByLonLat(mWGS84Position);
				}
				mTvRegion.setText(mFavItemN3.region);
				break;
			// Type 5 shows its stored region as-is, with null shown as empty text, and does no
			// lookup from coordinates.
			case 5:
				mTvRegion.setVisibility(View.VISIBLE);
				String region = (mFavItemN3.region == null) ? "" : mFavItemN3.region;
				mTvRegion.setText(region);

				break;

			default:

				// no setting for these types

				break;
		}

		mIvIcon.setImageResource(FavoriteHelper.getIconResourceId(mFavType));
		if (strFavname != null && mTvFavname != null) {
			mTvFavname.setText(strFavname);
		}

		// 顯示電話(號碼不為空時)
		if (strPhoneNumber == null || mTvPhoneNumber == null || strPhoneNumber.length() == 0) {
			mPhoneLayout.setVisibility(View.GONE);
			mPhoneDivLine.setVisibility(View.GONE);
		} else {
			mTvPhoneNumber.setText(strPhoneNumber);
		}

		if (mTvAddress != null) {
			if (strAddress != null && !strAddress.isEmpty()) {
				mTvAddress.setText(strAddress);
			} else {
				// Without a stored address the coordinates are shown as text; clicking the address
				// then passes this text to viewMap.
				String strGps = mWGS84Position.toLatELonFormat();
				mTvAddress.setText(strGps);
			}
		}

		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);
	}

	@Override
	public void getBundle(Bundle bundle) {
		if (bundle != null) {
			// The key must match the sender's spelling "FavItmeN3" exactly, or mFavItemN3 stays
			// null.
			mFavItemN3 = (FavItemN3) bundle.getParcelable("FavItmeN3");
		}
	}

	public void getFavInfo() {
		if (mFavItemN3 != null) {

			strFavname = mFavItemN3.poiName;
			strPhoneNumber = mFavItemN3.phoneNumber;
			strAddress = mFavItemN3.location;
			mWGS84Position = new KwPosition(mFavItemN3.lat, mFavItemN3.lon);
			mRoadId = mFavItemN3.road_id;
			mFavType = mFavItemN3.basicOption;

			// 如果是 token 點改成一般點
			if ((mFavItemN3.bufferString.length() == 0) && (mFavItemN3.basicOption == 4)) {
				mFavType = 15;
			}
		}
		else
		{
			// The null-data toast appears only when debug output is on; otherwise the screen
			// continues silently with empty fields.
			if (DebugHelper.checkOpen())
				Toast.makeText(this, "favoritedata is null", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected boolean checkFavoriteExist() {
		boolean bAdded = false;

		if (mFavoriteAdapter != null) {
			mFavoriteAdapter.open();
			mFavoriteHelper.setAddedFavAddr("");

			if (mFavItemN3 != null) {
				// without a usable address, look the favorite up by lon/lat
				if (strAddress == null || mFavItemN3.basicOption == 9 || strAddress.length() == 0) {
					if (mFavoriteAdapter.isFavItemExistByLonLat(mFavItemN3.poiName, mFavItemN3.lon, mFavItemN3.lat)) {
						mFavoriteHelper.setAddedFavAddr(strAddress);
						bAdded = true;
					}
				} else {
					if (mFavoriteAdapter.isFavItemExist(mFavItemN3.poiName, strAddress)) {
						mFavoriteHelper.setAddedFavAddr(strAddress);
						bAdded = true;
					}
				}
			}
			mFavoriteAdapter.close();
		}
		return bAdded;
	}

	@Override
	TargetPoint getRoutingTarget() {
		TargetPoint target = getTargetPoint();
		return target;
	}

	public void showEditNameDilagBefroeAddFav(Context ctx) {

		ShowFavNameEditActivity(mFavItemN3.poiName);

	}

	@Override
	protected void addFavorite() {

		// Acts as a toggle: a missing favorite goes to the name editor and is inserted in
		// onActivityResult, while an existing one is removed at once.
		if (!checkFavoriteExist()) {
			// add fav
			showEditNameDilagBefroeAddFav(this);

		} else {
			// remove fav
			int removerType = mFavoriteHelper.getRemoveFavType(isDBResultType(), isContactType(),
					isTripPoiType(), mDbMixResult, mWGS84Position);

			if (mFavoriteHelper.removeFavoriteFromDB(mFavItemN3.poiName, mWGS84Position, mDbMixResult,
					removerType)) {
				showRemoveFavoriteSuccess();

				// Upload right after the local favorite list has been updated
				MemberHelper.uploadMemberLocalFavData(this, true);

				if (notNull(mBtnAddFav)) {
					mBtnAddFav.setText(R.string.btn_add_fav);
				}

				if (notNull(mBtnDrawableAddFav)) {
					mBtnDrawableAddFav.setTitle(R.string.btn_add_fav);
				}
			} else {
				showRemoveFavoriteFail();
			}
		}
	}

	@Override
	protected void checkAddFavoriteButtonState(DrawableButton _btnAddFavorite) {
		if (mFavoriteAdapter != null) {
			if (!notNull(_btnAddFavorite))
				return;

			if (checkFavoriteExist()) {
				_btnAddFavorite.setText(getString(R.string.btn_cancel_fav));
				_btnAddFavorite.setLeftDrawable(R.drawable.icon_poi_fav_on);
			} else {
				_btnAddFavorite.setText(getString(R.string.btn_add_fav));
				_btnAddFavorite.setLeftDrawable(R.drawable.icon_poi_fav_off);
			}
		}
	}

	@Override
	protected void checkAddFavoriteButtonState(DrawableCommonButton _btnAddFavorite) {
		if (mFavoriteAdapter != null) {
			if (!notNull(_btnAddFavorite))
				return;

			if (checkFavoriteExist()) {
				_btnAddFavorite.setTitle(getString(R.string.btn_cancel_fav));
				_btnAddFavorite.setLeftIcon(R.drawable.icon_poi_fav_on);
			} else {
				_btnAddFavorite.setTitle(getString(R.string.btn_add_fav));
				_btnAddFavorite.setLeftIcon(R.drawable.icon_poi_fav_off);
			}
		}
	}

	@Override
	public String getShareContent() {

		StringBuffer sb = new StringBuffer();
		// Phone and address are read from the views, so the shared address is the coordinate text
		// when no address was stored.
		sb.append("名稱:" + strFavname + "\n");
		sb.append("電話:" + mTvPhoneNumber.getText().toString() + "\n");
		sb.append("地址:" + mTvAddress.getText().toString() + "\n");

		return sb.toString();
	}

	@Override
	public String getShareTitle() {
		return getTitleName();
	}

	/**
	 * The address is resolved for every type, but only type 5 and the default branch use the
	 * result.
	 */
	protected void viewMap(String strNaviAddr, int type) {
		NDB_RESULT addressResult = SearchEngine.getNdbResultByAddress(strNaviAddr);

		int iconId = FavoriteHelper.getIconResourceId(type);

		switch (type) {
		case 3:
		case 4:
		case 6:
		case 9:
		case 10:
		case 13:
		case 15:
		{// open the map at the stored WGS84 position
			Bitmap icon = BitmapFactory.decodeResource(this.getResources(), iconId);

			// Coordinate-based types ignore strNaviAddr and open the map at the stored WGS84
			// position with the favorite's icon attached.
			Intent intent = BaseNaviActivity.IntentAgent.getIntentByWGS84(this, UIMap.class, mWGS84Position, strFavname, 0);
			IntentHelper.appendIconBitmap(intent, icon);

			startActivity(intent);
		}
		break;

		// Type 5 converts the resolved map coordinates to WGS84 before opening the map, and also
		// passes the name, address and phone.
		case 5:
			// beacuase (0,0) for lanlot site. Send it as string to map for process.
			if (addressResult == null) {
				Toast.makeText(this, "無效的地址，請檢查地址格式", Toast.LENGTH_SHORT).show();
			} else {
				Bitmap icon = BitmapFactory.decodeResource(this.getResources(), iconId);

				KwPosition kwPosition = EvvovoApi.PROJ_MaptoWGS84(addressResult.x, addressResult.y);
				Intent intent = BaseNaviActivity.IntentAgent.getIntentByContact(this, UIMap.class, kwPosition, strFavname, strNaviAddr, strPhoneNumber);
				IntentHelper.appendIconBitmap(intent, icon);
				startActivity(intent);
			}
			break;

		// Remaining types hand the raw search result to the map without an icon.
		default:
			if (addressResult == null) {
				Toast.makeText(this, "無效的地址，請檢查地址格式", Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(this, UIMap.class, addressResult);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void updateIcon() {

	}

	@Override
	protected TargetPoint getTargetPoint() {
		TargetPoint targetPoint = null;
		switch (mFavType) {
			case 5:
				NDB_RESULT ndbResult = SearchEngine.getNdbResultByAddress((strAddress == null || strAddress
						.length() == 0) ? mFavItemN3.region : strAddress);

				if (ndbResult == null) {
					Toast.makeText(this, "無法取得導航地址", Toast.LENGTH_SHORT).show();
				} else {
					targetPoint = new TargetPoint(ndbResult);
					targetPoint.setTargetName(strFavname);
				}
				break;
			default:
				targetPoint = new TargetPoint(mWGS84Position, strFavname, mRoadId);
				break;
		}
		return targetPoint;
	}

	@Override
	public void onResume() {
		// Rechecks the favorite state on resume, since the item may have been added or removed on
		// another screen.
		super.onResume();

		// Refresh the favorite button state
		if (notNull(mBtnAddFav)) {
			checkAddFavoriteButtonState(mBtnAddFav);
		}
		if (notNull(mBtnDrawableAddFav)) {
			checkAddFavoriteButtonState(mBtnDrawableAddFav);
		}

	}

	@Override
	public String getPoiId() {
		// This screen has no POI id, so it always returns null.
		return null;
	}

	/**
	 * When the helper flag is set, the name editor opens right away at create time, as if the add
	 * button had been pressed.
	 */
	void displayEditFavDialogIfNecessary() {
		if (FavoriteHelper.getHasOpenEditFavDialog()) {
			showEditNameDilagBefroeAddFav(this);
		}
	}

	/**
	 * Request code 101 must match the check in onActivityResult, which reads the edited name back
	 * under the same "fav_name" key.
	 */
	private void ShowFavNameEditActivity(String FavName) {

		Intent intent = new Intent();
		intent.setClass(this, UiInfoFavNameEdit.class);

		Bundle bundle = new Bundle();
		bundle.putString("fav_name", FavName);
		intent.putExtras(bundle);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			String sFavName = data.getExtras().getString("fav_name");
			// A null or all-space name is ignored without any message, and nothing is inserted.
			if (sFavName != null && !FormalString.isAllSpace(sFavName)) {

				boolean fromFavorite = CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class);
				String oriFavItemPoiName = mFavItemN3.poiName;
				// The new name is set before the insert so the row is stored under it; if the
				// insert fails, the original name is put back.
				mFavItemN3.poiName = sFavName;

				mFavoriteAdapter.open();
				// Any positive return from the insert counts as success.
				if (mFavoriteAdapter.insertEntryFromFavItemN3(mFavItemN3) > 0) {
					showAddFavoriteSuccess();

					checkAddFavoriteButtonState(mBtnDrawableAddFav);
					checkAddFavoriteButtonState(mBtnAddFav);

					mFavoriteHelper.setAddedFavAddr(strAddress);

					// The on-screen name follows the edit only when opened from the favorites
					// list; from other callers the shown name stays unchanged.
					if (fromFavorite) {
						strFavname = sFavName;
						mTvFavname.setText(strFavname);
					}

					MemberHelper.uploadMemberLocalFavData(this, false);
				} else {
					// insert failed: restore the original name
					mFavItemN3.poiName = oriFavItemPoiName;
					showAddFavoriteFail();
				}
				// Closes the adapter on both the success and the failure path, balancing the open
				// above.
				mFavoriteAdapter.close();
			}
		}
	}

}
