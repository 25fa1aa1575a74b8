/*
 * Lets the user name a place being saved as a favorite, pick the tags it belongs to, and then
 * stores the favorite and its tag links. onCreate loads the tags and builds a list header that
 * holds the name field. It then attaches an adapter whose selection flags carry one extra leading
 * slot for that header row, so click positions map straight onto flag indexes. The header icon or
 * the add-tag button opens a dialog that creates a tag and rebuilds the header and adapter. Saving
 * writes the favorite, then its comma-joined tag ids, then each tag's member list, and returns the
 * new row id to the caller.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.FavEntry;
import com.tortafen.model.FavItemN3;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.BaseActivity2;
import com.tortafen.ui.MenuHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.Utility;
import com.tortafen.widget.KEditText;

import adapter.FavTagAdapter;

import common.FavCategoryCallback;
import common.FavDataManager;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoFavTagAddNewFav extends BaseActivity2 {
    public static final boolean DEBUG_MODE = DebugHelper.checkOpen();
    private static final String TAG = "UIInfoFavTagEditFavData";

    /**
     * Tags as loaded from FavDataManager; once the header flag is dropped, selection flag i refers
     * to tagItems[i].
     */
    ArrayList<FavEntry> tagItems;
    FavData favItem;
    NDB_RESULT ndbResult;
    /**
     * Built from ndbResult in setupHeaderView only when no favItem was passed in; saveFavorite
     * prefers it over favItem.
     */
    FavData favRecord;
    /**
     * Row id returned by addFavData; it stays 0 until a save stores something, and saveFavTag
     * relies on that to skip the tag steps.
     */
    private long favRawId;
    private boolean isFromFav;
    private int addFavType;
    protected FavDataManager favDataManager;

    View headerView;
    private FavTagAdapter tagAdapter;
    private Button addNewTagButton;
    private LinearLayout addTagLayout;
    /**
     * Set once the dialog creates a tag, so that both closing and saving tell FavDataManager the
     * tag set changed.
     */
    boolean hasChanged;

    private ArrayList<FavCategory> favTags;
    private LinearLayout addNewTagLayout;
    private RelativeLayout selectTagLayout;

    /**
     * Shared by the header's add icon and the add-new-tag button, so both open the same new-tag
     * dialog.
     */
    View.OnClickListener addTagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FavDataManager.showInputDialog(UIInfoFavTagAddNewFav.this, R.string.dialog_new_fav_cate_title, new FavCategoryCallback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String inputText) {
                    ArrayList<String> result = new ArrayList<String>();
                    ArrayList<Boolean> selections = new ArrayList<Boolean>();
                    String name = editText.getText().toString();
                    // Keeps the user's current choices and inserts a selected flag at index 1,
                    // right after the header slot, shifting the later flags down one place.
                    if (tagAdapter != null) {
                        selections = tagAdapter.getSelections();
                        selections.add(1, true);
                    }

                    hasChanged = true;

                    // Creates the tag with an empty member list; this favorite is linked to tags
                    // only when the user saves.
                    favDataManager.addTag(inputText, result);

                    // A tag now exists, so the tag list is shown and the empty-state panel hidden.
                    setViewState(134);

                    // The old header must go first because setupHeaderView adds a header only when
                    // none is present; the rebuilt header keeps the name typed so far.
                    listView.removeHeaderView(headerView);
                    setupHeaderView(name);

                    FavDataManager favHelper = favDataManager;
                    tagItems = FavDataManager.getTagList(false);

                    favTags = FavDataManager.buildCategories(UIInfoFavTagAddNewFav.this, tagItems);

                    // With no earlier adapter there were no flags to keep, so the fresh adapter
                    // starts from its defaults and the first row is checked.
                    if (selections.size() > 0) {
                        tagAdapter = new FavTagAdapter(UIInfoFavTagAddNewFav.this, favTags, selections);
                    } else {
                        tagAdapter = new FavTagAdapter(UIInfoFavTagAddNewFav.this, favTags);
                        checkFirstItem();
                        tagAdapter.notifyDataSetChanged();
                    }
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(tagAdapter);
                }
            });
        }
    };

    /**
     * Packs the launch arguments under the same keys restoreState reads; favItem is converted to
     * FavItemN3 for the extra, and a null favItem stays null.
     */
    public static Intent createIntent(Context context, NDB_RESULT ndbResult, FavData favItem, int addFavType, boolean isFromFavorite) {
        Intent intent = new Intent(context, UIInfoFavTagAddNewFav.class);
        intent.putExtra("FavItmeN3", favItem == null ? null : FavDataManager.toFavItemN3(favItem));
        intent.putExtra("ndbResult", ndbResult);
        intent.putExtra("fav_add_fav_type", addFavType);
        intent.putExtra("fav_is_from_fav", isFromFavorite);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupHeaderView must run before setupAdapter, which changes addTagLayout, a view
        // assigned only when the header is inflated; the keyboard is requested last, once editText
        // points at the header's field.
        initDataManager();
        setActionMenuMode(256);
        loadTags();
        setupHeaderView(null);
        setupAdapter();
        setFocusThenShowKeyboardDelay(editText);
    }

    @Override
    public void initViews() {
        super.initViews();
        addNewTagLayout = (LinearLayout) findViewById(R.id.layout_add_new_tag);
        selectTagLayout = (RelativeLayout) findViewById(R.id.layout_select_tag);
        addNewTagButton = (Button) findViewById(R.id.btn_add_new_tag_name);
    }

    /**
     * Stores whichever record is present, favRecord first, and keeps the new row id in favRawId;
     * when neither is set, favRawId keeps its old value. The local favorites are uploaded in every
     * case.
     */
    void saveFavorite(String name) {
        if (this.favRecord != null) {
            favRecord.setName(name);
            favRawId = favDataManager.addFavData(favRecord);
        } else if (this.favItem != null) {
            favItem.setName(name);
            favRawId = favDataManager.addFavData(favItem);
        } else {
            new StringBuilder().append("TODO mAddedFavType:").append(addFavType);
        }

        MemberHelper.uploadMemberLocalFavData(this, false);
    }

    /**
     * Appends this favorite's row id to the given list itself when the tag is selected, and
     * returns that same list.
     */
    public ArrayList<String> addFavRawId(ArrayList<String> tagKeepList, boolean selection) {
        if (selection) {
            tagKeepList.add(String.valueOf(favRawId));
        }
        return tagKeepList;
    }

    /**
     * Inflates a new header on each call and fills the name field from the passed name, else
     * favItem's name, else a favRecord converted from ndbResult. For a non-empty name the cursor
     * is placed at its end.
     */
    void setupHeaderView(String name) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.listview_header_favtag_add_fav, null, false);
        ImageView iconView = (ImageView) headerView.findViewById(R.id.image_add_new_tag);
        iconView.setOnClickListener(addTagClickListener);

        // Find the UI elements
        editText = (KEditText) headerView.findViewById(R.id.editText);
        addTagLayout = (LinearLayout) headerView.findViewById(R.id.layout_add_tag);

        if (name != null) {
            editText.setText(name);
        } else {
            if (this.favItem != null) {
                editText.setText(favItem.name);
            } else {
                this.favRecord = FavDataManager.toFavData(this.ndbResult);
                editText.setText(favRecord.name);
            }
        }
        if (editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
        }

        if (listView.getHeaderViewsCount() < 1) {
            listView.addHeaderView(headerView);
        }

    }

    /**
     * Hands the stored row id back to the caller under "fav_raw_id" and closes.
     */
    void returnResult() {
        Intent data = new Intent();
        data.putExtra("fav_raw_id", favRawId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Leaves without saving, but still announces a tag change if the dialog created a tag.
     */
    public void closeActivity() {
        if (hasChanged) {
            FavDataManager.notifyTagsChanged();
        }
        finish();
    }

    /**
     * Marks position 0 selected and redraws, only when tags exist and an adapter is present.
     */
    void checkFirstItem() {
        if (tagItems != null && tagItems.size() > 0) {
            if (tagAdapter != null) {
                tagAdapter.setSelected(0, true);
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        boolean hasState = savedInstanceState != null;

        if (hasState) {
            // Reads the same keys that createIntent writes, turning the parcelled FavItemN3 back
            // into FavData.
            FavItemN3 item = savedInstanceState.getParcelable("FavItmeN3");
            favItem = item == null ? null : FavDataManager.toFavData(item);
            ndbResult = savedInstanceState.getParcelable("ndbResult");
            addFavType = savedInstanceState.getInt("fav_add_fav_type");
            isFromFav = savedInstanceState.getBoolean("fav_is_from_fav");
        }
    }

    /**
     * Joins with commas and no spaces, e.g. ["3","7","12"] gives "3,7,12"; an empty list gives "".
     */
    public String joinWithComma(ArrayList<String> selectedRawIdList) {
        String commaSeperatedString = "";
        for (String rowIdString : selectedRawIdList) {
            if (commaSeperatedString.length() == 0) {
                commaSeperatedString += rowIdString;
            } else {
                commaSeperatedString += "," + rowIdString;
            }
        }
        return commaSeperatedString;
    }

    /**
     * Expects flags already aligned with tagItems, with the header slot removed. For flags
     * [true,false,true] and tag ids 4, 5, 9 it returns ["4","9"].
     */
    public ArrayList<String> getSelectedRawIds(ArrayList<Boolean> selections) {
        ArrayList<String> selectedItems = new ArrayList<>();
        int index;

        for (index = 0; index < selections.size(); index++) {
            if (selections.get(index).booleanValue()) {
                String rawId = String.valueOf(tagItems.get(index).id);
                selectedItems.add(rawId);
            }
        }
        return selectedItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_favtag_add_fav_data;
    }

    /**
     * One false flag per tag plus a leading false for the header row; 3 tags give 4 flags.
     */
    ArrayList<Boolean> createSelectionList() {
        ArrayList<Boolean> selections = new ArrayList<>();
        for (int i = 0; i < tagItems.size(); i++) {
            selections.add(false);
        }
        selections.add(0, false);

        return selections;
    }

    /**
     * Counts true flags held by the adapter, or returns 0 when there is no adapter yet.
     */
    public int countSelected() {
        int count = 0;
        ArrayList<Boolean> selectionList = new ArrayList<>();
        if (tagAdapter != null) {
            selectionList = tagAdapter.getSelections();
        }
        for (Boolean selected : selectionList) {
            if (selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity.hideSystemBar(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (optionsMenu == null)
            optionsMenu = menu;
        MenuHelper.addMenuItems(menu, 256);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard from editText before the activity is torn down.
        hideInputMethodOnPause(editText);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        hideInputMethodOnPause(editText);
        // Home leaves without saving, Save runs saveFavTag; any item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            case MenuHelper.ITEM_SAVE:
                saveFavTag();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_favorite_list);
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the soft keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addNewTagButton.setOnClickListener(addTagClickListener);
    }

    void loadTags() {
        tagItems = FavDataManager.getTagList(false);
    }

    /**
     * Checks the name and the tag count first; each failed check shows a toast and stops before
     * anything is stored.
     */
    public void saveFavTag() {
        // Perform saving activities
        String name = editText.getText().toString();

        if (!Utility.isStringValiable(name)) {
            Toast.makeText(this, R.string.not_allow_input_empty_fav_name, Toast.LENGTH_SHORT).show();
            return;
        }

        // At most 10 tags may be chosen; 11 checked rows stop the save with a hint.
        if (countSelected() > 10) {
            Toast.makeText(this, R.string.over_max_tag_size_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Boolean> selections = new ArrayList<>();
        if (tagAdapter != null) {
            selections = tagAdapter.getSelections();
            // Drops the header flag when the list is one longer than tagItems, e.g. 5 flags for 4
            // tags, so that flag i lines up with tagItems[i] in the steps below.
            if (selections.size() - 1 == tagItems.size())
                selections.remove(0);
        }

        saveFavorite(name);

        // A row id of 0 or less means nothing was stored, so the tags are left alone and the
        // screen stays open.
        if (favRawId > 0) {
            // Re-reads the stored record so that tagIds is set on what the database holds before
            // it is written back.
            this.favItem = favDataManager.getFavData(favRawId);

            saveFavItem(selections);
            saveTagAssignments(selections);

            if (hasChanged) {
                FavDataManager.notifyTagsChanged();
            }

            returnResult();
        }
    }

    // 134: tags exist, 135: no tags yet, anything else hides both layouts
    public void setViewState(int mode) {
        int favListViewState = View.GONE;
        int addNewTagLayoutState = View.GONE;

        switch (mode) {
            case 135:
                favListViewState = View.VISIBLE;
                addNewTagLayoutState = View.VISIBLE;
                break;
            case 134:
                favListViewState = View.VISIBLE;
                // INVISIBLE hides the empty-state panel but keeps its space in the layout.
                addNewTagLayoutState = View.INVISIBLE;
                break;
        }
        selectTagLayout.setVisibility(favListViewState);
        addNewTagLayout.setVisibility(addNewTagLayoutState);
    }

    /**
     * The position counts the header row, so it indexes the flags directly; the flag is flipped
     * and the list redrawn.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Boolean> selections = tagAdapter.getSelections();
            boolean currentSelection = !selections.get(position);
            tagAdapter.setSelected(position, currentSelection);
            tagAdapter.notifyDataSetChanged();
        }
    };

    public void showSoftKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        mgr.showSoftInput(view, 0);
    }

    /**
     * For each tag, adds this favorite's id to the tag's own member list when it is selected. It
     * writes that list back as its toString text, e.g. "[3, 8]", or deletes the tag when the list
     * is empty.
     */
    void saveTagAssignments(ArrayList<Boolean> selections) {
        for (int index = 0; index < tagItems.size(); index++) {
            // Populate fav raw id list
            ArrayList<String> tagKeepList = tagItems.get(index).items;
            tagKeepList = addFavRawId(tagKeepList, selections.get(index));

            if (tagKeepList != null && tagKeepList.size() > 0) {
                FavDataManager.updateTag(tagItems.get(index).id, tagKeepList.toString());
            } else {
                FavDataManager.deleteTag(tagItems.get(index).id);
            }
        }
    }

    @Override
    public void initDataManager() {
        this.favDataManager = FavDataManager.getInstance(this);
    }

    void saveFavItem(ArrayList<Boolean> selections) {
        ArrayList<String> selectedRawIdList = getSelectedRawIds(selections);
        // The favorite records its tags as a comma-joined id string, written back under the same
        // row id.
        this.favItem.tagIds = joinWithComma(selectedRawIdList);
        favDataManager.updateFavData(this.favRawId, this.favItem);
    }

    /**
     * Flags are sized tagItems + 1 to match the header row added earlier.
     */
    public void setupAdapter() {
        favTags = FavDataManager.buildCategories(this, tagItems);

        tagAdapter = new FavTagAdapter(this, favTags, createSelectionList());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(tagAdapter);

        // No tags yet: the header's add-tag row is hidden and mode 135 shows the empty-state panel
        // instead.
        if (tagItems.isEmpty()) {
            addTagLayout.setVisibility(View.INVISIBLE);
            setViewState(135);
        } else {
            addTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.notifyDataSetChanged();
            setViewState(134);
        }
    }
}
