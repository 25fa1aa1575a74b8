/*
 * Supplies the feature page's pages: one centred TextView per text that TmFeatureConfig gives, in
 * list order. ViewFlow.initAdapter asks getView for each position with no view to reuse, so each
 * page is a new TextView.
 */
package com.tortafen.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortafen.naviking3d.R;

import java.util.List;

/**
 * The pages of the feature page, one text each. The indicator the pages are shown with is the
 * ViewFlow's (setRadioButton).
 */
public class ViewFlowAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mItems;

	public ViewFlowAdapter(Context context, RadioGroup indicator) {
		mContext = context;
		// The list is read once here; getCount, getItem and getView follow its size and order.
		mItems = TmFeatureConfig.getItems(context);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A TextView handed back is refilled rather than rebuilt, with its gravity and colour set
		// again.
		TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		page.setGravity(Gravity.CENTER);
		page.setTextColor(mContext.getResources().getColor(R.color.text_main));
		page.setText(mItems.get(position));
		return page;
	}
}
