/*
 * Shows the search hub: a grid of eight search entries plus two buttons for keyword and address
 * search. Each of these logs an analytics click event under the search category before starting
 * another screen. getMainMenuItem builds the entry list, and both the grid adapter and the click
 * handlers rebuild it and index it by position, so the grid's order and the handlers' lookups stay
 * aligned. An optional title arrives in the launching intent under the BUNDLE_LABEL key; getBundle
 * stores it and onCreate applies it.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.model.GridViewItem;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.CateogryAdapter;
import com.tortafen.widget.DrawableButton;

import java.util.ArrayList;

public class UIInfoMain extends BaseActivity {

    /**
     * Title passed in the intent. It stays null when the extra is absent or empty, and then the
     * screen title is left unchanged.
     */
    String mActivityLabel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(2);
        // Uses mMenuGridView, so findViews must already have assigned it. The adapter setup sits
        // inside a catch-all, so a failure only prints a stack trace and leaves the grid empty.
        updateGridViewMenu();
        // Has an effect only if getBundle has already stored a non-empty label.
        updateActivityLabel();
        setGACategoryName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_main;
    }

    /**
     * The label is resolved to text here, so the receiving screen gets a ready string under the
     * same key that getBundle reads.
     */
    public static Intent getIntent(Context context, int labelSringId) {
        Intent intent = new Intent(context, UIInfoMain.class);
        intent.putExtra("BUNDLE_LABEL", context.getString(labelSringId));

        return intent;
    }

    public static Intent getIntent(Context context) {
        return getIntent(context, R.string.ui_name_info_main);
    }

    private void setGACategoryName() {
        // Every click event logged by this screen uses this category, so it must be set before any
        // listener fires.
        GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_search);
    }

    private void updateActivityLabel() {
        if (mActivityLabel != null) {
            setTitle(mActivityLabel);
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_search_page);
    }

    GridView mMenuGridView;
    DrawableButton mBtnSearchPoi, mBtnSearchAddress;

    @Override
    public void findViews() {
        super.findViews();

        mMenuGridView = (GridView) findViewById(R.id.info_main_gridview);
        mBtnSearchPoi = (DrawableButton) findViewById(R.id.btn_keyword_search);
        mBtnSearchAddress = (DrawableButton) findViewById(R.id.btn_search_address);
    }

    String GA_EVENT_CATEGORY_NAME;

    @Override
    public void setListener() {
        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickMenuGAEvent(position);
                clickMenu(position);
            }
        });

        ((View) mBtnSearchPoi.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached to the button's parent, so a tap anywhere in that
                // parent container starts the keyword search. The cast assumes the parent is a
                // View.
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga18_1_action_search_click_poi);
                Intent intent = UiInfoPoiSearch.getIntetnForSearchPoi(UIInfoMain.this);
                startActivity(intent);
            }
        });

        ((View) mBtnSearchAddress.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga18_2_action_search_click_address);
                Intent intent = UiInfoPoiSearch.getIntetnForSearchAddress(UIInfoMain.this);
                startActivity(intent);
            }
        });
    }

    private void clickMenuGAEvent(int position) {
        // Rebuilds the menu list and looks up the tapped entry by grid position. This works
        // because the adapter was built from the same list in the same order: for example,
        // position 2 is the around entry and logs its ga12 action. A position outside the eight
        // entries would throw.
        int clickActionName = getMainMenuItem(UIInfoMain.this).get(position).getGAName();
        gaClickEvent(GA_EVENT_CATEGORY_NAME, clickActionName);
    }

    /**
     * Returns a new list on each call. Each entry holds display text, an analytics action string
     * id, an icon and the screen to open, and list order is grid order.
     */
    public static ArrayList<GridViewItem> getMainMenuItem(Activity activity) {
        ArrayList<GridViewItem> mArray = new ArrayList<GridViewItem>();
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_myfav), R.string.ga11_action_search_click_favorite, R.drawable.icon_fav, UIInfoFav.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_history), R.string.ga18_3_action_search_click_history, R.drawable.icon_history, UIInfoHistory.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_around), R.string.ga12_action_search_click_around, R.drawable.icon_cat, UIInfoAroundQuick.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_intersection), R.string.ga13_action_search_click_intersection, R.drawable.icon_cross, UIInfoIntersection.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_gps_photo), R.string.ga14_action_search_click_gps_photo, R.drawable.icon_gpsphoto, UIInfoGPSPhoto.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_contact), R.string.ga15_action_search_click_contacts, R.drawable.icon_contacts, UIInfoContact.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_phone), R.string.ga16_action_search_click_phone, R.drawable.icon_phone, UIInfoPhone.class));
        mArray.add(new GridViewItem(activity.getString(R.string.ui_name_info_location_title), R.string.ga17_action_search_click_location, R.drawable.icon_coordinate, UIInfoLocation.class));
        return mArray;
    }

    protected void clickMenu(int position) {
        // A null target means the entry opens nothing, and the tap stops after the analytics
        // event.
        Class<? extends BaseActivity> TARGET_ACTIVITY_CLASS = getMainMenuItem(UIInfoMain.this).get(position).getTargetClass();

        if (TARGET_ACTIVITY_CLASS != null) {

            // Unless launched from a trip, this relaunches the screen with
            // FLAG_ACTIVITY_CLEAR_TOP, which clears any screens above an existing instance in the
            // task. The target started next then sits directly above this menu.
            if (!isFromTrip()) {
                Intent intent = new Intent(this, UIInfoMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // The class actually started is whatever checkShowFirstUseFav returns for the chosen
            // target.
            Intent intent = new Intent(this, checkShowFirstUseFav(TARGET_ACTIVITY_CLASS));
            startActivity(intent);
        }
    }

    private void updateGridViewMenu() {
        try {
            ArrayList<GridViewItem> gridViewItems = getMainMenuItem(UIInfoMain.this);
            CateogryAdapter gridAdapter = new CateogryAdapter(this, gridViewItems);
            mMenuGridView.setAdapter(gridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBundle(Bundle bundle) {
        if (bundle != null) {
            String t = bundle.getString("BUNDLE_LABEL");
            // Null and empty labels are both ignored, keeping any earlier value.
            if (!(t == null || t.isEmpty())) {
                mActivityLabel = t;
            }
        }
    }
}
