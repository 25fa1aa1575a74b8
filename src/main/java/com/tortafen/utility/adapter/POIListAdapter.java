package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.GasStationData;
import com.tortafen.model.ListItem;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.ParkingData;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.KwBaseAdapter;

import java.util.ArrayList;

/**
 * Rows of POIs (search results, favourites, phone numbers): icon, name with the search key
 * highlighted, address, distance and the direction arrow of each ListItem, and its real-time
 * data when it shows extra data.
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

		TextView extra = (TextView) row.findViewById(R.id.item_poi_extra);
		String extraText = item.isShowExtraData() && item.getExtraData() != null ? getExtraText(item) : "";
		extra.setText(extraText);
		extra.setVisibility(extraText.isEmpty() ? View.GONE : View.VISIBLE);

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

	/**
	 * A parking lot's free and total spaces and its rate (extra data type 8), a gas station's
	 * business hours and self-service (type 7), else the rating of the server's POI search item.
	 */
	String getExtraText(ListItem item) {
		switch (item.getExtraDataType()) {
		case 8:
			ParkingData parking = (ParkingData) item.getExtraData();
			return (parking.getStallInfo(mCtx) + " " + parking.getRateInfo(mCtx)).trim();
		case 7:
			GasStationData gasStation = (GasStationData) item.getExtraData();
			return (gasStation.getBusiness() + " " + gasStation.getSelfInfo(mCtx)).trim();
		default:
			POISearchListResult.POISearchList poi = (POISearchListResult.POISearchList) item.getExtraData();
			return poi.getReviewsCount() > 0 ? String.format(mCtx.getString(R.string.share_rating), Math.round(poi.getRating())) : "";
		}
	}
}
