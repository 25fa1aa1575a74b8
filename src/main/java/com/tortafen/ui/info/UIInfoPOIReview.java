/*
 * Shows a place's user reviews in a list with a header that summarises averages (cost, stay time,
 * suggested time, recommendation), and pages in more reviews from the web as the user scrolls.
 * onCreate first renders the reviews and averages passed in the launching intent (see getIntent
 * and getBundle). It then requests page 1 of reviews and the average info again over the web.
 * Fetched pages go through updateReviewList, where page 1 replaces the current list and later
 * pages are appended to the adapter's data. The scroll listener, mCurrentPageIndex and
 * mTotalCountOfFetchingWebData decide when the next page is requested, up to mMaxCount from the
 * intent.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.ReviewAvgInfoResult;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.ReviewListAdapter;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;

public class UIInfoPOIReview extends BaseListActivity {
	
	/**
	 * Header inflated by addPoiInfoHeader; updateAvgInfo removes it from the list when no averages
	 * are available.
	 */
	View mHeaderView;
	
	LinearLayout mTotalReviewInfoLayout;
	LinearLayout mAvgCostGroup;
	LinearLayout mStopTimeGroup;
	LinearLayout mSuggestTimeGroup;
	LinearLayout mRecommendGroup;
	
	TextView mAvgCostText;
	TextView mStopTimeText;
	TextView mSuggestTimeText;
	TextView mRecommendText;
	/**
	 * Created from the first non-null review list and reset to null by resetAdpter, so the next
	 * list builds a fresh adapter instead of being appended.
	 */
	ReviewListAdapter mReviewsAdapter;

	/**
	 * Page size sent with each review request; page numbers start at 1.
	 */
	public static final int REVIEW_PER_COUNT = 30;

	public static final String BUNDLE_INT_UBCODE = "mUBCode";
	public static final String BUNDLE_REVIEW_AVGER_INFO_RESULT = "mReviewAvgerInfoResult";
	public static final String BUNDLE_REVIEW_MAX_COUNT = "mReviewInfoMaxCount";
	public static final String BUNDLE_REVIEW_DATAS = "mReviewInfoResultDatas";

	static final int NO_UNDER_IMAGEVIEW = -1;

	/**
	 * Total number of reviews, taken from the intent; scrolling stops requesting pages once the
	 * list holds this many items.
	 */
	int mMaxCount = 0;

	/**
	 * Page last requested; onCreate requests page 1, and each scroll to the bottom that triggers a
	 * fetch increments this before requesting.
	 */
	int mCurrentPageIndex = 1;

	ArrayList<ReviewInfoResult.ReviewsDatas> mReviewDatas;

	String mUbCode;
	ReviewAvgInfoResult mReviewAvgerInfoResult;

	/**
	 * List item count at which the last page request was sent. onScroll fires repeatedly while the
	 * bottom stays visible, and this comparison stops the same page from being requested again
	 * before its rows arrive.
	 */
	int mTotalCountOfFetchingWebData = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListViewCanNotClickable();
		// The order matters: the header is added before updateReviewList sets the first adapter,
		// and the intent's data is shown at once while the web requests that replace it are still
		// pending.
		addPoiInfoHeader();
		updateReviewList(mReviewDatas);
		updateAvgInfo(mReviewAvgerInfoResult);
		// When page 1 arrives, onPostExecute resets the adapter, so these fresh reviews replace
		// the intent's list instead of duplicating it.
		fetchPOIDicussWebData(mCurrentPageIndex);
		checkPOIReviewsAvgInfo();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.info_poi_review;
	}

	private void setListViewCanNotClickable() {
		mListView.setClickable(false);
	}
	
	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_poi_reviews);
	}
	
	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void getBundle(Bundle bundle) {

		mUbCode = bundle.getString(BUNDLE_INT_UBCODE);
		mReviewAvgerInfoResult = bundle.getParcelable(BUNDLE_REVIEW_AVGER_INFO_RESULT);
		mMaxCount = bundle.getInt(BUNDLE_REVIEW_MAX_COUNT);
		mReviewDatas = bundle.getParcelableArrayList(BUNDLE_REVIEW_DATAS);
	}

	@Override
	public void updateMainList() {}

	@Override
	public void setListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {/* Do nothing */}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// True when the last row is visible: with 30 rows, first visible index 22 and 8
				// visible rows, 22 + 8 == 30.
				boolean isBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);

				// For example, with mMaxCount 75 and 30 rows loaded, 30 < 75, so page 2 is
				// requested and 30 is remembered; later scroll events at 30 rows do nothing until
				// the page arrives and the count grows to 60.
				if (isBottom && isNeedToFetchNewdata(totalItemCount)) {
					boolean hasNotSendRequest = (mTotalCountOfFetchingWebData != totalItemCount);
					if (hasNotSendRequest) {
						mTotalCountOfFetchingWebData = totalItemCount;
						mCurrentPageIndex++;
						fetchPOIDicussWebData(mCurrentPageIndex);
						Toast.makeText(UIInfoPOIReview.this, "讀取更多評論...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	/**
	 * Compares against the total from the intent; when that extra is missing, getInt yields 0 and
	 * no further page is ever requested.
	 */
	boolean isNeedToFetchNewdata(int listItemTotalCount) {
		return listItemTotalCount < mMaxCount;
	}

	public String getUBCode() {
		return mUbCode;
	}

	/**
	 * Requests one page of reviews for the current code on a background task; nothing is sent when
	 * getUBCode returns null.
	 */
	private void fetchPOIDicussWebData(final int currentPage) {

		final String ub_code = getUBCode();

		if (ub_code != null) {
			BaseValueAddedWebAsyncTask<String, Object, ReviewInfoResult> disscussTask = new BaseValueAddedWebAsyncTask<String, Object, ReviewInfoResult>(
					UIInfoPOIReview.this) {

				@Override
				protected ReviewInfoResult doInBackground(String... params) {
					String UB_CODE = params[0];
					// The request carries the code, the page number captured when the task was
					// created, and the fixed page size.
					UKExtraInfo photoInfo = new UKExtraInfo("", UB_CODE, currentPage, REVIEW_PER_COUNT);
					ReviewInfoResult result = WebAgent.getReviews(UIInfoPOIReview.this, photoInfo);
					return result;
				}

				@Override
				protected void onPostExecute(ReviewInfoResult result) {
					super.onPostExecute(result);

					// Page 1 replaces whatever is shown, including the reviews from the intent;
					// later pages skip this and are appended.
					if (currentPage == 1) {
						resetAdpter();
					}

					updateReviewList(result.getReviewsList());
				}

			};

			disscussTask.execute(ub_code);
		}

	}

	/**
	 * Refreshes the header averages from the web; the result goes through the same updateAvgInfo
	 * used for the intent's copy.
	 */
	private void checkPOIReviewsAvgInfo() {
		String UB_CODE = getUBCode();
		if (UB_CODE != null) {
			BaseValueAddedWebAsyncTask<String, Object, ReviewAvgInfoResult> task = new BaseValueAddedWebAsyncTask<String, Object, ReviewAvgInfoResult>(
					this) {

				@Override
				protected ReviewAvgInfoResult doInBackground(String... params) {
					String UK_CODE = params[0];

					UKInfo ukInfo = new UKInfo("", UK_CODE);
					ReviewAvgInfoResult result = WebAgent.getReviewAvgInfo(UIInfoPOIReview.this, ukInfo);

					return result;
				}

				@Override
				protected void onPostExecute(ReviewAvgInfoResult result) {
					super.onPostExecute(result);
					updateAvgInfo(result);
				}
			};
			task.execute(UB_CODE);
		}
	}

	/**
	 * Shows the summary block when the result has data and sets each row through
	 * updateAverageField; otherwise it removes the header, but only when the list reports at least
	 * one item.
	 */
	public void updateAvgInfo(ReviewAvgInfoResult result) {

		boolean isNotEmpty = result.isEmpty() == false;

		if (isNotEmpty) {

			mTotalReviewInfoLayout.setVisibility(View.VISIBLE);

			// Each row gets its group, text view, the divider image under it and a unit suffix;
			// the recommendation row has no divider, so it passes NO_UNDER_IMAGEVIEW.
			updateAverageField(mAvgCostGroup, mAvgCostText, R.id.image_under_price, result.getAvgCost(), "元");
			updateAverageField(mStopTimeGroup, mStopTimeText, R.id.image_under_stay_time, result.getStopHr(), "小時");
			updateAverageField(mSuggestTimeGroup, mSuggestTimeText, R.id.image_under_suggest_time, result.getComingTime(), "");
			updateAverageField(mRecommendGroup, mRecommendText, NO_UNDER_IMAGEVIEW, result.getRecommend(), "");

		} else {

			if (mListView != null && mListView.getCount() > 0) {
				if (mTotalReviewInfoLayout != null) {
					mListView.removeHeaderView(mHeaderView);
				}

			}
		}
	}

	/**
	 * Hides a row and its divider when the value is empty or null; otherwise shows the value with
	 * its unit, so "350" with "元" gives "350元".
	 */
	void updateAverageField(View viewToHide, TextView textView, int divImageResId, String result,
			String unitName) {
		if (Utility.isStringEmptyOrNull(result)) {

			viewToHide.setVisibility(View.GONE);

			hideDivImageByResID(divImageResId);
		} else {
			viewToHide.setVisibility(View.VISIBLE);
			textView.setText(result + unitName);
		}
	}

	/**
	 * NO_UNDER_IMAGEVIEW skips the lookup, and an id that findViewById cannot resolve is also
	 * ignored.
	 */
	void hideDivImageByResID(int divImageResId) {
		ImageView divImage = null;
		if (divImageResId != NO_UNDER_IMAGEVIEW) {
			divImage = (ImageView) findViewById(divImageResId);
		}

		if (divImage != null) {
			divImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Dropping the adapter makes the next updateReviewList call build a new one from its argument.
	 */
	public void resetAdpter() {
		mReviewsAdapter = null;

		if (mReviewDatas != null) {
			mReviewDatas.clear();
		}
	}

	/**
	 * Builds the launching intent. The extra keys match those read back in getBundle, so a change
	 * on one side needs the same change on the other.
	 */
	public static Intent getIntent(Context ctx, String ubcode, ReviewAvgInfoResult reviewAvgInfo,
			int maxCount, ArrayList<ReviewInfoResult.ReviewsDatas> reviewInfoResult) {
		Intent intent = new Intent(ctx, UIInfoPOIReview.class);

		intent.putExtra(BUNDLE_INT_UBCODE, ubcode);
		intent.putExtra(BUNDLE_REVIEW_AVGER_INFO_RESULT, reviewAvgInfo);
		intent.putExtra(BUNDLE_REVIEW_MAX_COUNT, maxCount);
		intent.putExtra(BUNDLE_REVIEW_DATAS, reviewInfoResult);
		return intent;
	}

	/**
	 * Inflates the averages header, attaches it to the list and then looks up the row views by id;
	 * does nothing when there is no list view.
	 */
	public void addPoiInfoHeader() {

		if (mListView != null) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mHeaderView = inflater.inflate(R.layout.inflate_review_average, null, false);
			mListView.addHeaderView(mHeaderView);

			mAvgCostText = (TextView) findViewById(R.id.info_review_price);
			mStopTimeText = (TextView) findViewById(R.id.info_review_stay_time);
			mSuggestTimeText = (TextView) findViewById(R.id.info_review_suggest_time);
			mRecommendText = (TextView) findViewById(R.id.info_review_suggest);
			mTotalReviewInfoLayout = (LinearLayout) findViewById(R.id.total_review_info);

			mAvgCostGroup = (LinearLayout) findViewById(R.id.info_review_price_group);
			mStopTimeGroup = (LinearLayout) findViewById(R.id.info_review_stay_time_group);
			mSuggestTimeGroup = (LinearLayout) findViewById(R.id.info_review_suggest_time_group);
			mRecommendGroup = (LinearLayout) findViewById(R.id.info_review_suggest_gruop);
		}
	}

	/**
	 * Ignores a null list. The first list creates and sets the adapter; later lists are appended
	 * to the adapter's current data, and the adapter is then told to redraw.
	 */
	public void updateReviewList(final ArrayList<ReviewInfoResult.ReviewsDatas> _reviews) {

		if (mListView != null && _reviews != null) {
			if (mReviewsAdapter == null) {
				mReviewsAdapter = new ReviewListAdapter(UIInfoPOIReview.this, _reviews);
				mListView.setAdapter(mReviewsAdapter);
			} else {
				final ArrayList<ReviewInfoResult.ReviewsDatas> datas = mReviewsAdapter
						.getData();
				datas.addAll(_reviews);
				mReviewsAdapter.updateData(datas);
				mReviewsAdapter.notifyDataSetChanged();
			}
		}
	}
}
