/*
 * Shows the favorites filed under one tag and lets the user rename the tag, open, multi-select and
 * delete its items, or clear them all. The data comes from the shared FavDataManager: loadFavData
 * fetches the tag entry and its items, and setupList turns them into an adapter list under a
 * header row. A long press switches to edit mode, where taps toggle selection and the options
 * menu's delete item becomes active. Every change is committed and uploaded. When the tag ends up
 * with no items, the screen closes and opens the tag overview in its place.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.FavEntry;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.BaseActivity2;
import com.tortafen.ui.MenuHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;

import adapter.FavTagManagerAdapter;

import common.FavDataManager;

import java.util.ArrayList;

public class UIInfoFavTagManager extends BaseActivity2 {

	public final static boolean debugEnabled = DebugHelper.checkOpen();
	private static final String logTag = "UIInfoFavTagManager";

	private FavDataManager dataManager;
	private long tagRawId;
	private String tagName;
	/**
	 * Raw ids of the items under this tag, as strings. loadFavData replaces this list with the tag
	 * entry's items, and rename and delete use its size and contents.
	 */
	public ArrayList<String> rawIdList;
	private ArrayList<FavData> favDataList;
	private ArrayList<FavCategory> favTagList;
	private FavTagManagerAdapter adapter;

	/**
	 * True while rows are being selected for deletion; it decides what a tap does and whether the
	 * menu items are enabled.
	 */
	boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDataManager();
		setupList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_favtag_manager;
	}

	@Override
	public void initViews() {
		super.initViews();
		clearAllButton = (Button) findViewById(R.id.btn_clear_all);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same keys that createIntent writes. The default of -1 is not above zero,
			// so loadFavData then loads nothing and setupList leaves for the tag overview.
			tagRawId = savedInstanceState.getLong("favTagRawId", -1);
			tagName = savedInstanceState.getString("favTagName", "");
			rawIdList = savedInstanceState.getStringArrayList("favRawIdList");
		}
	}

	public static Intent createIntent(Context caller, long tagRawId, String tagName, ArrayList<String> rawIdList) {
		Intent intent = new Intent(caller, UIInfoFavTagManager.class);
		Bundle b = new Bundle();
		b.putLong("favTagRawId", tagRawId);
		b.putString("favTagName", tagName);
		b.putStringArrayList("favRawIdList", rawIdList);
		intent.putExtras(b);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// 使用者有編輯資料
			case 6516:
				finish();
				break;
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BaseActivity.hideSystemBar(this);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		clearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearTagDialog();
			}
		});
	}

	// toggles the selection in edit mode, otherwise opens the item
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (editMode) {
				toggleItemSelection(position);
			} else {
				openEditFavData(position);
			}
		}
	};

	// edit mode
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Long-click is switched off so a second long press cannot re-enter edit mode. The
			// event is then forwarded to the click listener, which now sees editMode and selects
			// the pressed row as the first one.
			editMode = true;
			updateMenuItems();
			listView.setLongClickable(false);

			itemClickListener.onItemClick(parent, view, position, id);
			return true;
		}
	};

	@Override
	public void initDataManager() {
		if (dataManager == null) {
			dataManager = FavDataManager.getInstance(this);
		}
	}

	void loadFavData() {
		// Reset first, so any missing tag or entry leaves the list null and setupList falls back
		// to the tag overview.
		favDataList = null;
		if (tagRawId > 0) {
			FavEntry favEntry = dataManager.getFavEntry(tagRawId);
			if (favEntry != null) {
				rawIdList = favEntry.items;
				favDataList = dataManager.getItemsByTag(rawIdList);
				if (favDataList != null) {
					dataManager.loadFavDetails(this, favDataList);
					FavDataManager.sortItems(favDataList, SettingsManager.getFavSortType(this));
				}
			}
		}
	}

	/**
	 * Created once and reused, so calling setupList again after a deletion rebuilds the list
	 * without inflating a new header.
	 */
	View headerView;
	TextView titleView;

	public void setupList() {
		loadFavData();
		if (favDataList != null && favDataList.size() > 0) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (headerView == null) {
				headerView = inflater.inflate(R.layout.listview_header_favtag_manager, null, false);
			}
			titleView = (TextView) headerView.findViewById(R.id.tag_title);

			LinearLayout editTagName = (LinearLayout) headerView.findViewById(R.id.linearlayout_top);
			editTagName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openEditTagName(R.string.dilog_edit_fav_tag_name, tagName, tagRawId);
				}
			});

			updateTagTitle();

			// Guards against stacking a second header when setupList runs again after a partial
			// delete.
			if (listView.getHeaderViewsCount() < 1) {
				listView.addHeaderView(headerView);
			}

			dataManager.loadFavDetails(this, favDataList);
			// The display list is built in the same order as favDataList; index-based lookups in
			// this class depend on both lists staying aligned.
			favTagList = FavDataManager.buildDisplayList(favDataList);
			adapter = new FavTagManagerAdapter(this, favTagList);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(adapter);
		} else {
			openFavTagActivity();
		}
	}

	void updateTitleCount() {
		int countTotal = FavCategory.countChecked(favTagList);
		setTitle(this.getResources().getString(R.string.select_number_to_delete, "" + countTotal));
	}

	void toggleItemSelection(int position) {
		try {
			// List positions count header rows, so they are subtracted. With one header, position
			// 3 maps to favTagList index 2. Tapping the header gives index -1, and the resulting
			// exception is caught and only printed.
			int position2locator = listView.getHeaderViewsCount();
			FavCategory data = favTagList.get(position - position2locator);
			data.toggleChecked();
			adapter.notifyDataSetChanged();
			updateTitleCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void updateTagTitle() {
		titleView.setText(tagName);
	}

	void openEditFavData(int position) {
		// Position 0 is the header, so positions 1 to size map to indexes 0 to size-1. The name is
		// taken from the display list and the id from favDataList at the same index.
		if (position > 0 && position <= favDataList.size()) {
			int realIndex = position - 1;
			String name = favTagList.get(realIndex).getName();
			long rawId = favDataList.get(realIndex).rawId;
			startActivityForResult(UIInfoFavTagEditFavData.createIntent(this, name, rawId), 6516);
		}
	}

	private void openFavTagActivity() {
		// The current screen is finished before the tag overview is started, so back navigation
		// does not return to this emptied screen.
		finish();
		Intent i = UIInfoFavTag.createIntent(this);
		startActivity(i);
	}

	private void openEditTagName(final int titleId, final String tagName, final long rawId) {
		AlertDialog.Builder editNameDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(R.layout.dialog_edit_tag_name, null);
		editNameDialog.setView(dialogView);
		editNameDialog.setTitle(this.getResources().getString(titleId));

		editNameDialog.setPositiveButton(this.getResources().getString(R.string.dilog_btn_confirm),
		        new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        EditText newTagNameEditText = (EditText) dialogView.findViewById(R.id.edit_text);
				        String newTagName = newTagNameEditText.getText().toString();
				        // Checks run in order: a comma is rejected first, then a name that already
				        // exists, then an invalid string. Only a name passing all three is saved.
				        if (newTagName.contains(",")) {
					        Toast.makeText(UIInfoFavTagManager.this, R.string.not_allow_input_dot, Toast.LENGTH_SHORT).show();
				        } else if (dataManager.hasTag(newTagName)) {
					        Toast.makeText(UIInfoFavTagManager.this, R.string.add_tag_already_exist, Toast.LENGTH_SHORT).show();
				        } else {
					        if (Utility.isStringValiable(newTagName)) {
						        // Here rawId is the tag's id captured from the method parameter;
						        // inside the loop below, a local of the same name holds each
						        // item's id instead.
						        dataManager.renameTag(rawId, newTagNameEditText.getText().toString());
						        // The method parameter tagName shadows the field, so the current
						        // name is read through the outer instance.
						        String origTagName = UIInfoFavTagManager.this.tagName;
						        for (int i = 0; i < rawIdList.size(); i++) {
							        long rawId = Long.valueOf(rawIdList.get(i));
							        ArrayList<String> tag = dataManager.getFavData(rawId).getTagList();
							        ArrayList<String> mergedTag = new ArrayList<String>();
							        for (int j = 0; j < tag.size(); j++) {
								        if (tag.get(j).equals(origTagName)) {
									        mergedTag.add(newTagName);
								        } else {
									        mergedTag.add(tag.get(j));
								        }
							        }
							        // Each item's tags are written back as the list's bracketed
							        // text with all spaces removed. For example, ["Food", "Old"]
							        // with Old renamed to New becomes "[Food,New]".
							        String t = mergedTag.toString().replace(" ", "");
							        dataManager.updateTags(rawId, t);
						        }
						        // The field is updated only after every item has been rewritten,
						        // so the loop above still matches against the old name.
						        UIInfoFavTagManager.this.tagName = newTagName;
						        updateTagTitle();
					        } else {
						        Toast.makeText(UIInfoFavTagManager.this, R.string.toast_plz_input_tag_name, Toast.LENGTH_SHORT)
						                .show();
					        }
				        }
			        }
		        });

		editNameDialog.setNegativeButton(this.getResources().getString(R.string.dilog_btn_cancel),
		        new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        }
		        });

		EditText editEditText = (EditText) dialogView.findViewById(R.id.edit_text);
		// The field starts filled with the current name and the cursor at its end; the soft
		// keyboard is shown once the dialog opens.
		editEditText.setText(tagName);
		if (tagName.length() > 0) {
			editEditText.setSelection(tagName.length());
		}
		editEditText.requestFocus();

		Dialog dialog = editNameDialog.create();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	Button clearAllButton;

	private void showClearTagDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.dialog_delete_this_tag_title));
		builder.setMessage(this.getResources().getString(R.string.dialog_delete_this_tag_msg));
		// The positive button is labelled cancel and does nothing; clearing is bound to the
		// negative button.
		builder.setPositiveButton(this.getResources().getString(R.string.dilog_btn_cancel),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
		        });
		builder.setNegativeButton(this.getResources().getString(R.string.dialog_btn_clear),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
				        // With an empty member id, only this tag's items are deleted; otherwise
				        // deleteAllFavData is called. Both paths commit, upload the local
				        // favorites and return to the tag overview.
				        if (SettingsManager.Member.getLocalkingUserData(UIInfoFavTagManager.this).getId().length() == 0) {
					        dataManager.deleteFavData(UIInfoFavTagManager.this, favDataList);
					        FavDataManager.commitChanges();
				        } else {
					        dataManager.deleteAllFavData(UIInfoFavTagManager.this);
					        FavDataManager.commitChanges();
				        }
				        MemberHelper.uploadMemberLocalFavData(UIInfoFavTagManager.this, true);
				        openFavTagActivity();
			        }
		        });
		builder.show();
	}

	/**
	 * Returns the builder without showing it, so callers can show it right away. The positive
	 * button runs the given action and cancel does nothing.
	 */
	AlertDialog.Builder buildDeleteDialog(int titleId, int msgId, DialogInterface.OnClickListener onOKClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(titleId));
		builder.setMessage(this.getResources().getString(msgId));
		builder.setPositiveButton(this.getResources().getString(R.string.dialog_btn_delete), onOKClickListener);

		builder.setNegativeButton(this.getResources().getString(R.string.dilog_btn_cancel),
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {

			        }
		        });
		return builder;
	}

	/**
	 * The flags are indexed like favTagList and mapped onto favDataList at the same index, so both
	 * lists must be aligned. For example, [false, true] selects the second item.
	 */
	private ArrayList<FavData> getSelectedFavData(ArrayList<Boolean> states) {
		ArrayList<FavData> deleteFavData = new ArrayList<FavData>();
		for (int i = 0; i < states.size(); i++) {
			if (states.get(i)) {
				deleteFavData.add(favDataList.get(i));
			}
		}
		return deleteFavData;
	}

	public ArrayList<Boolean> getCheckedStates() {
		ArrayList<Boolean> states = new ArrayList<Boolean>();
		for (int i = 0; i < favTagList.size(); i++) {
			states.add(favTagList.get(i).isChecked());
		}
		return states;
	}

	public ArrayList<String> toRawIds(ArrayList<Boolean> states) {
		ArrayList<String> selectedRawIds = new ArrayList<String>();
		for (int i = 0; i < states.size(); i++) {
			if (states.get(i)) {
				selectedRawIds.add(String.valueOf(favDataList.get(i).rawId));
			}
		}
		return selectedRawIds;
	}

	private ArrayList<String> getSelectedRawIds() {
		return toRawIds(getCheckedStates());
	}

	private void deleteSelectedTags() {
		final ArrayList<String> selectedRawIds = getSelectedRawIds();
		// With nothing selected, a delete press simply leaves edit mode without asking.
		if (selectedRawIds.size() < 1) {
			exitEditMode();
		} else {
			buildDeleteDialog(R.string.dialog_delete_selected_tag_title, R.string.dialog_delete_selected_tag_msg,
			        new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
					        // The selection was captured before the dialog opened. On confirm, the
					        // tag is removed from those items and the items are deleted, committed
					        // and uploaded.
					        dataManager.removeTag(tagName, selectedRawIds);
					        ArrayList<Boolean> states = getCheckedStates();
					        ArrayList<FavData> favDatas = getSelectedFavData(states);
					        dataManager.deleteFavData(UIInfoFavTagManager.this, favDatas);
					        FavDataManager.commitChanges();
					        MemberHelper.uploadMemberLocalFavData(UIInfoFavTagManager.this, true);
					        exitEditMode();
					        // If every item of the tag was removed, the screen switches to the tag
					        // overview; otherwise the list is reloaded from the data manager.
					        if (selectedRawIds.size() == rawIdList.size()) {
						        openFavTagActivity();
					        } else {
						        setupList();
					        }
				        }
			        }).show();
		}
	}

	void exitEditMode() {
		editMode = false;
		listView.setLongClickable(true);
		setTitle(R.string.info_fav_manager);
		updateMenuItems();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first menu passed in is kept, so updateMenuItems can later enable or disable its
		// items as edit mode changes.
		if (optionsMenu == null)
			optionsMenu = menu;

		MenuHelper.addMenuItems(menu, 268435456);
		// Syncs the newly added items with the current edit mode, since they are created after the
		// mode may already be set.
		updateMenuItems();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == MenuHelper.ITEM_DELETE) {
			deleteSelectedTags();
		}
		// The event is always reported as handled, after the base class has also seen it.
		return true;
	}

	private void updateMenuItems() {
		if (optionsMenu != null) {
			for (int i = 0; i < optionsMenu.size(); i++) {
				// All items are enabled only in edit mode. Item 0 must exist, because its icon is
				// swapped between the active and disabled delete images.
				optionsMenu.getItem(i).setEnabled(editMode);
			}

			if (editMode) {
				optionsMenu.getItem(0).setIcon(R.drawable.head_icon_delete);
			} else {
				optionsMenu.getItem(0).setIcon(R.drawable.head_icon_delete_disable);
			}
		}
	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_favorite_manger);
	}

}
