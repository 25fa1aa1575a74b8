/*
 * Shows the POIs for one or more kind codes around a projected point as a list under a row of kind
 * filter buttons, and opens a detail screen when a row is tapped. In quick select, the buttons
 * come from the KindManager kind1 tree and the first one is clicked at once. Otherwise an all
 * button plus kind2 or kind3 buttons are built, and every passed code is queried. Queries run on
 * worker threads, and only the newest one, tracked by a time tag on the ListView, writes the
 * shared result lists. Shown rows are then enriched from the web through a POI search call or the
 * parking, gas and oil price managers.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.GasStationData;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.OilPriceData;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.ParkingData;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.navi.KindSearch;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;
import com.tortafen.search.ListDbConverter;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UIGasStationMap;
import com.tortafen.ui.UIParkingMap;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.utility.CallingUtiliy;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.KindManager;
import com.tortafen.utility.KwBaseAdapter;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.POIListAdapter;
import com.tortafen.utility.gas.GasStationRealTimeManager;
import com.tortafen.utility.gas.OilPriceRealTimeManager;
import com.tortafen.utility.park.ParkingRealTimeManager;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * 依列數查詢後的結果畫面
 */
public class UIInfoSearchKindResult extends BaseActivity implements
		SwitchActiveGroupInterface {

	public static final String TAG = "KindResult";

	/** 快速選擇停車場時的最大距離 */
	public static final int MAX_SEARCH_PARKING_DIST = 2000;
	/** 快速選擇加油站時的最大距離 */
	public static final int MAX_SEARCH_GAS_STATIONS_DIST = 20000;

	/** 設定kind_code含意為全選時的代碼 */
	final public int KIND3_CODE_FOR_ALL = 0;
	
	/**
	 * Holds the first menu passed to onCreateOptionsMenu. setActionBarMapViewVisiable toggles its
	 * items after each query, and does nothing while this is null.
	 */
	protected Menu mMenu;

	/** 此類別在GA中的交易事件名稱 */
	public String GA_EVENT_CATEGORY_NAME = "點擊POI清單";

	/**
	 * Replaced by refreshList for every shown result. The web and real-time callbacks swap its
	 * items in place and skip the update while it is null.
	 */
	POIListAdapter mAdapter;

	/** Kind2/Kind3底下的Button */
	LinearLayout mKindButtonLayout;

	/**
	 * Filled from the parcelable array extra in kind-info mode only. The quick-select intents
	 * built by IntentAgent leave it null, so updateKindInfoList does nothing there and the list
	 * comes from the first button's click instead.
	 */
	BD_NDB_KIND_INFO[] m_kindInfos;

	/** 查詢停車場/加油站情況時會設定之標記變數 */
	boolean mIsSearchParking = false;
	/**
	 * Both flags are computed in onCreate before any query starts, because doInBackground reads
	 * them to pick the query limit and the distance cutoff.
	 */
	boolean mIsSearchGasStation = false;
	
	/**
	 * Stays hidden until addOilPriceInfoHeader finds the oil price applies to this kind name. A
	 * tap on it either opens the real-time oil screen or asks for a fresh price.
	 */
	RelativeLayout mOilPriceLayout;
	TextView mOilPriceText;
	OilPriceData mOilPriceData;	
	/**
	 * Set together with mShowOilPriceHeader by addOilPriceInfoHeader, and read by
	 * checkOilPriceHeader.
	 */
	boolean mShowOilPrice = false;
	boolean mShowOilPriceHeader = false;	

	/**
	 * Raw results of the shown query, in the same order as the list rows, so the row index from a
	 * tap picks the matching result. It stays null until the first query is shown.
	 */
	ArrayList<NDB_RESULT> mDbKindResultList;

	/** 查詢後之項目清單 */
	ArrayList<NDB_RESULT_MIX> mDBKindResultMixList;

	/**
	 * Kind1 name or kind name from the extras. It must be non-null because onCreate and
	 * setActiveGroup call equals on it.
	 */
	String mKindName;
	/**
	 * When present, wins over mKindName as the screen title.
	 */
	String mTitleName;
	EditText mEditText;
	ListView mListView;
	ProgressBar mProgressBar;

	/** 停車場狀態回報 */
	TextView mTvNoParkinDatagHint;
	
	/** 無資料狀態回報 */	
	TextView mTvNoCommonDatagHint;

	/**
	 * Wraps the two no-data texts. setActiveGroup shows it together with exactly one of them.
	 */
	LinearLayout mHintLayout;
	/**中心搜尋點緯度值*/
	int mProjectLat = -1;
	/**中心搜尋點經度值*/
	int mProjectLon = -1;
	/**停車場淭資料的HashMap物件*/
	HashMap<String, ParkingData> mParkingDataMap;
	/**加油站資料的HashMap物件*/
	HashMap<String, GasStationData> mGasStationDataMap;

	/** 是否為依列數查詢生成之畫面 */
	boolean bQuickSelect = false;

	/** 是否展示Action bar中的MapView功能 */
	boolean bShowMapView = false;

	/**
	 * The position comes straight from the ListView and is used as an index into
	 * mDbKindResultList, which relies on the rows and that list sharing one order. The row's icon
	 * bitmap travels with the intent so the detail screen gets the same icon.
	 */
	AdapterView.OnItemClickListener onListItemClickListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int idx,
				long itemId) {
			NDB_RESULT ndbResult = mDbKindResultList.get(idx);
			if(CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UiInfoPoiSearch.class)){
			}else if(CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UiInfoPoiSearchList.class)){
			}
			//點選時、取出對應的IconBitmap
			Bitmap iconBitmap = KwBaseAdapter.IconAgent.getIconBitmapFromAdapter(UIInfoSearchKindResult.this, mListView, idx);
			//點選時、建立intent
			Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(UIInfoSearchKindResult.this,
					UIInfoPOIInfo.class, ndbResult);
			//點選時、一起加入IconBitmap
			IntentHelper.appendIconBitmap(intent, iconBitmap);			
			//點選時、開啟POIInfo頁面
			startActivity(intent);
		}
	};

	@Override
	protected boolean getIsSetProgressFeature() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_search_kind_result;
	}
	
	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_search_kind_result);
	}
	
	/**
	 * Extra keys shared by getBundle and the IntentAgent builders; both sides must use the same
	 * strings.
	 */
	public static final String BUNDLE_IS_QUICK_SELECT = "bQuickSelect";
	public static final String BUNDLE_SHOW_MAP_VIEW = "bShowMapView";
	public static final String BUNDLE_KIND_NAME = "kind_name";
	public static final String BUNDLE_SET_TITLE_NAME = "set_title_name";
	public static final String BUNDLE_PARCELABLE_ARRAY_KIND_INFO = "kindInfos";

	/**
	 * Reads the extras that IntentAgent writes. Missing flags default to false and missing
	 * coordinates to -1. The parcelable array is copied element by element because
	 * getParcelableArray returns a Parcelable[], which cannot be cast to BD_NDB_KIND_INFO[] as a
	 * whole.
	 */
	@Override
	public void getBundle(Bundle bundle) {
		if (bundle != null) {
			bQuickSelect = bundle.getBoolean(BUNDLE_IS_QUICK_SELECT, false);
			bFromAidl = bundle.getBoolean("isComeFromAidl", false);
			bShowMapView = bundle.getBoolean(BUNDLE_SHOW_MAP_VIEW, false);
			mKindName = bundle.getString(BUNDLE_KIND_NAME, null);
			mTitleName = bundle.getString(BUNDLE_SET_TITLE_NAME, null);
			mProjectLat = bundle.getInt("mProjectLat", -1);
			mProjectLon = bundle.getInt("mProjectLon", -1);
			Parcelable[] parcelables = bundle
					.getParcelableArray(BUNDLE_PARCELABLE_ARRAY_KIND_INFO);
			if (parcelables != null) {
				m_kindInfos = new BD_NDB_KIND_INFO[parcelables.length];
				for (int i = 0; i < parcelables.length; i++) {
					m_kindInfos[i] = (BD_NDB_KIND_INFO) parcelables[i];
				}
			}
			showBundleInfoInDebugMode();
			// A launch from AIDL records the back package and activity in static fields of
			// LauncherRequiredTarget, so those values outlive this screen and are shared across
			// the process.
			if (bFromAidl) {
				LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER = true;
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
				LauncherRequiredTarget.BACK_PACKAGE_NAME = bundle.getString(
						"backPackageName", null);
				LauncherRequiredTarget.BACK_ACTIVITY_NAME = bundle.getString(
						"backActivityName", null);
			}
		}
	}

	/**
	 * The non-quick branch reads m_kindInfos.length, so it relies on the kind-info array having
	 * been delivered in the extras.
	 */
	void showBundleInfoInDebugMode() {
		if (bQuickSelect) {
			debugLog(TAG, "QuickSelect:" + bQuickSelect + ",Kind1Name:"
					+ mKindName);
		} else {
			if (m_kindInfos.length > 0 && m_kindInfos[0] != null) {
				debugLog(TAG, "QuickSelect:" + bQuickSelect + ",KindName:"
						+ mKindName + ",KindInfo:" + m_kindInfos[0].kind_code);
				
			}
		}
	}

	/**
	 * Order matters here. The parking and gas flags must be set before showKindButton, because in
	 * quick select it clicks the first button and starts a query that reads them.
	 * updateKindInfoList then queries all passed codes in kind-info mode. The real-time managers
	 * are cleared last. Query results are posted back to the main thread later, so the syncs they
	 * start run after this clear.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkingParkingOrGasStation();
		updateTitleName();
		updateSearchText();
		showKindButton();
		updateKindInfoList();
		cleanCacheParkingInfo(); 
	}

	@Override
	public void findViews() {
		super.findViews();
		mListView = (ListView) findViewById(R.id.listView);
		mEditText = (EditText) findViewById(R.id.editText);
		//先遮蔽輸入編輯區
		mEditText.setVisibility(View.GONE);
		mKindButtonLayout = (LinearLayout) findViewById(R.id.kind3_layout);
		mHintLayout = (LinearLayout) findViewById(R.id.no_data_hint_text);
		mProgressBar = (ProgressBar) findViewById(com.kingwyatek.api.R.id.progressBar);
		mTvNoParkinDatagHint = (TextView) findViewById(R.id.no_parking_data_hint);
		mTvNoCommonDatagHint = (TextView) findViewById(R.id.no_data_hint);
		mOilPriceLayout = (RelativeLayout) findViewById(R.id.total_oil_price_info);
	}	

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(onListItemClickListner);
		// Without oil price data, a tap requests it. The callback then runs addOilPriceInfoHeader,
		// which stores mOilPriceData, so the next tap opens the detail screen.
		mOilPriceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOilPriceData!=null){
					Intent intent = UIInfoRealTimeOil.getIntent(UIInfoSearchKindResult.this, mOilPriceData);
					startActivity(intent);		
				}else{
					OilPriceRealTimeManager.getInstance().syncExtraOilPriceDataFromWeb(UIInfoSearchKindResult.this, mOilPriceWebCallBack);
				}
			}
		});
	}

	/**
	 * Collects every passed kind code into one array so that a single query covers them all; for
	 * example, two kind infos with codes 101 and 202 give {101, 202}. The all button reuses this
	 * path.
	 */
	void updateKindInfoList() {
		if (m_kindInfos != null) {
			int[] _kindCodes = new int[m_kindInfos.length];
			for (int i = 0; i < m_kindInfos.length; i++) {
				_kindCodes[i] = m_kindInfos[i].kind_code;
			}
			updateListView(UIInfoSearchKindResult.this, mKindName, _kindCodes);
		}
	}

	void updateSearchText() {
		if (mKindName != null) {
			mEditText.setText(mKindName);
		}
	}
	
	/**
	 * Compares the kind name with the localized parking and gas station menu strings. A null
	 * mKindName throws here.
	 */
	void checkingParkingOrGasStation() {
		mIsSearchParking = mKindName.equals(getResources().getString(R.string.ui_navi_menu_parking));
		mIsSearchGasStation = mKindName.equals(getResources().getString(R.string.ui_navi_menu_gas_station));
	}

    /**
     * A set title name wins and the kind name is the fallback. With neither, the title is left
     * unchanged.
     */
    void updateTitleName() {
		if (mTitleName != null) {
			setTitle(mTitleName);

		} else if(mKindName != null){
			setTitle(mKindName);
		}
	}
	
    /**
     * Joins the kind name and the sub name with a hyphen; for example, "A" and "B" give "A-B".
     */
    void updateTitleName(String subKindName) {
		setTitle(mKindName+"-"+subKindName);
	}

	/**
	 * Returns false for a null array as well as for zero or several kind infos, so kind buttons
	 * are built only when there is exactly one.
	 */
	boolean isOnlyOneKindToDisplay() {
		return (m_kindInfos != null) && (m_kindInfos.length == 1);
	}
	
	/**
	 * Keeps the first menu it sees, then lets setOptionsMenu choose the action mode. The
	 * visibility of the map items is refreshed again after each query.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mMenu == null) {
			mMenu = menu;
		}
		setOptionsMenu();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item id 16 routes to the parking or gas station map, depending on which flag onCreate set.
	 * Every item is reported as handled by returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 16:
			if(mIsSearchParking){
				showParkingOnMap();
			}else if(mIsSearchGasStation){				
				showGasStationsOnMap();
			}
			break;
		}
		return true;
	}
	
	/**
	 * Shows all menu items when the current result list has at least one entry and hides them all
	 * otherwise. Nothing happens unless the map view was requested and the menu has been captured.
	 */
	private void setActionBarMapViewVisiable() {
		if(bShowMapView&&mMenu!=null){
			boolean visibility = (mDbKindResultList==null||mDbKindResultList.size()<=0)?false:true;
			for(int i=0;i<mMenu.size();i++){
				mMenu.getItem(i).setVisible(visibility);
			}
		}
	}

	/**
	 * Action mode 16 is used only for quick-select parking or gas station searches with the map
	 * flag on, on a device that DeviceHelper does not report as N5. Every other case uses mode 2.
	 */
	private void setOptionsMenu() {
		// 快速選擇停車場/加油站且非N5裝置時才顯示MapView
		if(bQuickSelect && bShowMapView && (mIsSearchParking || mIsSearchGasStation)){
			boolean is3D = !DeviceHelper.N5.isNaviKingN5(this);
			if (is3D) {
		        setActionMenuMode(16);
				setActionBarMapViewVisiable();
			} else {
				setActionMenuMode(2);
			}
		}else{
	        setActionMenuMode(2);
		}
	}

	/**
	 * Opens the parking map with every current result and the parking data map from the last
	 * real-time refresh. If the map data version is not supported, it then shows a hint toast, but
	 * the map still opens.
	 */
	private void showParkingOnMap() {
		if(mDbKindResultList!=null&&mDbKindResultList.size()>0){
			Intent intent = UIParkingMap.getIntent(this, mKindName, mParkingDataMap, mDbKindResultList);
			startActivity(intent);
			boolean isSupport = ParkingRealTimeManager.getInstance().isMapVersionSupport(this);
			if(!isSupport){
				Toast.makeText(this, R.string.please_update_newest_map_data_hint,
						Toast.LENGTH_SHORT).show();
			}			
			
		}
	}	

	/**
	 * Caps the list passed to the gas station map at 20 results. For example, 35 results pass only
	 * indices 0 to 19, while 12 results pass all 12.
	 */
	private void showGasStationsOnMap() {
		if(mDbKindResultList!=null&&mDbKindResultList.size()>0){
			ArrayList<NDB_RESULT> limitDbKindResultList = new ArrayList<NDB_RESULT>();
			if(mDbKindResultList!=null&&mDbKindResultList.size()>0){
				for(int i=0;(i<mDbKindResultList.size())&&(i<20);i++){
					limitDbKindResultList.add(mDbKindResultList.get(i));
				}
			}			
			Intent intent = UIGasStationMap.getIntent(this, mKindName, mGasStationDataMap,limitDbKindResultList);
			startActivity(intent);
			boolean isSupport = GasStationRealTimeManager.getInstance().isMapVersionSupport(this);
			if(!isSupport){
				Toast.makeText(this, R.string.please_update_newest_map_data_hint,
						Toast.LENGTH_SHORT).show();
			}			
		}
	}

	/**
	 * Quick select hides the button row when it holds one button. Kind-info mode always adds an
	 * all button first, so it hides the row at two buttons, which means there is just one real
	 * kind.
	 */
	private void showKindButton() {
		if (bQuickSelect) {
			showKindButtonByQuickSelect();
			autoListFirstButtonIfIsFromQuickSelect();
			hideKindButtonIfOnlyOneKind();
		} else {
			showKindButtonByKindInfo();
			hideKindButtonIfOnlyOneKindWithAllButton();
		}
	}

	/**
	 * 自動點選第一個按鈕，此事件為onCreate後最後做的事情，因此一點選就會生成第一個按鈕的清單
	 */
	private void autoListFirstButtonIfIsFromQuickSelect() {
		// performClick runs the first button's listener synchronously, which marks that button
		// selected and starts its query.
		if (mKindButtonLayout != null) {
			Button firstBtn = (Button) mKindButtonLayout.getChildAt(0);
			if (firstBtn != null) {
				firstBtn.performClick();
			}
		}
	}

	private void hideKindButtonIfOnlyOneKind() {
		this.hideKindButtonByHideCount(1);
	}

	private void hideKindButtonIfOnlyOneKindWithAllButton() {
		this.hideKindButtonByHideCount(2);
	}

	/**
	 * Hides the row only when the child count equals the given value exactly. Fewer or more
	 * buttons leave it visible.
	 */
	private void hideKindButtonByHideCount(int hide_count) {
		if (mKindButtonLayout != null) {
			int childCount = mKindButtonLayout.getChildCount();
			if (childCount == hide_count) {
				mKindButtonLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 生成依類別選擇Button
	 */
	void showKindButtonByQuickSelect() {
		// Each kind2 under the named kind1 becomes one button, in the LinkedHashMap's insertion
		// order, and the button's codes are all of that kind2's kind3 codes. A kind2 whose icon
		// index is not a decimal integer throws NumberFormatException and gets no button.
		KindManager kindManager = UIInfoAroundQuick.getKindManager(this);
		KindManager.Kind1 kind1OfKindMgr = kindManager
				.findKind1ByKind1Name(mKindName);
		LinkedHashMap<String, KindManager.Kind2> kind2s = kind1OfKindMgr.kind2s;

		for (Map.Entry<String, KindManager.Kind2> entry : kind2s.entrySet()) {
			KindManager.Kind2 _kind2 = entry.getValue();
			String _kind2Name = entry.getKey();
			int[] _kind3CodeArray = _kind2.getKind3s();
			try {
				int _kind2IconIdx = Integer.valueOf(_kind2.kindIconIndex);
				BitmapDrawable bitmapDrawable = KindButtonCreator.getIconByQuick(_kind2IconIdx);
				genderButtonAndAppendToLayout(_kind2Name, _kind2IconIdx, _kind3CodeArray, bitmapDrawable);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}			
		}
	}

	void showKindButtonByKindInfo() {
		boolean bOnlyOneKind = isOnlyOneKindToDisplay();
		if (bOnlyOneKind) {
			BD_NDB_KIND_INFO kindInfo = m_kindInfos[0];
			
			// When kind2_idx and kind3_idx are both -1, the kind2 children of the code are listed.
			// When only kind3_idx is -1, the kind3 children are listed. Any kind3_idx other than
			// -1 adds no buttons at all.
			boolean bShowKind2 = (kindInfo.kind2_idx == -1) && (kindInfo.kind3_idx == -1);
			boolean bShowKind3 = (kindInfo.kind2_idx != -1) && (kindInfo.kind3_idx == -1);
			
			int kindCode = kindInfo.kind_code;

			if (bShowKind2) {
				ArrayList<NDB_KIND_INFO> kindList = KindSearch.getKind2List(kindCode);
				addAllButtonInLayout(mKindButtonLayout);
				createKind2Button(kindList);
			} else if (bShowKind3) {
				ArrayList<NDB_KIND_INFO> kindList = KindSearch.getKind3List(kindCode);
				addAllButtonInLayout(mKindButtonLayout);
				createKind3Button(kindList);
			}
		}
	}

	/**
	 * 用於Kind2或Kind3的第一個按鈕
	 * @param kindButtonLayout
	 */
	void addAllButtonInLayout(LinearLayout kindButtonLayout) {
		// The all button ignores its own code array and re-runs the query over every passed kind
		// code, then restores the plain title.
		Button btn = KindButtonCreator.createButtonAll(this,
				new View.OnClickListener() {
					public void onClick(View v) {
						cleanSelectedKindButtonLayout();
						v.setSelected(true);
						updateListViewForAll();
						updateTitleName();
					}
				});
		kindButtonLayout.addView(btn);
	}

	/**
	 * 用於Kind2
	 * @param mKindList
	 */
	void createKind2Button(ArrayList<NDB_KIND_INFO> mKindList) {
		// Each child kind becomes a button that filters to its single kind code and is labelled
		// with its kind2 name.
		for (final NDB_KIND_INFO kindInfo : mKindList) {
			BitmapDrawable bitmapDrawable = KindButtonCreator.getIconByKindCode(this,kindInfo.kind_code);
			genderButtonAndAppendToLayout(kindInfo.kind2_name, kindInfo.kind_code);
		}
	}

	/**
	 * 用於Kind3
	 * @param mKindList
	 */
	void createKind3Button(ArrayList<NDB_KIND_INFO> mKindList) {
		// Each child kind becomes a button that filters to its single kind code and is labelled
		// with its kind3 name.
		for (final NDB_KIND_INFO kindInfo : mKindList) {
			genderButtonAndAppendToLayout(kindInfo.kind3_name, kindInfo.kind_code);
		}
	}

	/**
	 * Wraps one code in an array so the shared builder treats single-kind and multi-kind buttons
	 * alike. The same code also serves as the icon key.
	 */
	void genderButtonAndAppendToLayout(String name, int kindCode) {
		final int kindIconCode = kindCode;
		final int[] kindCodes = { kindCode };
		final BitmapDrawable bitmapDrawable = KindButtonCreator.getIconByKindCode(this,kindCode);
		genderButtonAndAppendToLayout(name, kindIconCode, kindCodes, bitmapDrawable);
	}

	/**
	 * 生成選擇按鈕
	 * @param name
	 * @param kindIconCode
	 * @param kindCodes
	 * @param bitmapDrawable
	 */
	void genderButtonAndAppendToLayout(String name, int kindIconCode,final int[] kindCodes ,BitmapDrawable bitmapDrawable) {
		Log.i(TAG, "Add button:" + name + "," + kindIconCode);
		// Icon codes from 80101 to 80110 inclusive replace the given icon with the poi_cat_medical
		// drawable. For example, 80105 is replaced, while 80111 keeps the passed icon.
		if (kindIconCode >= 80101 && kindIconCode <= 80110) {
			Bitmap iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.poi_cat_medical);
			bitmapDrawable = new BitmapDrawable(iconBmp);
		}
		
		// Each button clears the selection on every sibling, selects itself and queries the
		// kindCodes array it captured when it was built.
		final View.OnClickListener OnButtonCLick = new View.OnClickListener() {
			public void onClick(View v) {
				cleanSelectedKindButtonLayout();
				v.setSelected(true);		
				updateListView(UIInfoSearchKindResult.this, mKindName, kindCodes);
			}
		};
		Button btn = KindButtonCreator.createButton(this, name, kindIconCode, kindCodes, OnButtonCLick, bitmapDrawable);
		mKindButtonLayout.addView(btn);
	}
	
	/**
	 * Runs before a button selects itself, so at most one button appears selected.
	 */
	void cleanSelectedKindButtonLayout(){
		if (mKindButtonLayout != null) {
			if(mKindButtonLayout.getChildCount() > 0){
				for (int i = 0; i < mKindButtonLayout.getChildCount(); i++) {
					mKindButtonLayout.getChildAt(i).setSelected(false);
				}
			}			
		}
	}

	/**
	 * 將kindArray轉成bundle可用的格式
	 * @param kindCodes
	 * @return 以逗號分隔的kind code，無資料時為null
	 */
	public static String makeKindArrayToString(int[] kindCodes) {
		// Appends each code with a trailing comma, then cuts the last character. For example,
		// {101, 202} builds "101,202," and returns "101,202". A null or empty array returns null.
		if (kindCodes != null) {
			if (kindCodes.length != 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < kindCodes.length; i++) {
					sb.append(kindCodes[i] + ",");
				}
				String result = sb.toString();
				return result.substring(0, result.length() - 1);
			}
		}
		return null;
	}

	private void updateListViewForAll() {
		updateKindInfoList();
	}

	/**
	 * Runs the three-argument query on the calling thread and writes both shared lists directly.
	 * It fills the rows with default extra data before starting the web sync.
	 */
	private void updateListView2(int[] kindArray) {
		mDbKindResultList = KindSearch.getKindListByKindCode(kindArray, mProjectLat, mProjectLon);
		boolean bEmpty = (mDbKindResultList==null || mDbKindResultList.size() == 0) ? true : false;
		if (bEmpty) {
			setActiveGroup(3);
		} else {
			setActiveGroup(0);
			mDBKindResultMixList = new ArrayList<NDB_RESULT_MIX>();
			ArrayList<String> ubCodeList = new ArrayList<String>();
			for (NDB_RESULT ndbResult : mDbKindResultList) {
				NDB_RESULT_MIX ndbMixResult = SearchEngine.getMixByNDBResult(ndbResult);
				mDBKindResultMixList.add(ndbMixResult);
				ubCodeList.add(ndbMixResult.mPOIBodyInfo.ubcode);
			}
			ArrayList<ListItem> listItems = ListDbConverter.NdbResultsToListItems.convert(mDbKindResultList);
			setListItemExtraDataDefault(listItems);
			refreshList(listItems);
			syncExtraDataFromWeb(ubCodeList);
		}
	}
	
	/**
	 * Stamps the ListView with the call time before the task starts. A later call replaces the
	 * tag, so an older task's result is dropped in onPostExecute. Each call runs its task on a
	 * newly created cached thread pool.
	 */
	private void updateListView(Activity activity, final String kindName,final int[] kindArray){
		Long currentTime = System.currentTimeMillis();
		mListView.setTag(currentTime);
		new AsyncTask<Object, Object, ArrayList<ListItem>>(){

			ArrayList<NDB_RESULT_MIX> taskMixList;
			ArrayList<NDB_RESULT> taskResultList;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows only the progress bar while the query runs.
				setActiveGroup(100);
			}

			@Override
			protected ArrayList<ListItem> doInBackground(Object... params) {	
				ArrayList<ListItem> listItems = null;
				ArrayList<NDB_RESULT> tempDbKindResultList;	
				// Quick-select parking and gas searches pass an extra argument to the query, 30
				// and 200 respectively. Every other search uses the three-argument form.
				if(bQuickSelect && mIsSearchParking){
					tempDbKindResultList = KindSearch.getKindListByKindCode(kindArray, mProjectLat, mProjectLon, 30);
				}else if(bQuickSelect && mIsSearchGasStation){
					tempDbKindResultList = KindSearch.getKindListByKindCode(kindArray, mProjectLat, mProjectLon, 200);
				}else{
					tempDbKindResultList = KindSearch.getKindListByKindCode(kindArray, mProjectLat, mProjectLon);
				}				
				boolean bNotEmpty = (tempDbKindResultList!=null && tempDbKindResultList.size() != 0) ? true : false;					
				
				// Both result lists are built on the worker thread and handed to the fields only
				// when this query's result is shown.
				// They are filled in step and in the same order, so index i in one matches index i
				// in the other.
				taskMixList = new ArrayList<NDB_RESULT_MIX>();
				taskResultList = new ArrayList<NDB_RESULT>();
				if (bNotEmpty) {
					ArrayList<String> ubCodeList = new ArrayList<String>();
					for (NDB_RESULT ndbResult : tempDbKindResultList) {
						NDB_RESULT_MIX ndbMixResult = SearchEngine.getMixByNDBResult(ndbResult);
						// A quick-select parking result is dropped when its distance is above
						// MAX_SEARCH_PARKING_DIST (2000), and a gas station result when its
						// distance is above MAX_SEARCH_GAS_STATIONS_DIST (20000). For example,
						// parking distances 1500 and 2000 are kept and 2001 is dropped. Other
						// searches keep every result.
						if((bQuickSelect && mIsSearchParking && (ndbMixResult.dbResult.distance>MAX_SEARCH_PARKING_DIST))||(bQuickSelect && mIsSearchGasStation && (ndbMixResult.dbResult.distance>MAX_SEARCH_GAS_STATIONS_DIST))){
						}else{
							taskMixList.add(ndbMixResult);
							taskResultList.add(ndbResult);
							ubCodeList.add(ndbMixResult.mPOIBodyInfo.ubcode);
						}
					}
					// Rows are built from the filtered mix list, so they line up with
					// taskResultList. An empty query returns null rows.
					listItems = ListDbConverter.NdbResultsToListItems.convertToAround(taskMixList);
				}
				return listItems;
			}

			@Override
			protected void onPostExecute(ArrayList<ListItem> result) {
				super.onPostExecute(result);
				// A stale task, whose time no longer matches the ListView tag, changes nothing,
				// not even the shared lists.
				if (checkHasNoOtherQueryExecute()) {
					mDBKindResultMixList = taskMixList;
					mDbKindResultList = taskResultList;
					// Null or empty rows show the no-data hint. The shared lists have still been
					// replaced, with empty ones.
					boolean bEmpty=(result==null||result.size() == 0) ? true : false;
					if (bEmpty) {
						setActiveGroup(3);
					} else {
						setActiveGroup(0);
						refreshList(result);
						// The ubcode of each shown result is collected from the mix list just
						// assigned, in row order.
						ArrayList<String> ubCodeList = new ArrayList<String>();
						for(NDB_RESULT_MIX ndbResultM:mDBKindResultMixList){
							ubCodeList.add(ndbResultM.mPOIBodyInfo.ubcode);
						}
						// With the map flag on, quick-select parking and gas searches sync through
						// the real-time managers, whose success callbacks rebuild the rows through
						// updateRealTimeList; the gas path also fetches the oil price. A map-flag
						// search that is neither parking nor gas syncs nothing. Without the map
						// flag, the POI search list call is used.
						if(bShowMapView){
							if (bQuickSelect && mIsSearchParking) {
								ParkingRealTimeManager.getInstance().syncExtraParkingDataFromWeb(UIInfoSearchKindResult.this,ubCodeList, mDbKindResultList,mParkingWebCallBack);
							}else if(bQuickSelect && mIsSearchGasStation){
								GasStationRealTimeManager.getInstance().syncExtraGasStationsDataFromWeb(UIInfoSearchKindResult.this,ubCodeList, mDbKindResultList,mGasStationWebCallBack);
								OilPriceRealTimeManager.getInstance().syncExtraOilPriceDataFromWeb(UIInfoSearchKindResult.this,mOilPriceWebCallBack);
							}							
						}else{
							syncExtraDataFromWeb(ubCodeList);
						}
					}	
					// Runs even for empty results, so the oil price bar can appear without any
					// rows. The menu items then follow the new list size.
					addOilPriceInfoHeader();
					setActionBarMapViewVisiable();
				}
			}

			/** 只有最後一次發出的查詢才會更新畫面 */
			boolean checkHasNoOtherQueryExecute() {
				// A null tag also counts as stale.
				Long queryTime = (Long) mListView.getTag();
				return ((queryTime != null) && (currentTime.longValue() == queryTime.longValue())) ? true
						: false;
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	/**
	 * Calls showExtraData on every row before any web data arrives.
	 */
	private void setListItemExtraDataDefault(
			ArrayList<ListItem> listItems) {
		for(ListItem listItem:listItems){
			listItem.showExtraData();
		}
	}

	/**
	 * A new adapter is created on each call, so rows from earlier calls, together with any extra
	 * data they carried, are no longer shown.
	 */
	public void refreshList(ArrayList<ListItem> listItems) {
		mAdapter = new POIListAdapter(this, listItems);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Skips the call when offline or when mDbKindResultList is null or empty. The request carries
	 * every ubcode. On result code 1, the rows are rebuilt from mDBKindResultMixList as it stands
	 * at that moment and swapped into the current adapter; other codes leave the list unchanged.
	 */
	public void syncExtraDataFromWeb(final ArrayList<String> mUbCodeList) {
		boolean isNetworkWorking = Utility.isNetworkWorking(this);
		if (isNetworkWorking&&mDbKindResultList!=null&&mDbKindResultList.size()>0) {
			new BaseValueAddedWebAsyncTask<Object, Object, POISearchListResult>(this) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// These calls drive the activity's indeterminate progress indicator, not
					// mProgressBar, so the list stays visible while the web call runs.
					setProgressBarIndeterminate(true);
					setProgressBarIndeterminateVisibility(true);
				}
				@Override
				protected POISearchListResult doInBackground(Object... params) {
					UKArrayInfo ukArrayInfo = new UKArrayInfo("", mUbCodeList);
					POISearchListResult result=WebAgent.getPOISearchList(UIInfoSearchKindResult.this, ukArrayInfo);
					return result;
				}

				@Override
				protected void onPostExecute(POISearchListResult result) {
					super.onPostExecute(result);
					setProgressBarIndeterminate(false);
					setProgressBarIndeterminateVisibility(false);
					onResultHandle(result);
				}
				
				synchronized void onResultHandle(POISearchListResult result) {
					DebugHelper.debugLog(TAG,"GetPostResult:"+result.getResultCode());
					if(result.getResultCode()==1){
						HashMap<String, POISearchListResult.POISearchList> resultList = result.getPOISearchList();
						ArrayList<ListItem> poiItems=converToListItemByUbcode(mDBKindResultMixList,resultList);
						if(mAdapter!=null){
							mAdapter.setListItems(poiItems);
							mAdapter.notifyDataSetChanged();
						}
					}else if(result.getResultCode()==-2){
					}
				}				
			}.execute();
		}
	}	
		
	/**
	 * Returns an empty list when either input is null. Results with a null dbResult or body info
	 * are skipped. The others keep their order, get the parking entry for their ubcode (null when
	 * the map lacks it) and extra data type 8. A ConcurrentModificationException ends the loop,
	 * and the rows built so far are returned. As a static synchronized method, it shares one class
	 * lock with the other two converters.
	 */
	public static synchronized ArrayList<ListItem> convertToListItemByParkingData(
			ArrayList<NDB_RESULT_MIX> ndbResultList,
			HashMap<String, ParkingData> searchResultList) {
		ArrayList<ListItem> listItemList=new ArrayList<ListItem>();
		if(ndbResultList!=null&&searchResultList!=null){
			try{
				for (NDB_RESULT_MIX ndbMixResult : ndbResultList) {
					if(ndbMixResult.dbResult==null||ndbMixResult.mPOIBodyInfo ==null){
					}else{
						String ubCode=ndbMixResult.mPOIBodyInfo.ubcode;
						ParkingData parkingDataItem=searchResultList.get(ubCode);
						ListItem listItem=ListDbConverter.toListItem(ndbMixResult, 4);
						listItem.setExtraData(parkingDataItem);
						listItem.setExtraDataType(8);
						listItemList.add(listItem);
					}
				}
			}catch(ConcurrentModificationException e){
				e.printStackTrace();
			}
		}
		return listItemList;
	}	
	
	/**
	 * Follows the same steps as the parking converter, but with GasStationData and extra data type
	 * 7. Only ndbResultList is checked for null.
	 */
	public static synchronized ArrayList<ListItem> convertToListItemByGasStationData(
			ArrayList<NDB_RESULT_MIX> ndbResultList,
			HashMap<String, GasStationData> searchResultList) {
		ArrayList<ListItem> listItemList=new ArrayList<ListItem>();
		if(ndbResultList!=null){
			try{
				for (NDB_RESULT_MIX ndbMixResult : ndbResultList) {
					if(ndbMixResult.dbResult==null||ndbMixResult.mPOIBodyInfo ==null){
					}else{
						String ubCode=ndbMixResult.mPOIBodyInfo.ubcode;
						GasStationData gasStationDataDataItem=searchResultList.get(ubCode);
						ListItem listItem=ListDbConverter.toListItem(ndbMixResult, 4);
						listItem.setExtraData(gasStationDataDataItem);
						listItem.setExtraDataType(7);
						listItemList.add(listItem);
					}
				}
			}catch(ConcurrentModificationException e){
				e.printStackTrace();
			}
		}
		return listItemList;
	}
	
	/**
	 * Unlike the other two converters, a result without a web entry still gets a row, just without
	 * extra data, and no extra data type is set here.
	 */
	public static synchronized ArrayList<ListItem> converToListItemByUbcode(
			ArrayList<NDB_RESULT_MIX> ndbResultList,
			HashMap<String, POISearchListResult.POISearchList> searchResultList) {
		ArrayList<ListItem> listItemList=new ArrayList<ListItem>();
		try{
			for (NDB_RESULT_MIX ndbMixResult : ndbResultList) {
				if(ndbMixResult.dbResult==null||ndbMixResult.mPOIBodyInfo ==null){
				}else{
					String ubCode=ndbMixResult.mPOIBodyInfo.ubcode;
					POISearchListResult.POISearchList poiSearchItem=searchResultList.get(ubCode);
					ListItem listItem=ListDbConverter.toListItem(ndbMixResult, 4);
					if(poiSearchItem!=null){
						listItem.setExtraData(poiSearchItem);
					}
					listItemList.add(listItem);
				}
			}
		}catch(ConcurrentModificationException e){
			e.printStackTrace();
		}
		return listItemList;
	}		

	/**
	 * Every view starts hidden, and the state turns on one group. State 0 shows the list. State 3
	 * shows the hint layout, with the parking text when mKindName equals the parking menu string
	 * and the common text otherwise. State 100 shows the progress bar. Any other value hides all
	 * five views.
	 */
	@Override
	public void setActiveGroup(int GROUP_STATE) {
		int searchResultVisible = View.GONE;
		int noDataHintVisible = View.GONE;
		int noParkingDataHintVisible = View.GONE;
		int noCommonDataHintVisible = View.GONE;		
		int showProgressVisible = View.GONE;
		switch (GROUP_STATE) {
			case 0:
				searchResultVisible = View.VISIBLE;
				break;
			case 3:
				noDataHintVisible = View.VISIBLE;
				if(mKindName.equals(getString(R.string.ui_navi_menu_parking))){
					noParkingDataHintVisible=View.VISIBLE;
				}else{
					noCommonDataHintVisible=View.VISIBLE;
				}
				break;
			case 100:
				showProgressVisible = View.VISIBLE;
				break;
			default:
				break;
		}
		mHintLayout.setVisibility(noDataHintVisible);
		mListView.setVisibility(searchResultVisible);
		mProgressBar.setVisibility(showProgressVisible);
		mTvNoParkinDatagHint.setVisibility(noParkingDataHintVisible);
		mTvNoCommonDatagHint.setVisibility(noCommonDataHintVisible);		
	}
	
	/**
	 * Clears the data held by both real-time managers. It runs once per creation, after the first
	 * queries have been started.
	 */
	void cleanCacheParkingInfo(){
		ParkingRealTimeManager.getInstance().clearData();
		GasStationRealTimeManager.getInstance().clearData();
	}

	/**
	 * Reapplies any real-time parking or gas data each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateRealTimeList();
	}

	/**
	 * Each branch runs only if its manager reports a map for this kind name and holds a data map.
	 * It stores that map for the map screens, rebuilds every row from mDBKindResultMixList with
	 * that data and swaps the rows into the adapter. If both branches pass, the gas rows replace
	 * the parking rows.
	 */
	void updateRealTimeList(){
		boolean isParking = ParkingRealTimeManager.getInstance().isShowParkingMap(this, mKindName);
		if(isParking){
			mParkingDataMap = ParkingRealTimeManager.getInstance().getParkingDataMap();
			if(mParkingDataMap!=null){
				ArrayList<ListItem> poiItems=convertToListItemByParkingData(mDBKindResultMixList,mParkingDataMap);
				if(mAdapter!=null){
					mAdapter.setListItems(poiItems);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		boolean isGasStation = GasStationRealTimeManager.getInstance().isShowGasStationMap(this, mKindName);
		if(isGasStation){
			mGasStationDataMap = GasStationRealTimeManager.getInstance().getGasStationDataMap();
			if(mGasStationDataMap!=null){
				ArrayList<ListItem> poiItems=convertToListItemByGasStationData(mDBKindResultMixList,mGasStationDataMap);
				if(mAdapter!=null){
					mAdapter.setListItems(poiItems);
					mAdapter.notifyDataSetChanged();
				}
			}
		}		
	}

	/**
	 * Turns the activity's progress indicator on at start and off at the end. Only a success
	 * rebuilds the rows.
	 */
	ParkingRealTimeManager.WebCallback mParkingWebCallBack = new ParkingRealTimeManager.WebCallback(){	
		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}	
		@Override
		public void onSuccess() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			updateRealTimeList();
		}
		@Override
		public void onFail() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);		
		}};
		
	/**
	 * Behaves like the parking callback: only a success rebuilds the rows, through
	 * updateRealTimeList.
	 */
	GasStationRealTimeManager.WebCallback mGasStationWebCallBack = new GasStationRealTimeManager.WebCallback(){	
		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}	
		@Override
		public void onSuccess() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			updateRealTimeList();
		}
		@Override
		public void onFail() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);		
		}};				

	/**
	 * Success and cache results both redraw the oil price bar. A failure only stops the progress
	 * indicator.
	 */
	OilPriceRealTimeManager.WebCallback mOilPriceWebCallBack = new OilPriceRealTimeManager.WebCallback(){	
		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}	
		@Override
		public void onSuccess() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			addOilPriceInfoHeader();  
		}
		@Override
		public void onFail() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
		}
		@Override
		public void onCache() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			addOilPriceInfoHeader();
		}}; 	

		
	/**
	 * Returns true only for a gas station search whose oil price bar has been shown with data
	 * present and whose ListView has exactly one header view.
	 */
	boolean checkOilPriceHeader(){
		return mIsSearchGasStation&&mShowOilPrice&&mListView != null && mListView.getHeaderViewsCount() == 1&&
				mShowOilPriceHeader&&mOilPriceData!=null;
	}

	/**
	 * Does nothing unless the manager says the oil price applies to this kind name, and it never
	 * hides the bar once shown. mOilPriceData is read from the manager on every call, so the bar's
	 * click handler sees the newest data.
	 */
	void addOilPriceInfoHeader() {
		mShowOilPrice =  OilPriceRealTimeManager.getInstance().isShowOilPrice(this,mKindName);
		if (mShowOilPrice) {	
			mOilPriceData = OilPriceRealTimeManager.getInstance().getOilPriceData();
			mOilPriceText= (TextView) mOilPriceLayout.findViewById(R.id.info_oil_price);
			mOilPriceLayout.setVisibility(View.VISIBLE);
			//關閉網路造成無cacheData時提示開啟網路取得資訊。打開網路造成有cacheData但更新資訊的網路連接失敗時(onCache())也要顯示舊資料
			if(OilPriceRealTimeManager.getInstance().hasCacheData()){
				mOilPriceText.setText(mOilPriceData.getOilPriceSimpleInfo(this));
			}else{
				mOilPriceText.setText(R.string.plz_open_internet_to_get_oil_price);
			}
			mShowOilPriceHeader = true;		
		}
	}
	
	/**
	 * Builds the filter buttons and their icons. Every button gets the same icon size, margins,
	 * fixed five-em width and top-placed icon.
	 */
	static class KindButtonCreator {
		/**
		 * Uses the code array {0} and icon code 0, the same value as KIND3_CODE_FOR_ALL, with the
		 * poi_cat_all drawable.
		 */
		static Button createButtonAll(Activity activity, View.OnClickListener onClickListener) {
			int[] kindCodes = {0};
			int kindIconCode = 0;
			String kindName = activity.getString(R.string.button_all);
			BitmapDrawable icon = (BitmapDrawable)activity.getResources().getDrawable(R.drawable.poi_cat_all);
			return KindButtonCreator.createButton(activity, kindName, kindIconCode, kindCodes, onClickListener, icon);
		}

		/**
		 * 依kind code取得快速選擇按鈕的圖示
		 * @param kindCode kind code
		 * @return BitmapDrawable物件。
		 */
		static BitmapDrawable getIconByQuick(int kindCode) {
			BitmapDrawable drawable = null;
			String formattedKindCode = "";
			try{
				formattedKindCode = String.valueOf(kindCode);
				//長度為奇數時，轉成int時遺失了開頭的"0"，需補回
				int len = formattedKindCode.length();			
				// Odd lengths get a leading zero, then lengths under 6 get an N prefix. For
				// example, 101 becomes "0101" and then "N0101", 1234 becomes "N1234", and 12345
				// becomes "012345" with no prefix.
				boolean bIsKind1 = (len > 0) && ((len == 1) || (len == 3) || (len == 5)
						|| (len == 7) || (len == 9));
				if (bIsKind1) {
					formattedKindCode = "0" + formattedKindCode;
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}			
			try {
				if(formattedKindCode.length()<6){
					formattedKindCode = "N" + formattedKindCode;
				}
				Bitmap iconBmp = IconSearch.getIconByString(formattedKindCode);
				drawable = new BitmapDrawable(iconBmp);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
			return drawable;			
		}
		
		/**
		 * Returns null when building the bitmap runs out of memory.
		 */
		static BitmapDrawable getIconByKindCode(Activity activity, int kindIconCode) {
			BitmapDrawable drawable = null;
			try {
				Bitmap iconBmp = IconSearch.getIconByKindCode(kindIconCode);
				drawable = new BitmapDrawable(iconBmp);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
			return drawable;
		}

		/**
		 * The icon size comes from the image_item_bound integer, read as dip. For example, a value
		 * of 40 at a display density of 2.0 gives 80 px on each side. The icon must be non-null,
		 * since setBounds is called on it. The margins are 10 px on every side.
		 */
		static Button createButton(Activity activity, String name, int kindCode,
				int[] kindCodes, View.OnClickListener onClickListener,
				BitmapDrawable icon) {
			Button btn = new Button(new ContextThemeWrapper(activity, R.style.button_no_background));
			int mBounds = activity.getResources().getInteger(R.integer.image_item_bound);
	        Resources resource = activity.getResources();
	        float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, resource.getDisplayMetrics());
			icon.setBounds(0, 0, (int)mBounds_px, (int)mBounds_px);
			LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LP.setMargins(10, 10, 10, 10);
			btn.setLayoutParams(LP);
			btn.setMaxEms(5);
			btn.setMinEms(5);
			btn.setText(name); 
			btn.setCompoundDrawables(null, icon, null, null);			
			btn.setOnClickListener(onClickListener);
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(activity.getResources().getColor(R.color.white));
			btn.setBackgroundResource(R.drawable.button_transparent);
			return btn;
		}
	}

	/**
	 * Builds the launch intents. The extra keys, including the literal "mProjectLat" and
	 * "mProjectLon", must match what getBundle reads. Only the quick-select builders set the map
	 * flag, so kind-info launches never show the map actions.
	 */
	public static class IntentAgent {

		/**
		 * Kind-info mode: passes the kind infos and the name, with quick select off.
		 */
		public static Intent getIntentByKindInfo(Context context,
				BD_NDB_KIND_INFO[] dbKindInfos, String kindName, int projectLat, int projectLon) {
			Intent intent = new Intent(context, UIInfoSearchKindResult.class);			
			
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_IS_QUICK_SELECT, false);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_PARCELABLE_ARRAY_KIND_INFO, dbKindInfos);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_KIND_NAME, kindName);
			intent.putExtra("mProjectLat", projectLat);
			intent.putExtra("mProjectLon", projectLon);
			
			return intent;
		}

		/**
		 * Writes exactly the same extras as getIntentByKindInfo.
		 */
		public static Intent getIntentByKindInfoAndType(Context context,
				BD_NDB_KIND_INFO[] dbKindInfos, String kindName, int projectLat, int projectLon) {
			Intent intent = new Intent(context, UIInfoSearchKindResult.class);
			
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_IS_QUICK_SELECT, false);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_PARCELABLE_ARRAY_KIND_INFO, dbKindInfos);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_KIND_NAME, kindName);
			intent.putExtra("mProjectLat", projectLat);
			intent.putExtra("mProjectLon", projectLon);
			return intent;
		}
		
		/**
		 * Quick-select mode without kind infos. The map flag is derived from the kind name through
		 * isShowMapView.
		 */
		public static Intent getIntentByKind1NameQuickSelect(Context context, String kind1Name ,int projectLat, int projectLon){
			Intent intent = new Intent(context, UIInfoSearchKindResult.class);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_IS_QUICK_SELECT, true);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_KIND_NAME, kind1Name);
			intent.putExtra("mProjectLat", projectLat);
			intent.putExtra("mProjectLon", projectLon);
			intent.putExtra(BUNDLE_SHOW_MAP_VIEW, isShowMapView(context,kind1Name));
			return intent;
		}
		
		/**
		 * Same as the quick-select builder, plus the AIDL flag that makes getBundle record the
		 * back target.
		 */
		public static Intent getIntentByKind1NameQuickSelectFromAidl(Context context, String kind1Name ,int projectLat, int projectLon){
			Intent intent = new Intent(context, UIInfoSearchKindResult.class);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_IS_QUICK_SELECT, true);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_KIND_NAME, kind1Name);
			intent.putExtra("isComeFromAidl", true);
			intent.putExtra("mProjectLat", projectLat);
			intent.putExtra("mProjectLon", projectLon);
			intent.putExtra(BUNDLE_SHOW_MAP_VIEW, isShowMapView(context,kind1Name));
			return intent;
		}
		
		/**
		 * Lets the caller set the map flag directly instead of deriving it.
		 */
		public static Intent getIntentByKind1NameQuickSelect(Context context, String kind1Name ,int projectLat, int projectLon, boolean bShowMapView){
			Intent intent = new Intent(context, UIInfoSearchKindResult.class);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_IS_QUICK_SELECT, true);
			intent.putExtra(UIInfoSearchKindResult.BUNDLE_KIND_NAME, kind1Name);
			intent.putExtra("mProjectLat", projectLat);
			intent.putExtra("mProjectLon", projectLon);
			intent.putExtra(BUNDLE_SHOW_MAP_VIEW, bShowMapView);
			return intent;
		}	

		/**
		 * Wraps a single kind info in a one-element array.
		 */
		public static Intent getIntentByKindInfo(Context context,
				BD_NDB_KIND_INFO kindInfo, String kindName, int projectLat, int projectLon) {
			BD_NDB_KIND_INFO[] kindInfos = { kindInfo };			
			return IntentAgent.getIntentByKindInfo(context, kindInfos, kindName, projectLat, projectLon);
		}

		/**
		 * Converts the engine struct into its bundle form before wrapping it in a one-element
		 * array.
		 */
		public static Intent getIntentByKindInfoAndType(Context context, NDB_KIND_INFO kinfo, String kindName, int projectLat, int projectLon) {
			BD_NDB_KIND_INFO[] kindInfos = { new BD_NDB_KIND_INFO(kinfo) };
			return IntentAgent.getIntentByKindInfoAndType(context, kindInfos, kindName, projectLat, projectLon);
		}
		
		/**
		 * Returns true when either real-time manager reports a map for the kind name.
		 */
		public static boolean isShowMapView(Context context, String kindName) {
			 boolean isParking = ParkingRealTimeManager.getInstance().isShowParkingMap(context, kindName);
			 boolean isGasStation = GasStationRealTimeManager.getInstance().isShowGasStationMap(context, kindName);
		     return isParking||isGasStation;
		}
		
	}
}
