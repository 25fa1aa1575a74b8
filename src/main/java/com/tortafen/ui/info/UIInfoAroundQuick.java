/*
 * Shows the quick around-search page: a grid of first-level place kinds, parsed once from the
 * around-data asset into a static KindManager, and three buttons for fuel, toilet and parking.
 * Each button or grid cell opens the kind search result screen for the lat/lon that getBundle
 * reads. The grid holds every kind except the last three, which the buttons cover, plus a More
 * cell that opens the full category list. That cell is added only when DebugHelper.checkOpen() is
 * true. onCreate loads the kinds, sets the columns and fills the grid, and QueryAroundStack goes
 * up on create and down on destroy.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.model.GridViewItem;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.QueryAroundStack;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.CateogryAdapter;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.KindManager;
import com.tortafen.utility.assets.LocalDataHelper;
import com.tortafen.widget.DrawableBigButton;

import java.io.IOException;
import java.util.ArrayList;

public class UIInfoAroundQuick extends BaseActivity {

	public static final String BUNDLE_PROJECT_LAT = "mProjectLat";
	public static final String BUNDLE_PROJECT_LON = "mProjectLon";
	public static final String BUNDLE_KIND1_CODE = "kind1Code";
	public static final int COLUMNS_PORT_NUM = 3;
	public static final int COLUMNS_LAND_NUM = 4;
	public static final String TAG = "UIInfoAroundQuick";

	/**
	 * Separate from the static in UIInfoAroundAutoKing and loaded from a different asset; all
	 * instances of this class share it.
	 */
	static KindManager mKindManager;

	// UI
	GridView mGridView;

	DrawableBigButton buttonAround_fuel; // 加油站
	DrawableBigButton buttonAround_toilet; // 休息區-廁所
	DrawableBigButton buttonAround_parking; // 停車場-地面停車

	int mProjectLat = -1;
	int mProjectLon = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initKindManager(this);
		setGridViewColumns();
		updateGridView();

		setGACategoryName(R.string.ga_category_around);

		QueryAroundStack.increaseCount();
		QueryAroundStack.setIsFromPoiInfo(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_around_quick;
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
			// With a null bundle, bFromAidl keeps its earlier value and lat/lon stay -1.
			bFromAidl = bundle.getBoolean("isComeFromAidl", false);

			mProjectLat = bundle.getInt(BUNDLE_PROJECT_LAT, -1);
			mProjectLon = bundle.getInt(BUNDLE_PROJECT_LON, -1);
		}
		
		// This only ever sets the shared flag to true; it never clears a true value left by an
		// earlier screen.
		if(bFromAidl){
			LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
		}
	}

	@Override
	public void findViews() {
		super.findViews();

		mGridView = (GridView) findViewById(R.id.group_gridview_category);

		buttonAround_fuel = (DrawableBigButton) findViewById(R.id.button_around_fuel);
		buttonAround_toilet = (DrawableBigButton) findViewById(R.id.button_around_toilet);
		buttonAround_parking = (DrawableBigButton) findViewById(R.id.button_around_parking);
	}

	@Override
	public void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long index) {

				ArrayList<KindManager.Kind1> kind1List = mKindManager.getKind1List();
				// Positions from kind1List.size() - 3 on (the More cell after the grid's kinds) open
				// More. With 10 kinds, positions 7 and above do.
				boolean isMoreItem = (position + 1) > (kind1List.size() - 3);
				if (isMoreItem) {

					gaClickEvent(GA_EVENT_CATEGORY, R.string.ga211_action_around_click_more);
					Intent intent = UIInfoAroundAll.getIntentByLatLon(UIInfoAroundQuick.this, mProjectLat, mProjectLon);
					startActivity(intent);

				} else {

					try {
						// The name is read from the cell's own text view, not the adapter; getText
						// returns a CharSequence, so styled text makes the String cast throw
						// ClassCastException, which is caught, and the click then does nothing.
						TextView textView = (TextView) view.findViewById(R.id.grid_text);
						String kind1Name = (String) textView.getText();
						Object textTag = textView.getTag();
						// An Integer tag is sent as the analytics value; any other tag, or no tag,
						// sends no event but still opens the search.
						if(textTag instanceof Integer){
							gaClickEvent(GA_EVENT_CATEGORY, ((Integer) textTag).intValue());
						}
						Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(UIInfoAroundQuick.this, kind1Name, mProjectLat, mProjectLon);
						startActivity(intent);
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Each button's title serves as both the kind name searched and the analytics label.
		buttonAround_fuel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, buttonAround_fuel.getTitle());
				Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(
						UIInfoAroundQuick.this, buttonAround_fuel.getTitle(), mProjectLat, mProjectLon);
				startActivity(intent);
			}
		});

		buttonAround_toilet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, buttonAround_toilet.getTitle());
				Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(
						UIInfoAroundQuick.this, buttonAround_toilet.getTitle(), mProjectLat, mProjectLon);
				startActivity(intent);
			}
		});

		buttonAround_parking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, buttonAround_parking.getTitle());
				Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(
						UIInfoAroundQuick.this, buttonAround_parking.getTitle(), mProjectLat, mProjectLon);
				startActivity(intent);
			}
		});
	}

	/**
	 * Does the same as the grid's More branch, except that the analytics category comes from the
	 * string resource rather than GA_EVENT_CATEGORY.
	 */
	void onMoreClick() {
		gaClickEvent(getString(R.string.ga_category_around), R.string.ga211_action_around_click_more);
		Intent intent = UIInfoAroundAll.getIntentByLatLon(UIInfoAroundQuick.this, mProjectLat, mProjectLon);
		startActivity(intent);
	}

	void onCategoryClick(int position) {
		try {
			CateogryAdapter categoryAdapter = (CateogryAdapter) mGridView.getAdapter();
			// Looks the name up by position in the adapter; if the adapter is not a
			// CateogryAdapter the cast fails and the stack trace is printed.
			String kind1Name = categoryAdapter.getIconNameByIndex(position);
			gaClickEvent(getString(R.string.ga_category_around), kind1Name);
			Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(
					UIInfoAroundQuick.this, kind1Name, mProjectLat, mProjectLon);
			startActivity(intent);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	// ---------- Outside Methods --------------
	public static void initKindManager(Activity activity) {

		// Loads only while the static is null; an IOException is printed and leaves it null for a
		// later retry.
		if (mKindManager == null) {
			try {
				String quickKindData = LocalDataHelper.getPoiAroundData(activity);
				mKindManager = KindManager.createByFileContent(quickKindData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	void updateGridView() {
		if (mKindManager != null) {
			// The last three kinds have buttons of their own (fuel, toilet, parking): the grid
			// shows the others, and a cell past them is More.
			ArrayList<KindManager.Kind1> kind1List = mKindManager.getKind1List();
			// subList needs at least three kinds or it throws; the sublist is copied into a new
			// ArrayList because the converter takes one. With 10 kinds, kinds 0 to 6 reach the
			// grid.
			ArrayList<GridViewItem> gridList = SearchEngine.GridConvert.convertKind1OfKindManagerToGridViewItem(
					new ArrayList<KindManager.Kind1>(kind1List.subList(0, kind1List.size() - 3)), true);
			// When this is false no More cell is added, and the grid holds only the kinds.
			if (DebugHelper.checkOpen()) {
				insertMoreGridItem(gridList);
			}
			CateogryAdapter gridAdapter = new CateogryAdapter(this, mGridView, gridList);
			mGridView.setAdapter(gridAdapter);
			// This runs after setGridViewColumns, so once the kinds are loaded the grid has 3
			// columns in either orientation; 4 remains only in landscape when mKindManager is
			// null.
			mGridView.setNumColumns(COLUMNS_PORT_NUM);
		}
	}

	private void insertMoreGridItem(ArrayList<GridViewItem> gridList) {
		// An empty list, as with exactly three kinds, makes get(size() - 1) throw
		// IndexOutOfBoundsException; More is added only if the last name is not already "MORE".
		GridViewItem gridViewItem = gridList.get(gridList.size() - 1);
		boolean needInsertMore = !(gridViewItem.getIconName().equals("MORE"));
		if (needInsertMore) {
			gridList.add(new GridViewItem("MORE", R.drawable.button_near_more));
		}
	}

	private void setGridViewColumns() {
		// Portrait gives 3 columns, landscape 4.
		int columnNum = isPortrait() ? COLUMNS_PORT_NUM : COLUMNS_LAND_NUM;
		mGridView.setNumColumns(columnNum);
	}

	@Override
	public void onResume() {
		super.onResume();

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
	public static Intent getIntentByLatLon(Activity activity, int projectLat, int projectLon) {

		Intent intent = new Intent(activity, UIInfoAroundQuick.class);
		intent.putExtra(BUNDLE_PROJECT_LAT, projectLat);
		intent.putExtra(BUNDLE_PROJECT_LON, projectLon);

		return intent;
	}
}
