package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.KwBaseAdapter;

import java.util.ArrayList;

/**
 * Rows of POIs (search results, favourites, phone numbers): icon, name with the search key
 * highlighted, address, distance and the direction arrow of each ListItem.
 */
public class POIListAdapter extends KwBaseAdapter {

	public POIListAdapter(Context ctx, ArrayList<ListItem> listItems) {
		super(ctx, listItems, R.layout.poi_list_adapter);
	}

	public POIListAdapter(Context ctx, ArrayList<ListItem> listItems, String hightLightText) {
		super(ctx, listItems, R.layout.poi_list_adapter, hightLightText);
	}

	public void setListItems(ArrayList<ListItem> listItems) {
		mArrayList = listItems != null ? listItems : new ArrayList<ListItem>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflateLayout(mCtx, mListItemLayoutResId);
		ListItem item = (ListItem) mArrayList.get(position);

		IconAgent.setIcon(item, (ImageView) row.findViewById(R.id.item_poi_icon));
		((TextView) row.findViewById(R.id.item_poi_name)).setText(
				changeTextColorbySearchKey(item.getTextLeftTop(), getContactSearchKey()));

		TextView address = (TextView) row.findViewById(R.id.item_poi_address);
		address.setText(item.getTextLeftBottom());
		address.setVisibility(item.isHideSecondLine() ? View.GONE : View.VISIBLE);

		((TextView) row.findViewById(R.id.item_poi_distance)).setText(item.getTextRightTop());

		ImageView direction = (ImageView) row.findViewById(R.id.item_poi_direction);
		if (item.isHideDirect() || item.getDirectAngle() < 0) {
			direction.setVisibility(View.INVISIBLE);
		} else {
			direction.setImageBitmap(getPOIDirect(mCtx, item.getDirectAngle()));
			direction.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
