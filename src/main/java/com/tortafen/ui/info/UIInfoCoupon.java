/*
 * Takes a parcelled coupon from the intent and shows its text fields as plain list rows, skipping
 * any that are null or empty. The list has no click handler.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.tortafen.model.CouponListResult.CouponData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;

import java.util.ArrayList;

/**
 * One coupon of a POI: its title, offer, shop, valid dates, price and how many are left.
 */
public class UIInfoCoupon extends BaseListActivity {
	private static final String TAG = "UIInfoCoupon";

	static final String KEY_COUPON = "coupon_data";

	CouponData mCoupon;

	/**
	 * The coupon goes in under KEY_COUPON, the key getBundle reads it back from.
	 */
	public static Intent getIntent(Activity activity, CouponData coupon) {
		Intent intent = new Intent(activity, UIInfoCoupon.class);
		intent.putExtra(KEY_COUPON, coupon);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mCoupon = bundle.getParcelable(KEY_COUPON);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
	}

	@Override
	public void updateMainList() {
		ArrayList<String> rows = new ArrayList<String>();
		// Without a coupon the title stays unset and the list is empty, so the empty view shows.
		if (mCoupon != null) {
			setTitle(mCoupon.getTitle());
			for (String text : new String[] { mCoupon.getMarketingTitle(), mCoupon.getName(),
					mCoupon.getStartdtAndEnddt(), mCoupon.getPriceMsg() }) {
				if (text != null && text.length() > 0) {
					rows.add(text);
				}
			}
			// A negative count left is not shown; zero is shown as "0".
			if (mCoupon.getLeftnum() >= 0) {
				rows.add(String.valueOf(mCoupon.getLeftnum()));
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
