/*
 * Turns a list of favorites into list rows, one per entry, showing its name and the address of its
 * first item, or blank when it has none. Callers swap the list with setItems and then call
 * rebuild. A null list shows no rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.model.FavCategory;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * The rows of the tag favorites list: each favorite's name and address.
 */
public class FavListAdapter extends BaseAdapter {

	final Context mContext;
	ArrayList<FavCategory> mItems;

	public FavListAdapter(Context context, ArrayList<FavCategory> items) {
		mContext = context;
		mItems = items;
	}

	public void setItems(ArrayList<FavCategory> items) {
		// This only replaces the reference, so the rows stay stale until rebuild is called.
		mItems = items;
	}

	/** Shows the rows of the items set. */
	public void rebuild() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public FavCategory getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one, and inflates a new one only otherwise.
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.listitem_fav_edit, parent, false);
		FavCategory item = getItem(position);
		((TextView) row.findViewById(R.id.item_poi_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.item_poi_address)).setText(item.items.isEmpty() ? "" : item.items.get(0).address);
		return row;
	}
}
