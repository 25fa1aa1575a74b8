/*
 * Intro screen that offers the scratch card activation routes and opens the input screen in the
 * matching mode. The auto button launches UiScratchCardInputActivity in mode 1. The manual button
 * is wired to mode 2, but onCreate disables and hides it, so only the online route can be reached.
 * The back key and home return to the scratch card main screen or the trial-times-up screen,
 * chosen by the entry flag that getBundle reads.
 */
package com.tortafen.n5.ui.scratchcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DialogAgent;
import com.tortafen.widget.SettingsButtonWidget;

public class UiScratchCardIntroActivity extends BaseActivity {

    private SettingsButtonWidget btnAuto;
    private SettingsButtonWidget btnManual;

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_scratch_card_intro_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGACategoryName(R.string.ga_category_scratch_card_intro);
        // Both calls use the button fields, so they depend on findViews having filled them.
        setWidgetTextSize();
        setButtonWidgetDisable();
        bCheckEngineIfNeedRebind = false;
    }

    private void setButtonWidgetDisable() {
        // The manual-entry button is disabled, greyed and set to GONE, so it takes no space and
        // cannot be tapped.
        SettingsButtonWidget buttonManual = (SettingsButtonWidget) findViewById(R.id.button_manual);
        buttonManual.setWidgetEnable(false);
        buttonManual.setTitleTextColor(R.color.gray);
        buttonManual.setVisibility(View.GONE);
    }
    private void setWidgetTextSize() {
        // getDimension returns this dimension in pixels, and both buttons get the same size.
        float textSize = getResources().getDimension(R.dimen.font_text_size_l);
        btnAuto.setTitleSize(textSize);
        btnManual.setTitleSize(textSize);
    }

    private void showOutOfLimitTimeHint() {
        AlertDialog.Builder dialog = DialogAgent.getScratchCardOutOfLimitTimeHint(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UiScratchCardIntroActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void findViews() {
        this.btnAuto = (SettingsButtonWidget) findViewById(R.id.button_auto);
        this.btnManual = (SettingsButtonWidget) findViewById(R.id.button_manual);
    }

    @Override
    public void setListener() {

        btnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click, then opens the input screen in mode 1, where the activation code
                // is fetched online.
                gaClickEvent(GA_EVENT_CATEGORY, R.string.ga004_action_scratch_card_intro_auth_auto);
                UiScratchCardIntroActivity.this.startActivityForInput(1);
            }
        });
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY, R.string.ga005_action_scratch_card_intro_auth_manual);
                UiScratchCardIntroActivity.this.startActivityForInput(2);
            }
        });

    }

    /**
     * This screen does not finish here, so it stays below the input screen on the back stack.
     */
    public void startActivityForInput(int bundleMode) {
        Intent intent = UiScratchCardInputActivity.getIntent(this, bundleMode);
        startActivity(intent);
    }

    /**
     * Static, so the value is shared by every instance of this activity and holds until getBundle
     * runs again.
     */
    private static boolean isComeFromMain;

    @Override
    protected void getBundle(Bundle bundle) {
        // A missing "ScratchCardEntry" key defaults to true, which sends back navigation to the
        // main scratch card screen.
        isComeFromMain = bundle.getBoolean("ScratchCardEntry", true);
    }

    @Override
    public int getLayoutId() {

        return R.layout.ui_scratch_card_intro;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is acted on, yet every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                backToPrevious();
                break;
            default:
                break;
        }

        return true;
    }

    // Back to the previous page when the back key is pressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean isPressBack = (keyCode == KeyEvent.KEYCODE_BACK);
        boolean consumed;
        if (isPressBack) {
            backToPrevious();
            consumed = true;
        }
        else {
            // Keys other than back return false without reaching super.onKeyDown.
            consumed = false;
        }
        return consumed;
    }

    private void backToPrevious() {
        Intent intent;
        if (isComeFromMain) {
            intent = new Intent(this, UiScratchCardMainActivity.class);
        } else {
            intent = new Intent(this, UiScratchCardTrialTimesUpActivity.class);
        }
        // CLEAR_TOP reuses the target instance if it is already in the stack, and NO_HISTORY keeps
        // the target out of history after the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        this.finish();
    }

}
