/*
 * Lets the user edit one favorite's name and choose which tags (categories) it belongs to.
 * onCreate gets the FavDataManager, loads the favorite by raw id along with every tag entry, adds
 * a header row holding the name field and an add-tag button, then fills a multi-choice list with
 * one check state per tag. The adapter's selection list keeps an extra leading slot for the
 * header, so its indices run one ahead of favEntries, and saveFavorite strips that slot before
 * writing. Saving stores the comma-joined tag names on the favorite, rewrites each tag's member-id
 * list, uploads local favorites and finishes with RESULT_OK.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.tortafen.utility.Utility;

import common.FavCategoryCallback;
import common.FavDataManager;

import adapter.FavTagAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class UIInfoFavTagEditFavData extends BaseActivity2 {

    public static final boolean DEBUG = DebugHelper.checkOpen();
    private static final String TAG = "UIInfoFavTagEditFavData";

    /**
     * Read from the saved-state bundle under the same keys createIntent uses for its extras;
     * favRawId is matched against the string ids stored in each tag's items list.
     */
    private String favName;
    private long favRawId;
    FavData favData;
    /**
     * Indexed in the same order as the tag rows; selection lists from the adapter carry one more
     * leading element for the header.
     */
    ArrayList<FavEntry> favEntries;
    private ArrayList<FavCategory> tagList;
    private FavTagAdapter tagAdapter;
    /**
     * Set only when a tag is created here, so that discardAndFinish commits that tag even though
     * the other edits are not saved.
     */
    private boolean dataChanged;
    protected FavDataManager favDataManager;

    private Button cancelButton;

    View.OnClickListener addTagClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            FavDataManager.showInputDialog(UIInfoFavTagEditFavData.this, R.string.dialog_new_fav_cate_title,
                    new FavCategoryCallback() {

                        public void onCancel() {
                        }

                        // Creates the tag, then reloads the tag entries and replaces the adapter,
                        // because the set of rows has changed and the old adapter's lists no
                        // longer match it.
                        public void onConfirm(String tagName) {
                            ArrayList<String> ids = new ArrayList();
                            ArrayList<Boolean> bList = new ArrayList();
                            if (favRawId < 0) {
                                // invalid raw id, nothing to add
                                return;
                            }
                            if (tagAdapter != null) {
                                bList = tagAdapter.getSelections();
                                // Inserting true at index 1, right after the header slot, returns
                                // the row after the header as checked and moves every older state
                                // down one position.
                                bList.add(1, true);
                            }
                            dataChanged = true;
                            // ids is empty, so the new tag starts with no members; the favorite
                            // joins it only on save, when filterTags appends the raw id for a
                            // checked row that lacks it.
                            favDataManager.addTag(tagName, ids);
                            favEntries = FavDataManager.getTagList(false);
                            tagList = FavDataManager.buildCategories(UIInfoFavTagEditFavData.this, favEntries);
                            tagAdapter = new FavTagAdapter(UIInfoFavTagEditFavData.this, tagList, bList);
                            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            listView.setAdapter(tagAdapter);
                        }
                    });
        }

    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Cancel removes the whole favorite and commits at once, then uploads with the flag
            // true, unlike saving, which passes false.
            FavDataManager.deleteFavorite(UIInfoFavTagEditFavData.this, favData);
            FavDataManager.commitChanges();
            MemberHelper.uploadMemberLocalFavData(UIInfoFavTagEditFavData.this, true);
            finishWithResult();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // arg2 is the ListView position counting the header, which lines up with the header
            // slot at index 0 of the selection list.
            boolean old = tagAdapter.getSelections().get(arg2);
            tagAdapter.setSelected(arg2, !old);
            tagAdapter.notifyDataSetChanged();
        }

    };

    public static Intent createIntent(Context context, String favName, long favRawId) {

        Intent i = new Intent(context, UIInfoFavTagEditFavData.class);
        i.putExtra("fav_name", favName);
        i.putExtra("fav_raw_id", favRawId);
        return i;
    }

    @Override
    public void initViews() {
        super.initViews();
        cancelButton = (Button) findViewById(R.id.btn_cancel_fav);
    }

    void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void discardAndFinish() {
        if (dataChanged) {
            FavDataManager.commitChanges();
        }
        finish();
    }

    /**
     * Example: ["Home", "Work"] gives "Home,Work"; an empty list gives "".
     */
    public String joinTags(ArrayList<String> tags) {
        String joined = "";
        Iterator<String> iterator = tags.iterator();
        while (iterator.hasNext()){
            String tag = iterator.next();
            if (joined.length() == 0) {
                joined = joined + tag;
                continue;
            }
            joined = joined + "," + tag;
        }
        return joined;
    }

    /**
     * checkStates must already be aligned with favEntries, header slot removed; for example,
     * states [false, true] with entries Home and Work give ["Work"].
     */
    public ArrayList<String> getSelectedTagNames(ArrayList<Boolean> checkStates) {
        ArrayList<String> names = new ArrayList();
        for (int i = 0; ; i++) {
            if (i >= checkStates.size()){
                return names;
            }
            if (checkStates.get(i).booleanValue()) {
                // The "" + prefix turns a null name into the text "null".
                names.add("" + favEntries.get(i).name);
            }
        }

    }

    // Keeps the other ids; this favorite's id is kept, or added when missing, only if checked.
    public ArrayList<String> filterTags(ArrayList<String> ids, boolean checked) {
        // Example with favRawId 7: ids ["3", "7"] unchecked gives ["3"]; checked gives ["3", "7"];
        // ids ["3"] checked gives ["3", "7"].
        ArrayList<String> kept = new ArrayList();
        String rawId = "" + favRawId;
        int j = 0;
        while (true) {
            boolean bool;
            if (j >= ids.size()) {
                // This presence check compares strings, while the loop below compares parsed
                // numbers.
                if (ids.indexOf(rawId) < 0) {
                    bool = true;
                } else {
                    bool = false;
                }
                if ((!checked) || (!bool)) {
                    break;
                }
                kept.add(rawId);
                break;
            }
            // Long.valueOf throws NumberFormatException for an id that is not a decimal number.
            if (Long.valueOf(ids.get(j)).longValue() == favRawId) {
                bool = true;
            } else {
                bool = false;
            }
            if ((!bool) || checked) {
                kept.add(ids.get(j));
            }
            j++;
        }
        return kept;
    }

    @Override
    public void restoreState(Bundle savedState) {
        // With a null bundle, favName stays null and favRawId stays 0.
        if (savedState != null) {
            favName = savedState.getString("fav_name");
            favRawId = savedState.getLong("fav_raw_id");
        }
    }

    ArrayList<Boolean> buildTagCheckStates() {
        ArrayList<Boolean> returnList = new ArrayList();
        // With no favorite loaded, the result is only the header slot, a list of size 1.
        if (favData != null) {
            ArrayList<String> selectedTags = favData.getTagList();
            // Example: entries Home and Work, favorite tagged Work, gives [false, true] and then
            // [false, false, true] after the header slot is inserted.
            for (int i = 0; i < favEntries.size(); i++) {
                String categoryName = favEntries.get(i).name;
                boolean flag = false;
                for (int j = 0; j < selectedTags.size(); j++) {
                    if (categoryName.equals(selectedTags.get(j))) {
                        flag = true;
                        break;
                    }
                }
                returnList.add(flag);
            }

        }
        // index 0 belongs to the header row
        returnList.add(0, false);
        return returnList;
    }

    public int countSelectedTags() {
        int count = 0;
        // Without an adapter the count is 0.
        ArrayList<Boolean> selectedTags = tagAdapter != null ? tagAdapter.getSelections() : new ArrayList<Boolean>();
        for (Boolean tag: selectedTags) {
            if(tag)
                count ++;
        }
        return count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_favtag_edit_fav_data;
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    void loadFavData() {
        // Needs favDataManager, so initDataManager must run first.
        favData = favDataManager.getFavData(favRawId);
        favEntries = FavDataManager.getTagList(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Re-applies the hidden system bar after a configuration change.
        BaseActivity.hideSystemBar(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The manager must exist before loading, and the header is added before the adapter is
        // set, as older Android versions require addHeaderView to precede setAdapter.
        initDataManager();
        setActionMenuMode(256);
        loadFavData();
        setupHeaderView();
        setupTagList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (optionsMenu == null) {
            optionsMenu = menu;
        }
        MenuHelper.addMenuItems(menu, 256);
        return true;
    }

    @Override
    protected void onDestroy() {

        // Hides the soft keyboard for the name field before the activity is torn down.
        hideInputMethodOnPause(editText);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // 256 is the item built by MenuHelper.addMenuItems(menu, 256) in onCreateOptionsMenu.
            case MenuHelper.ITEM_SAVE:
                saveFavorite();
                hideInputMethodOnPause(editText);
                break;
            case android.R.id.home:
                hideInputMethodOnPause(editText);
                // Up leaves without saving the name or tag choices; only tags created on this
                // screen are committed.
                discardAndFinish();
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

    void setupHeaderView() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.listview_header_favtag_edit_fav, null, false);

        ImageView newTagButton = (ImageView) headerView.findViewById(R.id.image_add_new_tag);
        newTagButton.setOnClickListener(addTagClickListener);

        editText = (EditText) headerView.findViewById(R.id.editText);
        editText.setText(favName);

        // Places the caret after the existing name so typing appends to it.
        if (editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
        }

        // Guards against adding a second header if this runs again on the same list.
        if (listView.getHeaderViewsCount() < 1)
            listView.addHeaderView(headerView);

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change closes the keyboard, so it does not cover the list.
                hideKeyboard();
            }
        });

        cancelButton.setOnClickListener(cancelClickListener);
    }

    public void saveFavorite() {

        String test = editText.getText().toString();

        // A name that fails Utility.isStringValiable stops the save with a toast and nothing is
        // written.
        if (!Utility.isStringValiable(test)) {
            Toast.makeText(this, R.string.not_allow_input_empty_fav_name, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Boolean> selectedStates = new ArrayList();

        if (tagAdapter != null) {
            selectedStates = tagAdapter.getSelections();
            // Drops the header slot only when the list is exactly one longer than favEntries; for
            // example, 3 entries and 4 states leave 3 states.
            if (selectedStates.size() - 1 == favEntries.size())
                selectedStates.remove(0);
        }

        int countSelState = countSelectedTags();

        // Up to 10 checked tags are allowed; 11 shows a toast and saves nothing.
        if (countSelState > 10) {
            Toast.makeText(this, R.string.over_max_tag_size_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is set on favData first because saveFavTags writes the whole favData through
        // updateFavData.
        favData.name = test;
        saveFavTags(selectedStates);
        saveTagsToCategories(selectedStates);
        MemberHelper.uploadMemberLocalFavData(this, false);
        finishWithResult();

    }

    void saveTagsToCategories(ArrayList<Boolean> checkStates) {

        // Every tag is rewritten, checked or not, so checkStates needs at least favEntries.size()
        // elements.
        for (int i = 0; i < favEntries.size(); i++) {
            ArrayList<String> ids = filterTags(favEntries.get(i).items, checkStates.get(i).booleanValue());
            if ((ids != null) && (ids.size() > 0)){
                // ArrayList.toString stores the ids in the form "[3, 7]".
                FavDataManager.updateTag(favEntries.get(i).id, ids.toString());
            } else {
                // A tag left with no members, such as one whose only member was this favorite and
                // is now unchecked, is deleted.
                FavDataManager.deleteTag(favEntries.get(i).id);
            }
        }

    }

    void saveFavTags(ArrayList<Boolean> checkStates) {

        ArrayList<String> names = getSelectedTagNames(checkStates);
        // Stores the checked tag names on the favorite as one comma-separated string.
        favData.tags = joinTags(names);
        favDataManager.updateFavData(favRawId, favData);
    }

    public void setupTagList() {

        tagList = FavDataManager.buildCategories(this, favEntries);
        // Initial check states come from the favorite's current tags, with a false header slot at
        // index 0.
        tagAdapter = new FavTagAdapter(this, tagList, buildTagCheckStates());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(tagAdapter);
    }

    @Override
    public void initDataManager() {
        favDataManager = FavDataManager.getInstance(this);
    }

}
