/*
 * Hosts two tabbed pages in a ViewPager: suggested trips at position 0 and the member's own trips
 * at position 1. Selecting a tab moves the pager, and the position hooks getFragment,
 * updateMenuStatus and updateGAStatus build each page, switch the add-trip menu item and send a
 * page view. mPageIndex holds the current page; onCreate and onResume use it to reopen the
 * own-trips page with its menu. Tapping a point in the own-trips list stores it in
 * mTargetPointForMyTripShortcut before onGotoBtnClick runs, which is where getTargetPoint reads
 * it.
 */
package com.tortafen.ui.trip;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.PlanMainData;
import com.tortafen.model.TargetPoint;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.BaseGoogleAnalytics;
import com.tortafen.utility.TripManager;

import java.util.ArrayList;

public class UiTripMain extends BaseTripFragementActivity {
    ArrayList<PlanMainData> myPlanDatas;

    String GA_EVENT_CATEGORY_NAME = "我的行程清單頁行為";

    int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createTab runs before setCurrentPage so the pager already has its adapter when
        // setCurrentPage moves it to page 1.
        createTab();
        setCurrentPage();
        if (mActionBar != null)
            mActionBar.setDateTimeVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trip_main;
    }

    @Override
    public void getBundle(Bundle savedInstanceState) {
        super.getBundle(savedInstanceState);
        // Reads the page under the same key that getIntentWithPageIndex writes into its extras.
        // With no bundle or no key, mPageIndex stays at or becomes 0.
        if (savedInstanceState != null)
            mPageIndex = savedInstanceState.getInt("trip_main_page_index", 0);
    }

    /**
     * Adds the two tabs in pager order and sets a fresh adapter, so tab position 0 or 1 equals
     * pager page 0 or 1. Without an action bar it returns early and the pager gets no adapter
     * here.
     */
    void createTab() {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null)
            return;

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        TabListener listener = new TabListener() {
            @Override
            public void onTabUnselected(Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(Tab tab, FragmentTransaction ft) {
                // Works only because tabs were added in the same order as the pager pages.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(Tab tab, FragmentTransaction ft) {
            }
        };

        actionBar.addTab(actionBar.newTab().setText(R.string.ui_trip_main_suggest_title).setTabListener(listener));
        actionBar.addTab(actionBar.newTab().setText(R.string.ui_trip_main_my_title).setTabListener(listener));
        mViewPager.setAdapter(new BaseTripFragementActivity.TripPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Removing the old tabs first keeps the bar at two tabs; calling createTab again
            // without this would leave four.
            actionBar.removeAllTabs();
            createTab();
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_trip_page);
    }

    @Override
    public void onResume() {
        super.onResume();
        setCurrentPage();
    }

    public static Intent getIntentWithPageIndex(Activity activity, int pageIndexFromZeroToTotal) {
        Intent intent = new Intent(activity, UiTripMain.class);
        // CLEAR_TOP reuses an instance of this activity already in the task and removes any
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("trip_main_page_index", pageIndexFromZeroToTotal);
        return intent;
    }

    /**
     * Only index 1 changes the pager. Any other value, including 0 or out-of-range numbers, leaves
     * the pager where it is and just hides the add menu.
     */
    private void setCurrentPage() {
        if (mPageIndex == 1) {
            mViewPager.setCurrentItem(1);
            showAddNewTripMenu();
        } else
            hideAddNewTripMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids this switch ignores, after the superclass has
        // handled it.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case ActionBarMenu.ACTION_TRIP_ADD_NEW: {
                addNewTrip();
                break;
            }
            default:
                break;
        }
        return true;
    }

    private boolean isOverTripMaxSize() {
        ArrayList<PlanMainData> clientPlansDatas = TripManager.TripDataBase.getMemberTripData(UiTripMain.this);
        // A null list counts as not full. The check uses >=, so with a limit of 20 a member
        // holding exactly 20 trips is already over the limit.
        return clientPlansDatas != null && clientPlansDatas.size() >= TripManager.TRIP_MAX_SIZE;
    }

    private void addNewTrip() {

        // GA
        gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga613_action_trip_click_new_trip);

        if (isOverTripMaxSize()) {
            TripManager.showOverTripLimit(UiTripMain.this);
        } else {
            // Opens the create screen with three empty parameters, so no field starts filled in.
            Intent intent = UITripCreate.getIntentByParams(
                    UiTripMain.this,
                    new String[]{"", "", ""});
            startActivity(intent);
        }
    }

    private void showAddNewTripMenu() {
        // Counts only trips that are not local. The add item appears when there is at least one
        // such trip; with none or a null list, mode 0 shows no action.
        ArrayList<PlanMainData> tripData = TripManager.TripDataBase.getMemberTripDataWithoutLocalTrip(this);
        if (tripData != null && tripData.size() != 0)
            setActionMenuMode(ActionBarMenu.ACTION_TRIP_ADD_NEW);
        else
            setActionMenuMode(0);
        // Rebuilds the options menu so the new menu mode is applied at once.
        invalidateOptionsMenu();
    }

    private void hideAddNewTripMenu() {
        setActionMenuMode(0);
        invalidateOptionsMenu();
    }

    /**
     * Set by the own-trips fragment callback just before onGotoBtnClick and returned by
     * getTargetPoint. It stays null until a point is tapped.
     */
    TargetPoint mTargetPointForMyTripShortcut;

    @Override
    protected TargetPoint getTargetPoint() {
        return mTargetPointForMyTripShortcut;
    }

    @Override
    public Fragment getFragment(int position) {
        // Position 1 is the own-trips list; every other position, 0 included, gets a new
        // suggestions fragment.
        switch (position) {
            case 1:
                Fragment fragment = new TripMyFragment(
                        new TripMyFragment.NaviToCallback() {
                            @Override
                            public void onClickPoiOfTripSelected(
                                    TargetPoint targetPoint) {

                                mTargetPointForMyTripShortcut = targetPoint;

                                onGotoBtnClick();
                            }
                        });
                return fragment;
            default:
                TripSuggestFragment tripSuggestFragment = new TripSuggestFragment();
                return tripSuggestFragment;
        }
    }

    @Override
    public void updateMenuStatus(int position) {
        switch (position) {
            case 0: {
                hideAddNewTripMenu();
                break;
            }
            case 1:
                showAddNewTripMenu();
                break;
            default:
                break;
        }
        // Stores the position even when it is not 0 or 1, so a later setCurrentPage treats such
        // values like page 0.
        mPageIndex = position;
    }

    @Override
    public void updateGAStatus(int position) {
        // Sends one page view per visible page; positions other than 0 and 1 send nothing.
        switch (position) {
            case 0:
                BaseGoogleAnalytics.startEasyTrackerThenSendPageView(UiTripMain.this, getString(R.string.ga_event_trip_page));
                break;
            case 1:
                BaseGoogleAnalytics.startEasyTrackerThenSendPageView(UiTripMain.this, getString(R.string.ga_event_trip_my_list_page));
                break;
            default:
                break;
        }
    }
}
