/*
 * Searches places by phone number as the user types and opens the info screen of the tapped place.
 * Each text change calls updateMainList, which queries SearchEngine and fills the list.
 * setActiveGroup then switches which of the list, the hint and the no-data panel is visible.
 * mDbResultsList holds the latest query results and is indexed by list position when an item is
 * tapped.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortafen.FunctionManager;
import com.tortafen.model.ListItem;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.search.ListDbConverter;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.demo.UIDemoActivity;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.KwBaseAdapter;
import com.tortafen.utility.adapter.POIListAdapter;
import com.tortafen.widget.KEditText;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoPhone extends BaseListActivity implements SwitchActiveGroupInterface {

	public final static int PHONE_NUMBER_MAX_LEN = 10;  

	/**
	 * Results of the last query, in the same order as the list rows built from them; null until
	 * the first search runs.
	 */
	ArrayList<NDB_RESULT> mDbResultsList;

	LinearLayout mHintGroup;
	FrameLayout mNoDataGroup; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSearchEngine();
		setEditBoxListener();
		setEditBoxToBeNumerType();

		showInputMethodOnCreate(mEditText);
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_phone_number;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_phone_search);
	}

	void setEditBoxListener() {
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable editable) {

				KEditText.setCanclableOnAfterTextChanged(UIInfoPhone.this, mEditText);

				String searchText = editable.toString();

				// Empty text shows the hint panel instead of running a query; otherwise every
				// keystroke queries again.
				boolean bEmptry = searchText.length() <= 0;

				if (bEmptry) {
					setActiveGroup(2);
				} else {
					updateMainList(searchText);
				}

				// Both checks run on every change, including when the text becomes empty.
				UIDemoActivity.checkForTriggerGpsLogByPhoneNumber(UIInfoPhone.this, searchText);
				checkInputNumberForRegisterInfoEnable(searchText);
			}

			private void checkInputNumberForRegisterInfoEnable(String searchText) {
				boolean bEnable = FunctionManager.checkInputNumberForRegisterInfoEnable(searchText);
				if(bEnable){
					Toast.makeText(getApplicationContext(), "Show RegisterInfo Enable!", Toast.LENGTH_LONG).show();
				}
			}
		}); 
	}

	void setEditBoxToBeNumerType() {
		// Accepts digits and a decimal point but no sign (DigitsKeyListener with sign false and
		// decimal true).
		mEditText.setKeyListener(new DigitsKeyListener(false, true));
	}

	@Override
	public void findViews() {
		super.findViews();
		mHintGroup = (LinearLayout) findViewById(R.id.group_hint_text);
		mNoDataGroup = (FrameLayout) findViewById(R.id.group_no_data);
	} 

	@Override
	public void onPause() {
		super.onPause();

		hideInputMethodOnPause(mEditText);
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	@Override
	public void setListener() {

		mEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// When the touch clears the text, the hint panel is shown. Returning false leaves
				// the event to the edit text's normal handling.
				boolean isClear = KEditText.clearTextIfOnTouchClearFunction(mEditText, event);

				if (isClear) {
					setActiveGroup(2);
				}

				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

				// The position indexes mDbResultsList directly, which relies on the list adapter
				// being built from that same list in the same order.
				boolean bHavePOIData = mDbResultsList != null;

				if (bHavePOIData) {
					Bitmap icon = KwBaseAdapter.IconAgent.getIconBitmapFromAdapter(UIInfoPhone.this, mListView, position);
					NDB_RESULT ndbResult = mDbResultsList.get(position);
					Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(UIInfoPhone.this,
							UIInfoPOIInfo.class, ndbResult);

					IntentHelper.appendIconBitmap(intent, icon);

					startActivity(intent);
				}
			}
		});

		setScrollToHideKeyboard(mListView);
	}

	public void updateMainList(String searchText) {

		// A query with matches, for example 3 results for a typed prefix, shows the list with the
		// typed text highlighted; zero matches shows the no-data panel.
		mDbResultsList = SearchEngine.getPhoneResult(searchText);

		if (mDbResultsList.size() > 0) {
			ArrayList<ListItem> listItems = ListDbConverter.NdbResultsToListItems.convertByDisplayType(
					mDbResultsList, 1);

			String hightLightText = mEditText.getText().toString();
			POIListAdapter kwAdapter = new POIListAdapter(this, listItems, hightLightText);

			mListView.setAdapter(kwAdapter);
			setActiveGroup(0);
		} else {
			setActiveGroup(3);
		}
	}

	@Override
	public void updateMainList() {/* Update handled in method updateMainList(String searchText) */}

	@Override
	public void setActiveGroup(int GROUP_STATE) {
		// All three panels start hidden and the switch shows one of them; any value other than 0,
		// 2 or 3 leaves all three hidden.
		int listViewVisible = View.GONE;
		int hintVisible = View.GONE;
		int hintNoDataVisible = View.GONE;

		// 0: list view, 2: hint, 3: no data
		switch (GROUP_STATE) {
		case 0:
			listViewVisible = View.VISIBLE;
			break;
		case 2:
			hintVisible = View.VISIBLE;
			break;
		case 3:
			hintNoDataVisible = View.VISIBLE;
			break;
		default:
			break;
		}

		mListView.setVisibility(listViewVisible);
		mHintGroup.setVisibility(hintVisible);
		mNoDataGroup.setVisibility(hintNoDataVisible);
	}
}
