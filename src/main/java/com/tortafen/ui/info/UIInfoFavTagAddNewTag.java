/*
 * Creates a new tag from a name typed in a list header and the favorites checked below it.
 * setupAdapter loads every favorite, sorts the list by the saved sort setting and shows it with
 * one selection flag per row plus a leading flag for the header. Saving checks the name and the
 * selection on the UI thread. A background task then creates the tag and links the chosen
 * favorites, and on success the screen returns RESULT_OK, closes and uploads the local favorites.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.BaseActivity2;
import com.tortafen.ui.MenuHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

import adapter.FavTagAdapter;

import common.FavDataManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UIInfoFavTagAddNewTag extends BaseActivity2 {
    public static final boolean DEBUG_MODE = DebugHelper.checkOpen();
    private static final String TAG = "UIInfoFavTagAddNewTag";

    protected FavDataManager favDataManager;
    /**
     * All favorites in display order after sortItems; once the header flag is removed, flag i
     * refers to favItems[i].
     */
    private ArrayList<FavData> favItems;
    private ArrayList<FavCategory> favTags;
    private FavTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupAdapter assigns editText from the header only when there are favorites, so it must
        // run before the keyboard is requested.
        super.onCreate(savedInstanceState);
        setActionMenuMode(256);
        initDataManager();
        setupAdapter();
        setFocusThenShowKeyboardDelay(editText);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Collects the row ids of checked favorites, temporarily removing the header flag so that
     * indexes line up with favItems.
     */
    private ArrayList<String> getSelectedRawIds() {
        ArrayList<String> selectedRawIdList = new ArrayList<>();
        ArrayList<Boolean> selections = tagAdapter.getSelections();

        boolean hasHeaderRow = false;
        // The header flag is present when there is one more flag than favorites, e.g. 5 flags for
        // 4 favorites.
        if (selections.size() - 1 == favItems.size()) {
            selections.remove(0);
            hasHeaderRow = true;
        }

        for (int index = 0; index < selections.size(); index++) {
            long currentFavDataRawId = favItems.get(index).rawId;
            String rowIdString = String.valueOf(currentFavDataRawId);

            if (selections.get(index).booleanValue()) {
                selectedRawIdList.add(rowIdString);
            }
        }

        // Puts a false header flag back so the list returns to its original length.
        if (hasHeaderRow)
            selections.add(0, false);

        new StringBuilder().append("selectedRawIdList.toString():").append(selectedRawIdList.toString());
        return selectedRawIdList;
    }

    private void logFavItems() {
        if (DebugHelper.checkOpen() && favItems != null) {
            for (FavData fav : this.favItems) {
                boolean DEBUG = DebugHelper.checkOpen();

                if (DEBUG) {
                    new StringBuilder().append("name:").append(fav.name).append(", raw id: ").append(fav.rawId);
                }
            }
        }
    }

    /**
     * Runs the checks in order; the first one that fails shows a toast and stops the save.
     */
    void saveNewTag() {
        final String tagName = editText.getText().toString();

        if (tagName != null && tagName.length() == 0) {
            Toast.makeText(this, R.string.toast_plz_input_tag_name, Toast.LENGTH_SHORT).show();
            return;
        }

        if (tagName != null && tagName.contains(",")) {
            Toast.makeText(this, R.string.not_allow_input_dot, Toast.LENGTH_SHORT).show();
            return;
        }

        // Names longer than 15 characters are rejected; a 16-character name fails here.
        if (tagName != null && tagName.length() > 15) {
            Toast.makeText(this, R.string.max_tag_name_not_over_fifth_words, Toast.LENGTH_SHORT).show();
            return;
        }

        // A name that already exists as a tag is refused.
        if (favDataManager.hasTag(tagName)) {
            Toast.makeText(this, R.string.add_tag_already_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // At least one favorite must be checked before the tag is created.
        final ArrayList<String> selectedRawIdList = getSelectedRawIds();
        if (selectedRawIdList.size() == 0) {
            Toast.makeText(this, R.string.selected_one_item_at_least, Toast.LENGTH_SHORT).show();
            return;
        }

        saveTagAsync(tagName, selectedRawIdList);
    }

    /**
     * One false flag per favorite plus a leading false for the header row; 3 favorites give 4
     * flags.
     */
    ArrayList<Boolean> createSelectionList() {
        ArrayList<Boolean> selections = new ArrayList<>();
        for (int i = 0; i < favItems.size(); i++) {
            selections.add(false);
        }
        selections.add(0, false);

        return selections;
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Both database steps run off the UI thread, and the result is reported back on it in
     * onPostExecute.
     */
    void saveTagAsync(final String tagName, final ArrayList<String> selectedRawIdList) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                long result = favDataManager.addTag(tagName, selectedRawIdList);

                // A positive id from addTag counts as created; the task succeeds only if assignTag
                // also succeeds.
                boolean createTagSuccessful = result > 0;
                boolean setupTagRelation = favDataManager.assignTag(tagName, selectedRawIdList);
                return createTagSuccessful && setupTagRelation;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (!success) {
                    Toast.makeText(UIInfoFavTagAddNewTag.this, R.string.add_tag_fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UIInfoFavTagAddNewTag.this, R.string.add_tag_success, Toast.LENGTH_SHORT).show();
                    // On success an empty result intent is set, the screen closes and the local
                    // favorites are uploaded.
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                    MemberHelper.uploadMemberLocalFavData(UIInfoFavTagAddNewTag.this, false);
                }
            }
        };

        // Each save starts the task on a newly created cached thread pool.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.info_favtag_add_new_tag;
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
        hideInputMethodOnPause(editText);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        hideInputMethodOnPause(editText);
        // Home closes without saving; Save runs the checks in saveNewTag. Any item is reported as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case MenuHelper.ITEM_SAVE:
                saveNewTag();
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

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initDataManager() {
        this.favDataManager = FavDataManager.getInstance(this);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the header row, so it indexes the flags directly; the flag is
            // flipped and the list redrawn.
            ArrayList<Boolean> selections = tagAdapter.getSelections();
            boolean currentSelection = !selections.get(position);
            tagAdapter.setSelected(position, currentSelection);
            tagAdapter.notifyDataSetChanged();
        }
    };

    void showKeyboard() {
        showInputMethodOnCreate(editText);
    }

    public void setupAdapter() {
        // Loads every favorite; when the list is null or empty nothing below runs and no adapter
        // is set.
        favItems = FavDataManager.getInstance(this).getAllItems();
        logFavItems();

        // The header and tag list are only set up when there are favorites
        if (notNullNotEmpty(favItems)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = inflater.inflate(R.layout.listview_header_favtag_add_tag, null, false);

            // Find the UI elements
            editText = (EditText) headerView.findViewById(R.id.editText);
            // setMaxEms limits the field's width, not its length; the 15-character limit is
            // enforced in saveNewTag.
            editText.setMaxEms(15);
            editText.requestFocus();

            showKeyboard();

            // Adds the header only when none is present, before the adapter is attached.
            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }

            // Loads extra details for each favorite, then sorts them by the user's saved sort type
            // so the rows match the order of the favorites list.
            FavDataManager.loadFavDetails(this, favItems);
            int selectedPanelType = SettingsManager.getFavSortType(this);
            FavDataManager.sortItems(favItems, selectedPanelType);

            favTags = FavDataManager.buildDisplayList(favItems);
            tagAdapter = new FavTagAdapter(UIInfoFavTagAddNewTag.this, favTags, createSelectionList());
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(tagAdapter);
        }
    }
}
