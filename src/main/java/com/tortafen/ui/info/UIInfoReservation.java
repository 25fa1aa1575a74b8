/*
 * Lists the user's saved reservations and lets the user open, map or delete them. On each resume,
 * reloadReservations loads the list from the reservation manager and saves it through
 * FavDataManager. It then builds the display rows, filtered when a filter map is set, binds a new
 * adapter, and flips between the list page and the empty page. When the network works, all
 * reservations are sent to the server on a background task, and the returned statuses go to the
 * adapter. A long press enters select mode, after which taps toggle checks instead of opening the
 * map, and the delete menu action removes either the checked rows or everything.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.MapLocation;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.model.reservation.ReservationRequest;
import com.tortafen.naviking3d.R;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.ui.BaseActivity2;
import com.tortafen.ui.MenuHelper;
import com.tortafen.utility.Utility;

import common.FavDataManager;
import common.ReservationHandler;
import common.ReservationManager;
import common.ReservationNotifier;

import adapter.ReservationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

import api.ServerApi;

public class UIInfoReservation extends BaseActivity2 {

	protected ListView listView = null;
	protected EditText searchField = null;
	private ViewFlipper viewFlipper;

	private ReservationAdapter adapter;
	private ArrayList<FavData> reservations;
	private ArrayList<FavCategory> displayItems;
	private ReservationManager<ReservationHandler> reservationManager;
	/**
	 * True from a long press until resetSelectMode; it decides whether a tap toggles a check or
	 * opens the map, and whether delete clears checked rows or all of them.
	 */
	boolean selectMode = false;
	/**
	 * When null, reloadReservations shows every reservation; otherwise the rows come from
	 * FavDataManager.filterItems.
	 */
	private HashMap<String, POISearchListResult.POISearchList> filters;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same flag value is passed to MenuHelper.addMenuItems and checked in
		// onOptionsItemSelected, so all three uses must stay equal.
		setActionMenuMode(268435456);

		// This must run before any SearchEngine.getNdbResultByUbcode call in openReservation.
		initSearchEngine();
		// onCreate runs before onResume, so the manager exists by the time reloadReservations uses
		// it.
		initReservationManager();
		
		// This needs initViews to have assigned searchField before this point.
		searchField.setVisibility(View.GONE);
		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made in other screens; updateMenuItems comes
		// after because it reads the reloaded list's size.
		reloadReservations();
		updateMenuItems();

	}

	private void initReservationManager() {
		this.reservationManager = new ReservationManager<ReservationHandler>(this, new ReservationHandler(this));
	}
	
	@Override
	public void initViews(){
		super.initViews();
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		listView = (ListView) findViewById(R.id.listView);
		searchField = (EditText) findViewById(R.id.editText);

		findViewById(R.id.start_reserved_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(UIInfoMain.getIntent(UIInfoReservation.this));
			}
		});

	}

	public void onPrepareCreate(Bundle savedInstanceState) {

	}
		
	@Override
	public int getLayoutId() {
		return R.layout.info_reservation;
	}
	
	/**
	 * Enters select mode and disables further long clicks, then forwards to the tap listener,
	 * which now sees selectMode true and checks the pressed row as the first selection; returning
	 * true consumes the event.
	 */
	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			selectMode = true;
			listView.setLongClickable(false);
			itemClickListener.onItemClick(parent, view, position, id);
			return true;
		}
	};
	
	/**
	 * A fresh adapter is created on every reload rather than updating the old one.
	 */
	private void bindAdapter(ArrayList<FavCategory> items) {
		adapter = new ReservationAdapter(this, items);
		adapter.load();
		listView.setAdapter(adapter);
		adapter.refresh();

		adapter.setOnItemActionListener(new ReservationAdapter.ActionListener() {

			@Override
			public void onOpen(int position) {
				// The adapter position indexes reservations, not displayItems; null entries are
				// ignored.
				FavData favData = reservations.get(position);
				if (favData == null) {
					return;
				}
				openReservation(favData);

			}

			@Override
			public void onShowOnMap(int position) {
				showOnMap(position);
			}

			@Override
			public void onDelete(int position) {
				showDeleteItemDialog(position);
			}
		});
	}

	/**
	 * The positive button is always labelled delete, and the empty negative listener just lets the
	 * dialog close; callers must call show().
	 */
	AlertDialog.Builder buildConfirmDialog(int titleId,int msgId,DialogInterface.OnClickListener listener){
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(getResources().getString(titleId));
		d.setMessage(getResources().getString(msgId));
		d.setPositiveButton(getResources().getString(R.string.dialog_btn_delete), listener);
		d.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return d;
	}

	private void showClearAllDialog(){
		buildConfirmDialog(R.string.history_clear_all_history_title,
				R.string.reservation_clear_all_reservation_msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reservationManager.clearAll();
						reloadReservations();
						updateMenuItems();
					}
				}
		).show();

	}
	
	private void showClearSelectedDialog(){
		buildConfirmDialog(R.string.history_clear_selected_history_title,
				R.string.reservation_clear_selected_reservation_msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The checked ids are collected before reloadReservations replaces
						// displayItems, because the check marks live in the current display list.
						ArrayList<Long> tobeDeleted = getCheckedIds();
						reservationManager.deleteByIds(tobeDeleted);
						reloadReservations();
						resetSelectMode();
						updateMenuItems();
					}
				}
		).show();

	}

	private void showDeleteItemDialog(int position){
		final int pos = position;
		buildConfirmDialog(R.string.history_clear_selected_history_title,
				R.string.reservation_clear_selected_reservation_msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row's name, id and type identify the item; its info is passed to the
						// notifier before deleteItem removes it.
						String name   = ((FavCategory) adapter.getItem(pos)).getName();
						long poiId 	 = ((FavCategory) adapter.getItem(pos)).getId();
						int geoIdStyle = ((FavCategory) adapter.getItem(pos)).getType();

						ReservationNotifier notifier = new ReservationNotifier(UIInfoReservation.this);
						notifier.showResult(UIInfoReservation.this, reservationManager.getItemInfo(name, poiId, geoIdStyle));

						reservationManager.deleteItem(name, poiId, geoIdStyle);
						reloadReservations();
						resetSelectMode();
						updateMenuItems();
					}
				}
		).show();

	}

	private void openReservation(FavData favData) {
		// For any of the listed type values, or an empty poiCode, the favorite info screen opens
		// directly; otherwise a code search is tried first, e.g. a type-3 entry whose code finds
		// nothing and whose latitude is 0 opens nothing.
		int type = favData.type;
		if (type != 5 && 
			type != 6 && 
			type != 13 && 
			type != 10 &&
		    type != 9 && 
		    favData.poiCode.length() != 0) 
		{
			ArrayList<NDB_RESULT> results = SearchEngine.getNdbResultByUbcode(favData.poiCode);
			if (results != null && results.size() > 0) {
				// Only the first search result is used, with the saved favorite name passed along.
				Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultThenFavName(this, UIInfoPOIInfo.class, results.get(0), favData.name);
				startActivity(intent);
			} else if (favData.latitude != 0 && favData.longitude != 0) {
				openFavoriteInfo(favData);
			}
		} else {
			openFavoriteInfo(favData);
		}
	}
	
	private void openFavoriteInfo(FavData favData) {
		
		// Any negative lookup result is stored as -1; a non-negative id is narrowed to int.
		long poiID = FavDataManager.getInstance(this).findIdByLocation(favData.name, favData.longitude, favData.latitude);
		if (poiID >= 0) {
			favData.favoriteId = (int)poiID;
		} else {
			favData.favoriteId = -1;
		}
		
		Intent intent = new Intent(this, UIInfoFavSimpleInfo.class);
		intent.putExtra("FavItmeN3", FavDataManager.toFavItemN3(favData));
		// CLEAR_TOP reuses an existing instance of the info screen in the task and clears the
		// activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the first menu is kept as optionsMenu, but items are still added to whatever menu
		// is passed.
		if(optionsMenu == null){
			optionsMenu = menu;
		}
		MenuHelper.addMenuItems(menu, 268435456);
		updateMenuItems();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class handles the item first; returning true marks every item as consumed.
		super.onOptionsItemSelected(item);
		if(item.getItemId() == MenuHelper.ITEM_DELETE){
			if(selectMode){
				showClearSelectedDialog();
			}else{
				showClearAllDialog();
			}
		}
		return true;
	}
	
	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_reservation);
	}
	
	void resetSelectMode(){
		selectMode = false;
		listView.setLongClickable(true);
		setTitle(R.string.ui_name_info_reservation);
	}
	
	void toggleItemSelected(int position){
		try {
			displayItems.get(position).toggleChecked();
			adapter.notifyDataSetChanged();
			updateTitleCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs index i of displayItems with the i-th id from the manager, so both lists must share
	 * one order, e.g. rows 0 and 2 checked yield ids[0] and ids[2]. Any exception is printed, and
	 * the ids gathered so far are returned.
	 */
	public ArrayList<Long> getCheckedIds(){
		ArrayList<Long> items = reservationManager.getIds();
		ArrayList<Long> checked = new ArrayList<Long>();
		try {
			int c = displayItems.size();
			for(int i=0;i<c;i++){
				if(displayItems.get(i).isChecked()){
					checked.add(items.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checked;
	}
	void updateTitleCount() {
		final String countText = ""+FavCategory.count(displayItems);
		setTitle(getString(R.string.select_number_to_delete,countText));
	}

	/**
	 * Set by showOnMap just before openMapLocation; it is null until the first showOnMap.
	 */
	private MapLocation mapLocation;

	@Override
	protected MapLocation getMapLocation() {
		return mapLocation;
	}

	void showOnMap(int position) {
		FavData favData = reservations.get(position);
		if (favData == null) {
			return;
		}

		// A separate manager instance records the access, keyed by name, time and memo.
		ReservationManager<ReservationHandler> manager = new ReservationManager<ReservationHandler>(this, new ReservationHandler(this));
		manager.recordAccess(favData.name,favData.timeMillis,favData.memo);
		// Longitude comes first; the WGS84 pair is converted to map coordinates for MapLocation.
		Point p = EvvovoApi.convertWgs84LonLatToMap(favData.longitude, favData.latitude);
		mapLocation = new MapLocation(p.x, p.y, favData.mapLevel, favData.name);
		openMapLocation();
	}



	/**
	 * Child indices in the ViewFlipper, which must match the child order in the layout.
	 */
	final int listPage = 0;
	final int emptyPage = 1;
	public void showPage(int pageIndex) {
		viewFlipper.setDisplayedChild(pageIndex);
	}


	public void reloadReservations(){
		// A null or empty result shows the empty page and leaves the old adapter and displayItems
		// untouched.
		reservations = reservationManager.loadAll();
		if(notNullNotEmpty(reservations)){
			FavDataManager.saveAll(this, reservations);
			if(filters == null){
				displayItems = FavDataManager.buildDisplayList(reservations);
			}else {
				displayItems = FavDataManager.filterItems(reservations,filters);
			}
			bindAdapter(displayItems);
			showPage(listPage);

			if (Utility.isNetworkWorking(this)) {
				sendReservationStatus();
			}
		}else{
			showPage(emptyPage);
		}
	}

	/**
	 * Returns early until both the menu and the list exist, which is why it runs both after
	 * reloads and in onCreateOptionsMenu; item 0 gets the enabled or disabled delete icon.
	 */
	private void updateMenuItems(){
		if (optionsMenu == null || reservations == null) return;
		boolean ifEnable = reservations.size() > 0;
		for(int i = 0; i < optionsMenu.size(); i++){
			optionsMenu.getItem(i).setEnabled(ifEnable);
		}
		if(ifEnable){
			optionsMenu.getItem(0).setIcon(R.drawable.head_icon_delete);
		}else{
			optionsMenu.getItem(0).setIcon(R.drawable.head_icon_delete_disable);
		}
	}

	private void sendReservationStatus() {
		if (reservations == null || reservations.isEmpty()) return;

		ArrayList<ReservationRequest> requests = new ArrayList<>();
		for (FavData data : reservations) {
			requests.add(new ReservationRequest(
					data.poiCode,
					data.name,
					data.address,
					data.latitude,
					data.longitude,
					data.mapLevel,
					data.timeMillis/1000L,
					data.memo));
		}
		fetchReservationStatus(requests);
	}

	public void fetchReservationStatus(final ArrayList<ReservationRequest> requests) {

		if (reservations == null || reservations.isEmpty()) return;

		// The server call runs in doInBackground, and onPostExecute runs on the UI thread. The
		// reply string is parsed by GetReservationStatus, and statuses are bound to whichever
		// adapter is current by then.
		new AsyncTask<Object, Object, GetReservationStatus>() {
			@Override
			protected GetReservationStatus doInBackground(Object... objects) {
				String result = ServerApi.ReservationApi.requestStatus(UIInfoReservation.this, requests);
				return new GetReservationStatus(result);
			}

			@Override
			protected void onPostExecute(GetReservationStatus status) {
				super.onPostExecute(status);
				if (status.isSuccess() && adapter != null) {
					adapter.bindStatus(status.getList());
				}
			}
		}.execute();

	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In select mode a tap only toggles the row's check; otherwise it shows the
			// reservation on the map.
			if (selectMode) {
				toggleItemSelected(position);
			} else {
				showOnMap(position);
			}
		}
	};
}
