package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.RouteItem;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FormalString;

import java.util.ArrayList;

/**
 * The turn-by-turn list of a planned route: per step the turn icon, the road name and the
 * distance to the turn. The cell layout is the caller's; it holds route_cell_turn,
 * route_cell_road_name and tbtTextDistance (which the route screen reads back), and a cell without
 * one of them skips it.
 */
public class RouteListAdapter extends BaseAdapter {

	private final Context mContext;
	private final int mCellLayoutResId;
	private ArrayList<RouteItem> mItems;

	public RouteListAdapter(Context context, ArrayList<RouteItem> items, int cellLayoutResId) {
		mContext = context;
		mCellLayoutResId = cellLayoutResId;
		updateDatas(items);
	}

	public void updateDatas(ArrayList<RouteItem> items) {
		mItems = items != null ? items : new ArrayList<RouteItem>();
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
		View cell = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mCellLayoutResId, parent, false);
		RouteItem item = mItems.get(position);

		ImageView turn = (ImageView) cell.findViewById(R.id.route_cell_turn);
		if (turn != null && item.getTurnResId() != 0) {
			turn.setImageResource(item.getTurnResId());
		} else if (turn != null) {
			turn.setImageDrawable(null);
		}
		TextView roadName = (TextView) cell.findViewById(R.id.route_cell_road_name);
		if (roadName != null) {
			roadName.setText(item.getRoadName());
		}
		TextView distance = (TextView) cell.findViewById(R.id.tbtTextDistance);
		if (distance != null) {
			distance.setText(FormalString.convertEngineDistanceToKwDistance(item.getDistance()));
		}
		return cell;
	}
}
