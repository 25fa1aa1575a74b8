/*
 * Turns a list of reviews into rows built in code, with no layout file. Each row is a
 * RelativeLayout around a vertical column holding a title text, a small five-star indicator rating
 * bar and a content text. getView hands the work to the static setReviewLayout, which can also
 * build or refill a row on its own. A reused row is recognised by the TextView array in its tag.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.ReviewInfoResult.ReviewsDatas;

import java.util.ArrayList;

/**
 * Rows of a POI's reviews: the reviewer and date, the rating stars and the text.
 */
public class ReviewListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ReviewsDatas> mDatas;

	public ReviewListAdapter(Context ctx, ArrayList<ReviewsDatas> datas) {
		mContext = ctx;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mDatas = datas != null ? datas : new ArrayList<ReviewsDatas>();
	}

	public ArrayList<ReviewsDatas> getData() {
		return mDatas;
	}

	public void updateData(ArrayList<ReviewsDatas> datas) {
		mDatas = datas != null ? datas : new ArrayList<ReviewsDatas>();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the same review gets a new id when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setReviewLayout(mContext, position, mDatas.get(position), convertView);
	}

	/**
	 * Fills convertView when it is a row made here before, else a new row, with the review at
	 * index.
	 */
	public static RelativeLayout setReviewLayout(Context ctx, int index, ReviewsDatas review, View convertView) {
		RelativeLayout row;
		// Only rows built below carry a TextView array tag; any other view is replaced by a new
		// row.
		if (convertView instanceof RelativeLayout && convertView.getTag() instanceof TextView[]) {
			row = (RelativeLayout) convertView;
		} else {
			row = new RelativeLayout(ctx);
			LinearLayout column = new LinearLayout(ctx);
			column.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(ctx);
			RatingBar rating = new RatingBar(ctx, null, android.R.attr.ratingBarStyleSmall);
			rating.setNumStars(5);
			rating.setIsIndicator(true);
			TextView content = new TextView(ctx);
			column.addView(title);
			column.addView(rating);
			column.addView(content);
			row.addView(column);
			// The title and content sit in the row's tag, and the rating bar in the title's tag,
			// so a reused row reaches all three views without findViewById.
			row.setTag(new TextView[] { title, content });
			title.setTag(rating);
		}
		TextView[] texts = (TextView[]) row.getTag();
		texts[0].setText(review.getName() + "  " + review.getDate());
		((RatingBar) texts[0].getTag()).setRating(review.getRating());
		texts[1].setText(review.getContent());
		// The id is one above the index, so index 0 gives id 1.
		row.setId(index + 1);
		return row;
	}
}
