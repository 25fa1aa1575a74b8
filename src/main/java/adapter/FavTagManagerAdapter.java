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
 * The favorites of one tag, each checked when it is marked for deletion.
 */
public class FavTagManagerAdapter extends BaseAdapter {

	final Context mContext;
	final ArrayList<FavCategory> mItems;

	public FavTagManagerAdapter(Context context, ArrayList<FavCategory> items) {
		mContext = context;
		mItems = items;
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
		row.setChecked(getItem(position).isChecked());
		return row;
	}
}
