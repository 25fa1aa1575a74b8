/*
 * Displays the optional details of a place as table rows: opening time, rest time, credit card
 * info, URL, introduction, traffic guide and other equipment. A POIDetailResult arrives as a
 * parcelable extra under the mPOIDetail key and getBundle stores it. updateDetailInfo, called from
 * onCreate, then hides every row and shows only the rows whose value is non-null. Each row pairs a
 * TableRow, toggled for visibility, with a TextView holding its text.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.model.POIDetailResult;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

public class UIInfoPOIDetail extends BaseActivity {

    TableRow mTableRowTime;
    TableRow mTableRowRestTime;
    TableRow mTableRowCredit;
    TableRow mTableRowUrl;
    TableRow mTableRowIntro;
    TableRow mTableRowTrafficGuide;
    TableRow mTableRowOther;

    /**
     * Stays null when no bundle or extra was given; in that case every detail row stays hidden.
     */
    POIDetailResult mPOIDetail;

    TextView mTime;
    TextView mRestTime;
    TextView mCreditCard;
    TextView mUrl;
    TextView mIntro;
    TextView mTrafficGuide;
    TextView mOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateDetailInfo();
        // stopAppendCallingActivity runs here and again in onResume, so it repeats on every return
        // to this screen.
        stopAppendCallingActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_poi_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();

        stopAppendCallingActivity();
    }

    @Override
    public void findViews() {
        super.findViews();

        mTime = (TextView) findViewById(R.id.detail_time);
        mRestTime = (TextView) findViewById(R.id.detail_rest_time);
        mCreditCard = (TextView) findViewById(R.id.detail_credit_card_info);
        mUrl = (TextView) findViewById(R.id.detail_url);
        mIntro = (TextView) findViewById(R.id.detail_intro);
        mTrafficGuide = (TextView) findViewById(R.id.detail_traffic_guide);
        mOther = (TextView) findViewById(R.id.detail_other);

        // TableRows
        mTableRowTime = (TableRow) findViewById(R.id.detail_tablerow_time);
        mTableRowRestTime = (TableRow) findViewById(R.id.detail_tablerow_rest_time);
        mTableRowCredit = (TableRow) findViewById(R.id.detail_tablerow_credit);

        mTableRowUrl = (TableRow) findViewById(R.id.detail_tablerow_url);
        mTableRowIntro = (TableRow) findViewById(R.id.detail_tablerow_intro);
        mTableRowTrafficGuide = (TableRow) findViewById(R.id.detail_tablerow_traffic_guide);
        mTableRowOther = (TableRow) findViewById(R.id.detail_tablerow_other);

    }

    @Override
    public void getBundle(Bundle bundle) {
        if (bundle != null) {
            // The key must match the one getIntent writes, or the detail stays null.
            mPOIDetail = (POIDetailResult) bundle.getParcelable("mPOIDetail");
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * posInfo travels as an extra read back with getParcelable. A null posInfo leads to a screen
     * with every row hidden.
     */
    public static Intent getIntent(Context ctx, POIDetailResult posInfo) {
        Intent intent = new Intent(ctx, UIInfoPOIDetail.class);
        intent.putExtra("mPOIDetail", posInfo);

        return intent;
    }

    /**
     * Needs findViews to have assigned every row and text view first, since they are used without
     * null checks.
     */
    public void updateDetailInfo() {
        // Set default status of TableRow
        mTableRowTime.setVisibility(View.GONE);
        mTableRowRestTime.setVisibility(View.GONE);
        mTableRowCredit.setVisibility(View.GONE);
        mTableRowUrl.setVisibility(View.GONE);
        mTableRowIntro.setVisibility(View.GONE);
        mTableRowTrafficGuide.setVisibility(View.GONE);
        mTableRowOther.setVisibility(View.GONE);

        // Rows are hidden first, so a field absent from this detail never shows. Only a null value
        // hides a row: an empty string still shows its row with blank text.
        if (mPOIDetail != null) {
            if (mPOIDetail.getTime() != null) {
                mTime.setText(mPOIDetail.getTime());
                mTableRowTime.setVisibility(View.VISIBLE);
            }
            if (mPOIDetail.getRestTime() != null) {
                mRestTime.setText(mPOIDetail.getRestTime());
                mTableRowRestTime.setVisibility(View.VISIBLE);
            }
            if (mPOIDetail.getCredit_card_info() != null) {
                mCreditCard.setText(mPOIDetail.getCredit_card_info());
                mTableRowCredit.setVisibility(View.VISIBLE);
            }
            if (mPOIDetail.getUrl() != null) {
                mUrl.setText(mPOIDetail.getUrl());
                mTableRowUrl.setVisibility(View.VISIBLE);
            }
            if (mPOIDetail.getIntro() != null) {
                mIntro.setText(mPOIDetail.getIntro());
                mTableRowIntro.setVisibility(View.VISIBLE);
            }
            // getTotalTrafficGuide is called twice, once to test and once to display, and both
            // calls pass this activity as the Context.
            if (mPOIDetail.getTotalTrafficGuide(this) != null) {
                mTrafficGuide.setText(mPOIDetail.getTotalTrafficGuide(this));
                mTableRowTrafficGuide.setVisibility(View.VISIBLE);
            }

            // Equipment info fills the row labelled other.
            if (mPOIDetail.getEquimentInfo() != null) {
                mOther.setText(mPOIDetail.getEquimentInfo());
                mTableRowOther.setVisibility(View.VISIBLE);
            }
        }
    }
}
