/*
 * Screen showing the signed-in Facebook account. After setup, it copies name, id and birthday from
 * the FBHelper's data into the fields. The user can pick a birthday through a date dialog, and the
 * logout callback opens UISettingsTotalActivity. FBHelper is created in findViews and read by
 * updateInfo after super.onCreate returns, so updateInfo only fills fields if findViews has
 * already run. The associate, image and menu actions show a "Coming soon!" toast.
 */
package com.tortafen.ui.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.model.FacebookData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.FBInterface;

public class UILoginFBAccountInfo extends UILoginBaseActivity {

    private EditText mETName, mETBirthday;
    private TextView mTvAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_by_fb_account;
    }

    @Override
    public void findViews() {
        super.findViews();

        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mETName = (EditText) findViewById(R.id.edit_name);
        mETBirthday = (EditText) findViewById(R.id.edit_birthday);



        // Tapping the birthday field shows dialog id 0. Activity's managed-dialog mechanism
        // creates it through onCreateDialog on first use and reuses it afterwards.
        mETBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0) ;
            }
        });

        // OnLogOut is the only callback that acts, by opening UISettingsTotalActivity.
        // onGetDataDone and OnLogIn do nothing here.
        mFbHelper = new FBHelper(this, new FBInterface(){

            @Override
            public void onGetDataDone(FacebookData facebookInfo) {

            }

            @Override
            public void OnLogOut() {
                UILoginFBAccountInfo.this.startActivity(new Intent(UILoginFBAccountInfo.this,UISettingsTotalActivity.class));
            }

            @Override
            public void OnLogIn() {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void getBundle(Bundle bundle) {
        {
            // A null or empty bundle leaves mPhoneNumber unchanged, and read errors are swallowed.
            if (bundle != null && (!bundle.isEmpty())) {
                try {
                    mPhoneNumber = bundle.getString("phoneNumber");
                } catch (Exception ex) {

                }
            }
        }

    }


    /**
     * --------------------------- 相关行动词 ----------------------------
     */
    public void Btn_OnAssociateClick(View view) {
        Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    public void Btn_OnImageClick(View view) {
        Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    public void Btn_OnFBlogout(View view) {
        // Logout goes through FBHelper. The move to the settings screen lives in the OnLogOut
        // callback set in findViews.
        mFbHelper.logout();
    }

    /**
     * ----------------------- 相关更新UI ---------------------------
     */

    private void updateInfo() {
        // Each field is filled only when the helper exists and that value is non-null, so missing
        // profile data leaves the layout's text in place.
        if (mFbHelper != null && mFbHelper.getFbData().getName() != null) {
            mETName.setText(mFbHelper.getFbData().getName());
        }

        if (mFbHelper != null && mFbHelper.getFbData().getId() != null) {
            mTvAccount.setText(mFbHelper.getFbData().getId());
        }

        if (mFbHelper != null && mFbHelper.getFbData().getBirthday() != null) {
            mETBirthday.setText(mFbHelper.getFbData().getBirthday());
        }
    }

    /**
     * ------------------------ 相关menu相关 ---------------------------
     */
    protected void clickMenu(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
                break;
            default:    // 其他
                Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null ;
        // Only id 0 produces a dialog. Any other id returns null.
        switch ( id ){
            case 0:
                // DatePickerDialog months start at 0, so 0 opens the picker on January 1, 2014.
                dialog = new DatePickerDialog(this, mDateSetListener, 2014, 0, 1) ;
                break ;

        }

        return dialog ;
    }

    /**
     * Assigned as a field initializer, so the listener already exists when onCreateDialog passes
     * it to the picker.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. Picking 5 March 1990 gives monthOfYear 2
            // and the text "1990-3-5", with no zero padding.
            String strBirthday = year + "-" + (monthOfYear+1) + "-" +
                    dayOfMonth;
            mETBirthday.setText(strBirthday);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
