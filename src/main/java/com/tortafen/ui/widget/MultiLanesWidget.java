/*
 * Shows a row of lane icons framed by left and right borders, with a divider between each pair of
 * neighbouring lanes. It fits at most ten lanes and nine dividers, all inflated from a layout and
 * gathered into ordered lists. setDisplayLands first hides everything, then shows one icon per
 * lane code plus the borders and dividers that go with them. LaneDirectIcon maps each lane code to
 * an icon drawable and adds up the width the row would take, using the same ten-lane cap.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.naviking3d.R;

import java.util.ArrayList;

public class MultiLanesWidget extends FrameLayout {

    public static final String TAG = MultiLanesWidget.class.getSimpleName();
    LinearLayout mLandsGroupLayout;

    ImageView mImageLane1;
    ImageView mImageLane2;
    ImageView mImageLane3;
    ImageView mImageLane4;
    ImageView mImageLane5;
    ImageView mImageLane6;
    ImageView mImageLane7;
    ImageView mImageLane8;
    ImageView mImageLane9;
    ImageView mImageLane10;
    ArrayList<ImageView> mImageLanes;

    ImageView mImageBoderLeft;
    ImageView mImageBoderRight;


    ImageView mImageDivider1;
    ImageView mImageDivider2;
    ImageView mImageDivider3;
    ImageView mImageDivider4;
    ImageView mImageDivider5;
    ImageView mImageDivider6;
    ImageView mImageDivider7;
    ImageView mImageDivider8;
    ImageView mImageDivider9;
    ArrayList<ImageView> mImageDividers;
    ViewGroup mView;
    Context mContext;


    public MultiLanesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    void init() {
        // Passing this as the root attaches the inflated layout inside this FrameLayout, so
        // findViews can search from this.
        mView = (ViewGroup) View.inflate(getContext(), R.layout.multi_road_widegt, this);
        findViews(this);
        if (isInEditMode()) {
        }
    }


    private void findViews(final View rootView) {

        mLandsGroupLayout = (LinearLayout) rootView.findViewById(R.id.lands_group);
        mImageLane1 = (ImageView) rootView.findViewById(R.id.road_one);
        mImageLane2 = (ImageView) rootView.findViewById(R.id.road_two);
        mImageLane3 = (ImageView) rootView.findViewById(R.id.road_three);
        mImageLane4 = (ImageView) rootView.findViewById(R.id.road_four);
        mImageLane5 = (ImageView) rootView.findViewById(R.id.road_five);
        mImageLane6 = (ImageView) rootView.findViewById(R.id.road_six);
        mImageLane7 = (ImageView) rootView.findViewById(R.id.road_seven);
        mImageLane8 = (ImageView) rootView.findViewById(R.id.road_eight);
        mImageLane9 = (ImageView) rootView.findViewById(R.id.road_nine);
        mImageLane10 = (ImageView) rootView.findViewById(R.id.road_ten);

        mImageBoderLeft = (ImageView) rootView.findViewById(R.id.left_boder);
        mImageBoderRight = (ImageView) rootView.findViewById(R.id.right_boder);

        mImageDivider1 = (ImageView) rootView.findViewById(R.id.boder_divider_one);
        mImageDivider2 = (ImageView) rootView.findViewById(R.id.boder_divider_two);
        mImageDivider3 = (ImageView) rootView.findViewById(R.id.boder_divider_three);
        mImageDivider4 = (ImageView) rootView.findViewById(R.id.boder_divider_four);
        mImageDivider5 = (ImageView) rootView.findViewById(R.id.boder_divider_five);
        mImageDivider6 = (ImageView) rootView.findViewById(R.id.boder_divider_six);
        mImageDivider7 = (ImageView) rootView.findViewById(R.id.boder_divider_seven);
        mImageDivider8 = (ImageView) rootView.findViewById(R.id.boder_divider_eight);
        mImageDivider9 = (ImageView) rootView.findViewById(R.id.boder_divider_nine);

        // Position in this list equals lane position in setDisplayLands, so the order of adds must
        // match the order shown left to right.
        mImageLanes = new ArrayList<ImageView>();
        mImageLanes.add(mImageLane1);
        mImageLanes.add(mImageLane2);
        mImageLanes.add(mImageLane3);
        mImageLanes.add(mImageLane4);
        mImageLanes.add(mImageLane5);
        mImageLanes.add(mImageLane6);
        mImageLanes.add(mImageLane7);
        mImageLanes.add(mImageLane8);
        mImageLanes.add(mImageLane9);
        mImageLanes.add(mImageLane10);

        // Divider i sits between lane i and lane i+1.
        mImageDividers = new ArrayList<ImageView>();
        mImageDividers.add(mImageDivider1);
        mImageDividers.add(mImageDivider2);
        mImageDividers.add(mImageDivider3);
        mImageDividers.add(mImageDivider4);
        mImageDividers.add(mImageDivider5);
        mImageDividers.add(mImageDivider6);
        mImageDividers.add(mImageDivider7);
        mImageDividers.add(mImageDivider8);
        mImageDividers.add(mImageDivider9);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Also hides the group layout, so a call to setDisplayLands with no lanes leaves the whole
     * widget blank.
     */
    private void hideAllLandView() {
        mLandsGroupLayout.setVisibility(View.GONE);
        mImageLane1.setVisibility(View.GONE);
        mImageLane2.setVisibility(View.GONE);
        mImageLane3.setVisibility(View.GONE);
        mImageLane4.setVisibility(View.GONE);
        mImageLane5.setVisibility(View.GONE);
        mImageLane6.setVisibility(View.GONE);
        mImageLane7.setVisibility(View.GONE);
        mImageLane8.setVisibility(View.GONE);
        mImageLane9.setVisibility(View.GONE);
        mImageLane10.setVisibility(View.GONE);
        mImageBoderLeft.setVisibility(View.GONE);
        mImageBoderRight.setVisibility(View.GONE);

        mImageDivider1.setVisibility(View.GONE);
        mImageDivider2.setVisibility(View.GONE);
        mImageDivider3.setVisibility(View.GONE);
        mImageDivider4.setVisibility(View.GONE);
        mImageDivider5.setVisibility(View.GONE);
        mImageDivider6.setVisibility(View.GONE);
        mImageDivider7.setVisibility(View.GONE);
        mImageDivider8.setVisibility(View.GONE);
        mImageDivider9.setVisibility(View.GONE);
    }

    public void setDisplayLands(int[] lands) {

        hideAllLandView();
        // A null or empty array leaves everything hidden, borders included.
        if (lands != null && lands.length > 0) {
            mImageBoderLeft.setVisibility(View.VISIBLE);
            mImageBoderRight.setVisibility(View.VISIBLE);
            // Lanes beyond the tenth are dropped. With 12 codes only the first 10 are shown.
            for (int i = 0; i < lands.length && i < mImageLanes.size(); i++) {
                mImageLane1.setVisibility(View.VISIBLE);
                int getIconId = LaneDirectIcon.getResourceId(lands[i]);
                mImageLanes.get(i).setImageResource(getIconId);
                mImageLanes.get(i).setVisibility(View.VISIBLE);
            }

			/* 分隔線 */
            for (int i = 0; i < lands.length - 1 && i < mImageLanes.size() - 1; i++) {
                mImageDividers.get(i).setVisibility(View.VISIBLE);
            }

            mLandsGroupLayout.setVisibility(View.VISIBLE);
        }
    }

    public static class LaneDirectIcon {

        /**
         * Codes 17 to 38 map in pairs to an off icon and an on icon for one lane type. Any other
         * code falls back to lane_sign_01_off.
         */
        public static int getResourceId(int index) {
            int resId = R.drawable.lane_sign_01_off;

			/* 車道方向的通知指示        判斷正確車道 */
            switch (index) {
                case 17:
                    //1號車道 未顯示
                    resId = R.drawable.laneturn_1_off;
                    break;
                case 18:
                    //1號車道 顯示
                    resId = R.drawable.laneturn_1_on;
                    break;
                case 19:
                    //3號車道 未顯示
                    resId = R.drawable.laneturn_3_off;
                    break;
                case 20:
                    //3號車道 顯示
                    resId = R.drawable.laneturn_3_on;
                    break;
                case 21:
                    //5號車道 未顯示
                    resId = R.drawable.laneturn_5_off;
                    break;
                case 22:
                    //5號車道 顯示
                    resId = R.drawable.laneturn_5_on;
                    break;
                case 23:
                    //9號車道 未顯示
                    resId = R.drawable.laneturn_9_off;
                    break;
                case 24:
                    //9號車道 顯示
                    resId = R.drawable.laneturn_9_on;
                    break;
                case 25:
                    //10號車道 未顯示
                    resId = R.drawable.laneturn_10_off;
                    break;
                case 26:
                    //10號車道 顯示
                    resId = R.drawable.laneturn_10_on;
                    break;
                case 27:
                    //2號車道 未顯示
                    resId = R.drawable.laneturn_2_off;
                    break;
                case 28:
                    //2號車道 顯示
                    resId = R.drawable.laneturn_2_on;
                    break;
                case 29:
                    //4號車道 未顯示
                    resId = R.drawable.laneturn_4_off;
                    break;
                case 30:
                    //4號車道 顯示
                    resId = R.drawable.laneturn_4_on;
                    break;
                case 31:
                    //7號車道 未顯示
                    resId = R.drawable.laneturn_7_off;
                    break;
                case 32:
                    //7號車道 顯示
                    resId = R.drawable.laneturn_7_on;
                    break;
                case 33:
                    //6號車道 未顯示
                    resId = R.drawable.laneturn_6_off;
                    break;
                case 34:
                    //6號車道 顯示
                    resId = R.drawable.laneturn_6_on;
                    break;
                case 35:
                    //0號車道 未顯示
                    resId = R.drawable.laneturn_0_off;
                    break;
                case 36:
                    //0號車道 顯示
                    resId = R.drawable.laneturn_0_on;
                    break;
                case 37:
                    //8號車道 未顯示
                    resId = R.drawable.laneturn_8_off;
                    break;
                case 38:
                    //8號車道 顯示
                    resId = R.drawable.laneturn_8_on;
                    break;
                default:
                    break;
            }
            return resId;
        }

        /**
         * Measures the width setDisplayLands would draw for these codes, using the drawables'
         * intrinsic widths. For 3 lanes each 40 wide, borders 10 wide and dividers 2 wide, the
         * result is 120 + 10 + 10 + 2 × 2 = 144. An empty array gives 0. lands must not be null,
         * because its length is read directly.
         */
        public static int getAllImageWidth(Context ctx, int[] lands) {
            int imageAllWidth = 0;

            Drawable leftImage = ctx.getResources().getDrawable(R.drawable.laneturn_border_left);
            Drawable rightImage = ctx.getResources().getDrawable(R.drawable.laneturn_border_right);
            Drawable commonImage = ctx.getResources().getDrawable(R.drawable.laneturn_1_off);
            Drawable divider = ctx.getResources().getDrawable(R.drawable.laneturn_border_center);

            int wOne = commonImage.getIntrinsicWidth();
            int wLeft = leftImage.getIntrinsicWidth();
            int wRight = rightImage.getIntrinsicWidth();
            int wDivider = divider.getIntrinsicWidth();

            // Caps at 10, to match the ten lane views setDisplayLands can fill.
            for (int i = 0; i < lands.length && i < 10; i++) {
                imageAllWidth = imageAllWidth + MultiLanesWidget.LaneDirectIcon.getIconWidthById(ctx, lands[i]);
            }


            if (lands.length > 0) {
                // one divider between each pair of adjacent lanes
                imageAllWidth = imageAllWidth + wLeft + wRight + ((Math.min(lands.length, 10) - 1) * wDivider);
            }
            return imageAllWidth;
        }

        public static int getIconWidthById(Context ctx, int index) {

            // Unknown codes measure the fallback icon, the same one setDisplayLands would show for
            // them.
            int resId = getResourceId(index);
            Drawable leftImage = ctx.getResources().getDrawable(resId);

            return leftImage.getIntrinsicWidth();//---return width

        }
    }
}
