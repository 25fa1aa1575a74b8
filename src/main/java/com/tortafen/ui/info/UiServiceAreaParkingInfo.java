/*
 * Shows a browser page for service-area parking with one action-bar item that opens a
 * point-of-interest info screen. createIntent packs the page title and URL under fixed extra keys.
 * Choosing the item logs an analytics click and opens the first search result for a fixed code.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;

public class UiServiceAreaParkingInfo extends UIBrowser {

    final int serviceAreaMenuId = 9999;

    @Override
    public void updateMenuState() {
        // Clearing first keeps repeated calls from adding duplicate items.
        mMenu.clear();

        mMenu.add(0, serviceAreaMenuId, 0, R.string.acton_bar_item_service_area_info)
                .setIcon(R.drawable.head_icon_info)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees every selection first; returning true consumes all items.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == serviceAreaMenuId) {
            openServiceAreaPoi();
        }

        return true;
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_name_service_area);
    }

    private void openServiceAreaPoi() {

        gaClickEvent(R.string.ga_category_service_area, R.string.ga_event_service_area_web_action_view_poi);
        Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(this, UIInfoPOIInfo.class,
                SearchEngine.getNdbResultByUbcode("BRJX9Q").get(0));
        startActivity(intent);
    }

    public static Intent createIntent(Context context, String title, String url) {

        Intent intent = new Intent(context, UiServiceAreaParkingInfo.class);

        intent.putExtra("page_title_name", title);
        intent.putExtra("BrowserUrl", url);

        return intent;
    }
}
