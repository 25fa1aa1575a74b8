/*
 * Shows the home and company shortcut entries, each with a summary of its stored place.
 * refreshSummaries loads both places from SettingsManager and fills the summaries in onCreate and
 * again in onResume, so changes made on the info screens show on return. Tapping an entry logs a
 * click event and calls openShortcut with type 2 for home or 4 for company. openInfo then opens
 * either the setup screen or the details screen, depending on whether that place is empty.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseSettingActivity;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.utility.BaseGoogleAnalytics;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsButtonWidget;

public class UIPrefSettingHomeShortcut extends BaseSettingActivity {

    public String screenName;
    /**
     * Snapshots loaded by refreshSummaries. openInfo reads them, so refreshSummaries must run
     * before any shortcut is opened.
     */
    HomeOrOffice homeInfo, companyInfo;
    SettingsButtonWidget homeButton;
    SettingsButtonWidget companyButton;

    private final String LOG_TAG = "UIPrefSettingHomeShortcut";

    @Override
    public void onPrefChanged() {

    }

    /**
     * Each summary prefers the name, then the address, then the "not set" text. For example, name
     * "" with address "Main St" shows "Main St", and both empty shows tv_un_setup. name and addr
     * must be non-null.
     */
    public void refreshSummaries() {

        homeInfo = SettingsManager.getHomeInfo(this);
        companyInfo = SettingsManager.getOfficeInfo(this);

        String homeSummary = homeInfo.name;
        if (homeSummary.length() == 0) {
            homeSummary = homeInfo.addr;
        }

        String companySummary = companyInfo.name;
        if (companySummary.length() == 0) {
            companySummary = companyInfo.addr;
        }

        String unConfigText = getString(R.string.tv_un_setup);
        homeButton.setSummary(homeSummary.length() > 0 ? homeSummary : unConfigText);
        companyButton.setSummary(companySummary.length() > 0 ? companySummary : unConfigText);
    }

    @Override
    public void initViews() {
        homeButton = findViewById(R.id.btn_setting_home);
        companyButton = findViewById(R.id.btn_setting_company);
    }

    @Override
    public void onReadState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_setting_home_shortcut;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshSummaries();
        initScreenName();
    }

    private void initScreenName() {

        // Used as the event category for the two click events in setListeners.
        screenName = getString(R.string.ga_category_about_navi_setting);
    }

    /**
     * Static pass-through that lets the anonymous click listeners call the private openInfo on
     * this activity.
     */
    static void openShortcut(UIPrefSettingHomeShortcut ctx, int cutType) {

        ctx.openInfo(cutType);
    }

    private void openInfo(int cutType) {

        mEntryType = cutType;

        String addr, region;
        boolean isEmpty;
        // 2 is the home shortcut, otherwise the company shortcut
        if (cutType == 2) {

            addr = homeInfo.addr;
            region = homeInfo.region;
            isEmpty = homeInfo.isEmpty();
        } else {

            addr = companyInfo.addr;
            region = companyInfo.region;
            isEmpty = companyInfo.isEmpty();
        }

        // An unset place opens UIInfoHomeOrCompany, which offers to set it, with only the type. A
        // set place opens UIInfoHomeOrCompanyInfo with the stored address and region.
        if (isEmpty) {
            startActivity(UIInfoHomeOrCompany.getIntent(
                    this,
                    UIInfoHomeOrCompany.class,
                    cutType
            ));
        } else {
            startActivity(UIInfoHomeOrCompanyInfo.getIntent(
                    this,
                    UIInfoHomeOrCompanyInfo.class,
                    addr,
                    region,
                    cutType));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads both places each time the screen is shown, then sends the page view.
        refreshSummaries();
        BaseGoogleAnalytics.startEasyTrackerThenSendPageView(this, getPageViewName());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public String getScreenName() {
        return getString(R.string.ga_event_home_cut_setting);
    }

    @Override
    public void setListeners() {

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gaClickEvent(screenName, R.string.ga85_action_about_navi_setting_click_home);
                // 2 selects the home place in openInfo.
                openShortcut(UIPrefSettingHomeShortcut.this, 2);
            }
        });

        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gaClickEvent(screenName, R.string.ga86_action_about_navi_setting_click_company);
                // 4 selects the company place in openInfo.
                openShortcut(UIPrefSettingHomeShortcut.this, 4);
            }
        });
    }
}
