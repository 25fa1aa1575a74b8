/*
 * Shows the search hub with fixed buttons: keyword and address search, plus four direct entries
 * for favourites, history, intersection and coordinates. Each button logs a click event under the
 * inherited GA_EVENT_CATEGORY and starts its screen, and the four entry buttons go through
 * clickMenu. onCreate passes the search category to setGACategoryName. Targets are given as
 * classes directly, so no position lookup is involved. The title comes from the BUNDLE_LABEL
 * extra, which getBundle stores and onCreate applies.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

public class UIInfoMainA5i extends BaseActivity{

    /**
     * Extra key shared by getIntent and getBundle; it has the same text as the literal key
     * UIInfoMain uses.
     */
    public static final String BUNDLE_KEY_LABEL="BUNDLE_LABEL";
    String mActivityLabel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(2);
        // Has an effect only if getBundle already stored a non-empty label.
        updateActivityLabel();
        setGACategoryName(R.string.ga_category_search);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_main_a5i;
    }

    public static Intent getIntent(Context context, int labelSringId){
        Intent intent = new Intent(context, UIInfoMainA5i.class);
        intent.putExtra(BUNDLE_KEY_LABEL, context.getString(labelSringId));
        return intent;
    }

    public static Intent getIntent(Context context){
        return getIntent(context, R.string.ui_name_info_main);
    }

    private void updateActivityLabel() {
        if ( mActivityLabel != null ){
            setTitle(mActivityLabel);
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_search_page);
    }

    /**
     * No views are cached here; setListener looks up each button by id when attaching its
     * listener.
     */
    @Override
    public void findViews() {
        super.findViews();

    }

    @Override
    public void setListener() {
        // Each lookup expects the id to exist in the info_main_a5i layout, since the result is
        // used without a null check.
        findViewById(R.id.button_searchPoi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY, R.string.ga18_1_action_search_click_poi);
                Intent intent = UiInfoPoiSearch.getIntetnForSearchPoi(UIInfoMainA5i.this);
                startActivity(intent);
            }
        });
        findViewById(R.id.button_searchAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY, R.string.ga18_2_action_search_click_address);
                Intent intent = UiInfoPoiSearch.getIntetnForSearchAddress(UIInfoMainA5i.this);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the entry buttons the screen is started before its click event is logged,
                // the reverse of the two search buttons.
                clickMenu(UIInfoFav.class);
                clickMenuGAEvent(R.string.ga11_action_search_click_favorite);
            }
        });

        findViewById(R.id.button_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu(UIInfoHistory.class);
                clickMenuGAEvent(R.string.ga18_3_action_search_click_history);
            }
        });

        findViewById(R.id.button_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu(UIInfoIntersection.class);
                clickMenuGAEvent(R.string.ga13_action_search_click_intersection);
            }
        });

        findViewById(R.id.button_coordinate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu(UIInfoLocation.class);
                clickMenuGAEvent(R.string.ga17_action_search_click_location);
            }
        });
    }

    private void clickMenuGAEvent(int GAName) {
        gaClickEvent(GA_EVENT_CATEGORY, GAName);
    }

    protected void clickMenu(Class<? extends BaseActivity> TARGET_ACTIVITY_CLASS) {
        if (TARGET_ACTIVITY_CLASS != null) {

            // Outside a trip, this brings the screen to the top of the task with
            // FLAG_ACTIVITY_CLEAR_TOP, removing screens stacked above an existing instance, and
            // then stacks the target on it. From a trip, the target is simply pushed onto the
            // current stack.
            if ( !isFromTrip() ) {
                Intent intent = new Intent(this, UIInfoMainA5i.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // checkShowFirstUseFav decides which class is actually launched for the requested
            // target.
            Intent intent = new Intent(this, checkShowFirstUseFav(TARGET_ACTIVITY_CLASS));
            startActivity(intent);
        }
    }

    @Override
    public void getBundle(Bundle bundle) {
        if (bundle != null) {
            String t = bundle.getString(BUNDLE_KEY_LABEL);
            // Null and empty labels both leave mActivityLabel null, so the default title stays.
            if ( !(t == null || t.isEmpty()) ) {
                mActivityLabel = t;
            }
        }
    }
}
