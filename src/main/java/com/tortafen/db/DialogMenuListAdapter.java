/*
 * Supplies the cells of a menu dialog's grid from a list of GridViewItem. Count and items are read
 * straight from the list. getView fills one cell from griditem_text_image, reusing the recycled
 * view when one is given.
 */
package com.tortafen.db;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.GridViewItem;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * The cells of a menu dialog's grid: each item's icon above its name. A row's id is its position.
 */
public class DialogMenuListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<GridViewItem> mItems;

	public DialogMenuListAdapter(Context context, ArrayList<GridViewItem> items) {
		mContext = context;
		// The caller's list is kept as given, not copied. A null list becomes an empty one, so
		// getCount returns 0.
		mItems = items != null ? items : new ArrayList<GridViewItem>();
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
		View cell = convertView != null ? convertView
				: View.inflate(mContext, R.layout.griditem_text_image, null);
		GridViewItem item = mItems.get(position);
		ImageView image = (ImageView) cell.findViewById(R.id.grid_image);
		// A bitmap wins over the resource id. The else branch must always set an image, because a
		// reused cell still shows its previous icon.
		if (item.getIconBitmap() != null)
			image.setImageBitmap(item.getIconBitmap());
		else
			image.setImageResource(item.getIconResId());
		((TextView) cell.findViewById(R.id.grid_text)).setText(item.getIconName());
		return cell;
	}
}
