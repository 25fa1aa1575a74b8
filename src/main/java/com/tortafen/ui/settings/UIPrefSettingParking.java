/*
 * Parking type setting with two radios: 0 for normal and 1 for accessibility, stored through
 * ActionPanels.ParkingStore. onResume reads the stored type and applies it through selectParking.
 * Each radio listener also goes through selectParking, which keeps exactly one radio checked and
 * saves the chosen type.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.widget.SettingsRadioButtonWidget;

import common.ActionPanels;

public class UIPrefSettingParking extends BaseActivity {

    private SettingsRadioButtonWidget normalRadio;
    private SettingsRadioButtonWidget accessibilityRadio;

    private void onNormalChecked(CompoundButton v, boolean isChecked) {

        selectParking(0, isChecked);
    }

    private void onAccessibilityChecked(CompoundButton v, boolean isChecked) {

        selectParking(1, isChecked);
    }

    /**
     * Only check events act. For example, checking the accessibility radio gives selectParking(1,
     * true): normal is set false, accessibility true, and 1 is stored. Unchecking normal fires its
     * listener with false, which returns here. A type other than 0 or 1 leaves both radios
     * unchecked but is still stored.
     */
    private void selectParking(int parkingType, boolean isChecked) {

        if (!isChecked) return;

        boolean isNormal = (parkingType == 0);
        boolean isAccessibility = (parkingType == 1);

        normalRadio.setChecked(isNormal);
        accessibilityRadio.setChecked(isAccessibility);

        ActionPanels.ParkingStore.setParkingType(this, parkingType);
    }

    private void loadParking() {

        // Runs on every resume. It re-applies the stored type and writes the same value back to
        // the store.
        selectParking(ActionPanels.ParkingStore.getParkingType(this), true);
    }

    @Override
    public void findViews() {
        super.findViews();

        normalRadio = findViewById(R.id.btnParkingNormal);
        accessibilityRadio = findViewById(R.id.btnParkingAccessibility);
    }

    @Override
    protected void getBundle(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.info_setting_parking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Up returns to UISettingsTotalActivity, clearing any screens above it in the
                // task.
                Intent intent = new Intent(this, UISettingsTotalActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadParking();
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_parking_setting);
    }

    @Override
    public void setListener() {

        normalRadio.setOnCheckedChangeListener((v, isChecked) -> onNormalChecked(v, isChecked));
        accessibilityRadio.setOnCheckedChangeListener((v, isChecked) -> onAccessibilityChecked(v, isChecked));
    }
}
