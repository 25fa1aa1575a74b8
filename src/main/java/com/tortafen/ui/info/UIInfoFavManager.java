/*
 * Shows the stored favorites as an editable list and handles renaming, clearing and restoring
 * them. updateMainList reads every entry from the favorites database, fills in each entry's icon
 * fields, wraps each entry in a ListItem and sets a new adapter on the list. Tapping a row
 * remembers that entry's spareInt in rawid and opens the name editor with request code 0.
 * onActivityResult then renames the entry with that id. Each change opens and closes the database,
 * reloads the list, updates the last client edit time and uploads the local favorites.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.adapter.FavoriteEditListAdapter;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

import org.json.JSONArray;
import org.json.JSONException;

public class UIInfoFavManager extends BaseListActivity{

	/**
	 * Created in findViews and used by updateMainList; every write below is wrapped in open and
	 * close.
	 */
	private FavoriteDBAdapter mFavDB;
	/**
	 * Carries the spareInt of the tapped row across the trip to the name editor, because
	 * onActivityResult receives only the new name, not which entry it belongs to.
	 */
	private int rawid = 0;
	private JSONArray mJsonArrayFav;
	/**
	 * Display rows kept in the same order as getAllDBItemN3, so one position indexes both lists;
	 * transferToEdit replaces it on every reload.
	 */
	ArrayList<Object> mArrayList;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The footer is added before updateMainList sets the adapter, which older ListView
		// versions require for footers.
		addListViewFooter();
		updateMainList();	
				
	}
	
	/**
	 * Latest snapshot of the database rows; the click listener reads spareInt from it by list
	 * position.
	 */
	private ArrayList<FavItemN3> getAllDBItemN3;
	

	@Override
	public int getLayoutId() {
		return R.layout.info_fav_manager;
	}
	
	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_favorite_manger);
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	@Override
	public void findViews() {
		super.findViews();
		// Only creates the adapter when none exists, so a repeated findViews keeps the same
		// database helper.
		if(mFavDB == null)
		mFavDB = new FavoriteDBAdapter(this);
	}
	
	public void addListViewFooter(){
		if(mListView != null){
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.info_fav_listview_footer, null,	false);
			mListView.addFooterView(view);
		}
	}

	@Override
	public void updateMainList() {			
		
		getAllDBItemN3 = mFavDB.getAllFavItemN3();
		updateIcon(getAllDBItemN3);
		mArrayList = transferToEdit(getAllDBItemN3);
		
		// With no favorites the screen switches to the empty layout, but the code still goes on to
		// build and set the adapter below.
		if(mArrayList != null && mArrayList.size() == 0)
			setContentView(R.layout.info_fav_empty);
		
		FavoriteEditListAdapter adapter = new FavoriteEditListAdapter(this, mArrayList);
		mListView.setAdapter(adapter);
	}
	
	private void updateIcon(ArrayList<FavItemN3>favList){
		
		// Entries with a non-empty bufferString take brandId and kind_index from the first search
		// result for that code; entries with no search hit keep their stored values. The other
		// entries get an icon from basicOption.
		for (int i = 0; i < favList.size(); i++) {
			
			if(favList.get(i).bufferString.length() > 0){
				ArrayList<NDB_RESULT> mArray = SearchEngine.getNdbResultByUbcode(favList.get(i).bufferString);
				if(mArray != null && mArray.size() > 0){
					NDB_RESULT ndbResult = mArray.get(0);
					NDB_KIND_INFO kinfo = NaviEngine.getKindInfoByNDBresult(ndbResult);
					NDB_RESULT_MIX dbMixResult = SearchEngine.getMixByNDBResult(ndbResult);
					favList.get(i).brandId = dbMixResult.dbResult.brd_code;
					favList.get(i).kind_index = kinfo.kind_code;
				}
			}else{
				favList.get(i).kind_index = FavoriteHelper.getIconResourceId(favList.get(i).basicOption);
				// basicOption 4 overrides whatever icon FavoriteHelper chose with the cross icon.
				if(favList.get(i).basicOption == 4)
					favList.get(i).kind_index = R.drawable.icon_search_cross;
			}
		}
	}
	
	AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(
			AdapterView<?> adapter, View view, int idx, long id) {

			// The footer takes the position after the last entry, so with 3 favorites, rows are 0
			// to 2 and a tap on position 3 is ignored here.
			if(idx >= getAllDBItemN3.size())
				return;
			rawid = getAllDBItemN3.get(idx).spareInt;
			
			Intent intent = new Intent();
			intent.setClass(UIInfoFavManager.this, UiInfoFavNameEdit.class);
			Bundle b = new Bundle();
			// The current name goes out under "fav_name", the same key onActivityResult reads the
			// edited name back from.
			b.putString("fav_name", ((ListItem) mArrayList.get(idx)).getTextLeftTop());
			intent.putExtras(b);
			startActivityForResult(intent, 0);
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Returns true whether or not the item was handled here.
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		// Menu item id 128 restores the list from the embedded data.
		case 128:
			recoveryFavlist();
			break;
		}
		
		return true;
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(onListItemClick);
	}
	public void onClickBtnClearAll(View v){
		
		showConfirmDialag();
	}
	// Restores the favorites database from built-in sample data
	private void recoveryFavlist(){
		
		boolean nTest_n3_fav_db = true;
		
		if(nTest_n3_fav_db)
		{ 
			mFavDB.open();
			String respJsonArraystring = "[{\"CreatedTime\":\"2013-11-17 10:12:53\",\"CategoryName\":\"\",\"UploadTime\":\"2013-12-12 17:47:56\",\"Distance\":0,\"fID\":37,\"Lat\":24.24622,\"Location\":\"和平路88巷5號\",\"ShareFrom\":\"\",\"PhoneNumber\":\"\",\"ExtraOption\":0,\"PhotoPath\":\"\",\"id\":365211,\"POIName\":\"和平路88巷3號\",\"Region\":\"台中市,神岡區\",\"BasicOption\":9,\"POIImageName\":\"icon_small_pin.png\",\"CRoad\":0,\"ClickCount\":1,\"BufferString\":\"\",\"user_id\":13192,\"BufferIndex\":0,\"ShareType\":0,\"Lon\":120.6839,\"POIImageID\":0},{\"CategoryName\":\"生活購物書店文具禮品店\",\"CreatedTime\":\"2013-11-16 14:46:02\",\"UploadTime\":\"2013-12-12 17:35:19\",\"Distance\":0,\"fID\":36,\"ShareFrom\":\"\",\"Location\":\"台中市西區公益路68號3樓\",\"Lat\":24.15104,\"PhoneNumber\":\"0423266085\",\"ExtraOption\":5,\"PhotoPath\":\"\",\"id\":365177,\"POIName\":\"誠品書店勤美誠品綠園道店\",\"BasicOption\":4,\"Region\":\"台中市,西區\",\"POIImageName\":\"071002\",\"ClickCount\":0,\"CRoad\":1166774,\"BufferString\":\"TDXBH1\",\"user_id\":13192,\"ShareType\":0,\"BufferIndex\":0,\"Lon\":120.6638,\"POIImageID\":1}]";
			
							
			// Reset before parsing, so a parse failure hands null to recoveryFavDB rather than an
			// older array.
			mJsonArrayFav = null;
			try {
				mJsonArrayFav = new JSONArray(respJsonArraystring);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			mFavDB.recoveryFavDB(mJsonArrayFav);
			mFavDB.close();
			// Reloads the list so the restored entries and their icons appear at once.
			updateMainList();
		}
	}
	
	private void showConfirmDialag(){
		
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle(getResources().getString(R.string.dilog_clear_all_title));
		editDialog.setMessage(getResources().getString(R.string.dilog_clear_all_msg));
				
		// The positive button is labelled cancel and only closes the dialog; the clearing happens
		// on the negative button.
		editDialog.setPositiveButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				return;
			}
		});
		editDialog.setNegativeButton(getResources().getString(R.string.dialog_btn_clear), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				
				mFavDB.open();
				mFavDB.removeAllEntries();
				mFavDB.close();
								
				// After deleting, the edit time is stamped and UIInfoFav is brought forward with
				// the activities above it cleared and the extra set to 4. The now-empty local
				// favorites are then uploaded.
				FavoriteHelper.SyncTime.updateLastEditClientTime();
				
				Intent intent = new Intent(UIInfoFavManager.this, UIInfoFav.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("backupOrUploadAfterLogin", 4);		     	
				startActivity(intent);
				MemberHelper.uploadMemberLocalFavData(UIInfoFavManager.this, true);
			}
		});
		editDialog.show();
		
	}
	
	private ArrayList<Object> transferToEdit(ArrayList<FavItemN3> getAllDBItem){
		
		// Null input yields an empty list, which sends updateMainList to the empty layout.
		mArrayList = new ArrayList<Object>();
		
		if(getAllDBItem != null)
		for(int i = 0; i < getAllDBItem.size(); i++)
		{
			mArrayList.add(new ListItem(getAllDBItem.get(i), true));				
		}
		return mArrayList;
	}
	
	/**
	 * Dialog-based rename that writes straight to the entry with the given id. A name of only
	 * spaces is refused with a toast and the old name is kept. A non-editable call greys out and
	 * disables the field.
	 */
	private  void showEditDialog(String current, String title, boolean bEditable, final int id){
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);		
		editDialog.setView(view);
		
		editDialog.setTitle(getResources().getString(R.string.dilog_edit_fav_title));
				
		editDialog.setPositiveButton(getResources().getString(R.string.dilog_btn_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				EditText mEtText = (EditText)view.findViewById(R.id.edit_text);
				if(mEtText != null && !FormalString.isAllSpace(mEtText.getText().toString())){
										
					mFavDB.open();
					mFavDB.editEntryNameByRawId(mEtText.getText().toString(), id);
					mFavDB.close();
					updateMainList();
					
					FavoriteHelper.SyncTime.updateLastEditClientTime();					
					MemberHelper.uploadMemberLocalFavData(UIInfoFavManager.this, true);
				}
				else
					Toast.makeText(UIInfoFavManager.this, "不允許輸入空白的最愛名稱", Toast.LENGTH_SHORT).show();
				
			}
		});
		editDialog.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int which){
				return;
			}
		});
		editDialog.show();
		// The text is filled and the cursor is moved to the end after show(), on the view the
		// dialog now displays.
		EditText mEtText = (EditText)view.findViewById(R.id.edit_text);
		mEtText.setText(current);
		mEtText.setSelection(current.length());
		
		if(!bEditable){
			mEtText.setTextColor(Color.GRAY);
			mEtText.setEnabled(bEditable);
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the name editor (request code 0) that came back with RESULT_OK rename
		// anything. A missing or all-space name leaves the entry unchanged.
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			Bundle b = data.getExtras();			
			String edittext = b.getString("fav_name");
			if(edittext != null && !FormalString.isAllSpace(edittext)){				
				mFavDB.open();
				mFavDB.editEntryNameByRawId(edittext, this.rawid);
				mFavDB.close();
				updateMainList();
				FavoriteHelper.SyncTime.updateLastEditClientTime();
				MemberHelper.uploadMemberLocalFavData(this, true);
			}
		}
	}
}
