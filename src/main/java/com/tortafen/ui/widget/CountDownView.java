package com.tortafen.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.naviking3d.R;

/**
 * The seconds left before navigation starts on its own, shown as a number on a round badge.
 */
public class CountDownView extends TextView {

	/** The badge's side as a share of the screen's shorter side. */
	private static final float SIZE_OF_SCREEN = 0.2f;

	public CountDownView(Context context) {
		super(context);
	}

	/**
	 * A badge whose side is a fifth of the screen's shorter side, the number half as high.
	 */
	public static CountDownView createByScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * SIZE_OF_SCREEN);
		CountDownView view = new CountDownView(activity);
		view.setLayoutParams(new LinearLayout.LayoutParams(side, side));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFFFFFFFF);
		view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, side / 2f);
		view.setBackgroundResource(R.drawable.route_count_down_background);
		return view;
	}

	public void updateDisplayValue(int seconds) {
		setText(String.valueOf(seconds));
	}
}
