package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tortafen.model.FavCategory;

import java.util.ArrayList;

/**
 * Rows to check, one per tag or favorite. The selection list has one flag per list row, the
 * header row first, so row i of the adapter shows flag i + 1.
 */
public class FavTagAdapter extends BaseAdapter {

	final Context mContext;
	final ArrayList<FavCategory> mItems;
	final ArrayList<Boolean> mSelections;

	public FavTagAdapter(Context context, ArrayList<FavCategory> items, ArrayList<Boolean> selections) {
		mContext = context;
		mItems = items;
		mSelections = selections;
	}

	/** Nothing checked. */
	public FavTagAdapter(Context context, ArrayList<FavCategory> items) {
		this(context, items, new ArrayList<Boolean>());
		for (int i = 0; i <= items.size(); i++) {
			mSelections.add(false);
		}
	}

	public ArrayList<Boolean> getSelections() {
		return mSelections;
	}

	public void setSelected(int position, boolean selected) {
		mSelections.set(position, selected);
	}

	@Override
	public int getCount() {
		return mItems.size();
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
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		row.setText(getItem(position).getName());
		row.setChecked(isChecked(position));
		return row;
	}

	/** Whether row position is checked: its flag in the selection list. */
	boolean isChecked(int position) {
		return position + 1 < mSelections.size() && mSelections.get(position + 1);
	}
}
