/*
 * Shows a grid of first-level place kinds around a projected position, taken from the AutoKing
 * around-data asset and parsed once into a static KindManager that all instances share, with a
 * More cell after the kinds. onCreate loads the kinds, fixes the column count and fills the grid.
 * getBundle supplies the lat/lon that every click passes on: a category cell opens the kind search
 * result screen and More opens the full category list. QueryAroundStack goes up on create and down
 * on destroy. A back press or an Up tap sets mBackPress, and the next onPause then calls
 * backToCallerActivity.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.model.GridViewItem;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.QueryAroundStack;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.CateogryAdapter;
import com.tortafen.utility.KindManager;
import com.tortafen.utility.assets.LocalDataHelper;

import java.io.IOException;
import java.util.ArrayList;

public class UIInfoAroundAutoKing extends BaseActivity {

	public static final String BUNDLE_PROJECT_LAT = "mProjectLat";
	public static final String BUNDLE_PROJECT_LON = "mProjectLon";
	public static final String BUNDLE_KIND1_CODE = "kind1Code";
	public static final int COLUMNS_PORT_NUM = 3;
	public static final int COLUMNS_LAND_NUM = 4;
	public static final int GRID_ICON_MORE = R.drawable.button_near_more;
	public static final String GRID_NAME_MORE = "更多";

	static final double DOUBLE_DEFAULT = Double.MIN_VALUE;

	/**
	 * Static, so the parsed kinds outlive any one instance; if loading failed it stays null, the
	 * grid gets no adapter, and the next initKindManager call tries again.
	 */
	static KindManager mKindManager;

	GridView mGridView;

	/**
	 * -1 means the bundle held no position; the value is passed to the next screen unchanged
	 * either way.
	 */
	int mProjectLat = -1;
	int mProjectLon = -1;

	boolean mBackPress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initKindManager(this);
		// Needs mGridView, so findViews must already have run; it always sets 4 columns, whatever
		// the orientation.
		setGridViewColumns();
		updateGridView();

		setGACategoryName(R.string.ga_category_around);

		QueryAroundStack.increaseCount();
		QueryAroundStack.setIsFromPoiInfo(false);
	}

	@Override
	public int getLayoutId() {

		return R.layout.info_around_autoking;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		QueryAroundStack.decreaseCount();
	}

	@Override
	public String getPageViewName() {

		return getString(R.string.ga_event_around_page);
	}

	@Override
	public void getBundle(Bundle bundle) {

		if (bundle != null) {
			mProjectLat = bundle.getInt(BUNDLE_PROJECT_LAT, -1);
			mProjectLon = bundle.getInt(BUNDLE_PROJECT_LON, -1);
			bFromAidl = bundle.getBoolean("isComeFromAidl", false);

			if (bFromAidl) {
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
			}
			
			if (bFromAidl) {
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;

				LauncherRequiredTarget.BACK_PACKAGE_NAME = bundle.getString("backPackageName", null);
				LauncherRequiredTarget.BACK_ACTIVITY_NAME = bundle.getString("backActivityName", null);
			}
		}
	}

	@Override
	public void findViews() {

		super.findViews();

		mGridView = (GridView) findViewById(R.id.group_gridview_category);
	}

	@Override
	public void setListener() {

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long index) {
				ArrayList<KindManager.Kind1> kind1List = mKindManager.getKind1List();
				// Any position at or past the kind count is the More cell: with 8 kinds, positions
				// 0 to 7 are categories and position 8 is More (8 + 1 > 8).
				boolean isMoreItem = (position + 1) > kind1List.size();
				if (isMoreItem) {
					onMoreClick();
				} else {
					onCategoryClick(position);
				}
			}
		});
	}

	void onMoreClick() {
		gaClickEvent(getString(R.string.ga_category_around),
				R.string.ga211_action_around_click_more);
		Intent intent = UIInfoAroundAll.getIntentByLatLon(
				UIInfoAroundAutoKing.this, mProjectLat, mProjectLon);
		startActivity(intent);
	}

	/**
	 * The kind name is the adapter's icon name at the clicked position and also serves as the
	 * analytics label; if the adapter is not a CateogryAdapter the cast fails, the stack trace is
	 * printed and the click does nothing else.
	 */
	void onCategoryClick(int position) {
		try {
			CateogryAdapter categoryAdapter = (CateogryAdapter) mGridView
					.getAdapter();
			String kind1Name = categoryAdapter.getIconNameByIndex(position);
			gaClickEvent(getString(R.string.ga_category_around), kind1Name);
			Intent intent = UIInfoSearchKindResult.IntentAgent
					.getIntentByKind1NameQuickSelect(
							UIInfoAroundAutoKing.this, kind1Name, mProjectLat,
							mProjectLon);
			startActivity(intent);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	// ---------- Outside Methods --------------
	public static void initKindManager(Activity activity) {

		// Loads only while the static is null; an IOException is printed and leaves it null.
		if (mKindManager == null) {
			try {
				String quickKindData = LocalDataHelper
						.getPoiAroundDataForAutoKing(activity);
				mKindManager = KindManager.createByFileContent(quickKindData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	void updateGridView() {

		if (mKindManager != null) {

			ArrayList<GridViewItem> gridList = SearchEngine.GridConvert
					.convertKind1OfKindManagerToGridViewItem(
							mKindManager.getKind1List(), false);

			insertMoreGridItem(gridList);

			CateogryAdapter gridAdapter = new CateogryAdapter(this, mGridView,
					gridList);
			mGridView.setAdapter(gridAdapter);
		}
	}

	private void insertMoreGridItem(ArrayList<GridViewItem> gridList) {

		// The list must not be empty, since get(size() - 1) on an empty list throws
		// IndexOutOfBoundsException; More is added only if the last item is not already named
		// GRID_NAME_MORE, so a second call adds nothing.
		GridViewItem gridViewItem = gridList.get(gridList.size() - 1);
		String lastGridName = gridViewItem.getIconName();
		boolean needInsertMore = isNotMoreGridViewItem(lastGridName);

		if (needInsertMore) {
			gridList.add(new GridViewItem(GRID_NAME_MORE, GRID_ICON_MORE));
		}
	}

	boolean isNotMoreGridViewItem(String name) {
		
		return !name.equals(GRID_NAME_MORE);
	}

	private void setGridViewColumns() {

		int columnNum = COLUMNS_LAND_NUM;

		mGridView.setNumColumns(columnNum);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();

		if (mBackPress) {
			backToCallerActivity();
		}
	}

	@Override
	public void onBackPressed() {

		// The flag is read in onPause, which runs after this handler has returned, so setting it
		// after super still takes effect.
		super.onBackPressed();

		mBackPress = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home: // Respond to the action bar's Up/Home button
			mBackPress = true;
			break;

		default:
			break;
		}

		// Home/Up still reaches the base class; setting the flag is the only extra effect.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Triggers the lazy load first, so null comes back only if loading failed.
	 */
	public static KindManager getKindManager(Activity activity) {
		initKindManager(activity);
		return mKindManager;
	}

	/**
	 * Carries only the lat/lon extras, so getBundle reads isComeFromAidl as false.
	 */
	public static Intent getIntentByLatLon(Activity activity, int projectLat,
			int projectLon) {

		Intent intent = new Intent(activity, UIInfoAroundAutoKing.class);
		intent.putExtra(UIInfoAroundAutoKing.BUNDLE_PROJECT_LAT, projectLat);
		intent.putExtra(UIInfoAroundAutoKing.BUNDLE_PROJECT_LON, projectLon);

		return intent;
	}

}
