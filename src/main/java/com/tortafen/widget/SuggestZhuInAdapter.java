package com.tortafen.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The candidate words of the Zhuyin and handwriting input, one page at a time: at most
 * the set maximum of words from getStartPosititon. The grid turns the pages (ZhuInGridView).
 */
public class SuggestZhuInAdapter extends BaseAdapter {

	/** Columns and words per page of the candidate grid, by orientation. */
	public static class SuggetZhuInCounter {
		public static final int PORT_RAW_COUNT = 5;
		public static final int PORT_TOTAL_COUNT = 15;
		public static final int LAND_RAW_COUNT = 8;
		public static final int LAND_TOTAL_COUNT = 16;
	}

	private final Context mContext;
	private ArrayList<String> mWords = new ArrayList<String>();
	private int mStartPosition = 0;
	private int mMaxCount = SuggetZhuInCounter.LAND_TOTAL_COUNT;

	public SuggestZhuInAdapter(Context context, ZhuInGridView gridView) {
		mContext = context;
	}

	public void setMaxCount(int maxCount) {
		mMaxCount = maxCount;
		notifyDataSetChanged();
	}

	/** Index in the word list of the first word shown. */
	public int getStartPosititon() {
		return mStartPosition;
	}

	/**
	 * Shows the words; resetPage goes back to the first page.
	 */
	public void notifyDataSetChanged(ArrayList<String> words, boolean resetPage) {
		mWords = words != null ? words : new ArrayList<String>();
		if (resetPage || mStartPosition >= mWords.size()) {
			mStartPosition = 0;
		}
		notifyDataSetChanged();
	}

	/** Goes to the next page, if there is one. */
	public void nextPage() {
		if (mStartPosition + mMaxCount < mWords.size()) {
			mStartPosition += mMaxCount;
			notifyDataSetChanged();
		}
	}

	/** Goes to the previous page, if there is one. */
	public void previousPage() {
		if (mStartPosition > 0) {
			mStartPosition = Math.max(0, mStartPosition - mMaxCount);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return Math.max(0, Math.min(mMaxCount, mWords.size() - mStartPosition));
	}

	@Override
	public Object getItem(int position) {
		return mWords.get(mStartPosition + position);
	}

	@Override
	public long getItemId(int position) {
		return mStartPosition + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setText((String) getItem(position));
		return textView;
	}
}
