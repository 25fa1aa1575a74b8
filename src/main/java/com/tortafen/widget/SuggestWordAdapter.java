package com.tortafen.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.search.SearchResult;
import com.tortafen.utility.KwBaseAdapter;

/**
 * The group names of a quick-pin SearchResult, at most the display count of them. When there are
 * more groups than that, the last cell is the "more" key, which stands for the groups not shown.
 * The typed text is highlighted in the names.
 */
public class SuggestWordAdapter extends BaseAdapter {

	/** Columns and cells of the suggestion grid, by orientation. */
	public static class SuggetWordCounter {
		public static final int PORT_RAW_COUNT = 3;
		public static final int PORT_TOTAL_COUNT = 12;
		public static final int LAND_RAW_COUNT = 5;
		public static final int LAND_TOTAL_COUNT = 10;
	}

	private final Context mContext;
	private SearchResult mSearchResult;
	private String mEditText = "";
	private int mDisplayCount = SuggetWordCounter.LAND_TOTAL_COUNT;

	public SuggestWordAdapter(Context context, SuggestWordGridView gridView) {
		mContext = context;
	}

	public void setDisplayCount(int count) {
		mDisplayCount = count;
		notifyDataSetChanged();
	}

	public void clear() {
		mSearchResult = null;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged(SearchResult searchResult, String editText) {
		mSearchResult = searchResult;
		mEditText = editText == null ? "" : editText;
		notifyDataSetChanged();
	}

	boolean hasMore() {
		return mSearchResult != null && mSearchResult.getGroupCount() > mDisplayCount;
	}

	/** True for the cell of the "more" key. */
	public boolean isMoreFunctionKey(int position) {
		return hasMore() && position == mDisplayCount - 1;
	}

	@Override
	public int getCount() {
		return mSearchResult == null ? 0 : Math.min(mSearchResult.getGroupCount(), mDisplayCount);
	}

	@Override
	public Object getItem(int position) {
		return isMoreFunctionKey(position) ? mContext.getString(R.string.more)
				: mSearchResult.getGroupNameByIndex(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setText(KwBaseAdapter.changeTextColorbySearchKey((String) getItem(position), mEditText));
		return textView;
	}
}
