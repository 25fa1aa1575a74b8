/*
 * Activity that shows one point of interest: its name, address, phone, category and icon from a
 * coupon record, a map database result or a trip entry, plus web content (rating, reviews, photos,
 * detail rows and a coupon) fetched in the background. onCreate refreshes the database result by
 * ubcode, resolves trip data, then starts checkPOIExtraWebData, whose task first shows cached JSON
 * from SettingsManager.PoiCache and then replaces it with fresh data when it differs.
 * setWebDataUIResult hands each part of POIRichResult to a show method and then derives the
 * analytics category from the same result. The show and update methods read the views that
 * findViews stores in mViewHolder, so findViews must have run before them. Adding a favorite goes
 * through a name-edit activity started with request code 101, and onActivityResult stores the
 * result.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.FunctionManager;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.db.AllHistoryDBAdapter;
import com.tortafen.db.helper.AllHistoryHelper;
import com.tortafen.model.CouponInfoPoi;
import com.tortafen.model.CouponListResult;
import com.tortafen.model.POIDetailResult;
import com.tortafen.model.POIInfoResult;
import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.POIPhotoResult.PhotoData;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.ReviewInfoResult.ReviewsDatas;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.model.webdata.PoiCpInfoResult;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.UpdateListInterface;
import com.tortafen.ui.trip.UITripEachDayDetailInfo;
import com.tortafen.utility.BaseGoogleAnalytics;
import com.tortafen.utility.CallingUtiliy;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.TripManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.WebImageLoader;
import com.tortafen.utility.adapter.ReviewListAdapter;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoPOIInfo extends BaseInfoActivity
	implements UpdateListInterface, SwitchActiveGroupInterface {

	protected static String				TAG 					= UIInfoPOIInfo.class.getSimpleName();
	
	/**
	 * Category used by the click events on this page; it stays null until setGACategoryName runs
	 * after web content has been shown.
	 */
	public String 						GA_EVENT_CATEGORY_NAME;
	
	/**
	 * The number of review at POI Detail page.
	 */
	static final int 					REVIEW_DISPLAY_MAX_COUNT = 10;
	
	/**
	 * The number of photo at poi info photo page.
	 */
	static final int 					POI_INFO_PHOTO_PAGE_ROW_COUNT = 10;
	
	/**
	 * Alpha out of 255 for the black mask drawn over the background image, so 75 gives a mask
	 * about 29% opaque.
	 */
	static final int 					BACKGROUND_ALPHA_VALUE = 75;

	/**
	 * Holds every view this page updates; its fields stay null until findViews assigns them.
	 */
	ViewHolder 							mViewHolder = new ViewHolder();
	/**
	 * Web content for this POI. A null value makes checkPOIExtraWebData start a fetch, and the
	 * click handlers and share text read it when they run, not when they were attached.
	 */
	POIRichResult 						mPoiRichResult;
	
	//For Trip POI.
	public String 						mPlanId;
	/**
	 * Day index into the trip's per-day POI lists; getBundle sets it to -1 when the bundle has no
	 * "trip_day" key.
	 */
	public int  						mDay;
	/**
	 * Index of the POI within the chosen day list; getBundle sets it to -1 when the bundle has no
	 * "trip_poi_order_in_day" key.
	 */
	public int 							mPosition;
	
	/**
	 * Created only in addToHistoryIfNecessary, so it stays null when the page was opened from a
	 * trip, favorite or history screen.
	 */
	AllHistoryHelper<AllHistoryDBAdapter> mHistoryHelper;
	

	@Override
	public int getLayoutId() { return R.layout.info_poi_info; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class runs first, so mDbMixResult, mCallingActivity and the bundle fields are
		// already set when the steps below read them.
		super.onCreate(savedInstanceState);
		// Runs before the other steps so that icon, favorite and history all see the refreshed
		// mDbResult and mDbMixResult.
		requeryNDBResultByUbcode();
		
		// Must precede the web fetch and the background, because it fills mPoiDetail and the WGS84
		// position used by later steps and by updateUI in onResume.
		getTripData();
		updateMainList();
		updateBackgroundImageWithMask();
		checkPOIExtraWebData();
		updateIcon();
		updateFavInfo();		
		// Placed after the requery so that history stores the refreshed database result rather
		// than the one that came in.
		addToHistoryIfNecessary();
		
		// Runs last, once every field the favorite type depends on has been filled.
		displayEditFavDialogIfNecessary();
	}
	
	/**
	 * Add to history if it is not coming from Trip/Fav/History page.
	 */
	private void addToHistoryIfNecessary() {
		// Each check compares the calling activity with one screen; history is written only when
		// none of the three matches.
		boolean notFromTrip = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UITripEachDayDetailInfo.class);
		boolean notFromFav = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class);
		boolean notFromHistory = !CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoHistory.class);
		
		if (notFromFav && notFromHistory && notFromTrip) {
			mHistoryHelper = new AllHistoryHelper<AllHistoryDBAdapter>(this, new AllHistoryDBAdapter(this));
			// The type argument 4 is passed to the history helper as it stands.
			mHistoryHelper.addToHistoryWithType(mDbResult, 4);
		}
	}
	
	/**
	 * Re-query DBResult by Ubcode.
	 */
	protected void requeryNDBResultByUbcode() {
		// Without a mixed result there is nothing to requery, and the fields are left as they are.
		if (mDbMixResult != null) {
            String ubcode = getUbCode();
            ArrayList<NDB_RESULT> arrayListResult = SearchEngine.getNdbResultByUbcode(ubcode);
            
            // The first match by ubcode replaces mDbResult, and a new mixed result is derived from
            // it. With an empty lookup both fields keep their old values.
            if (notNullNotEmpty(arrayListResult)) {
            	mDbResult = arrayListResult.get(0);
            	mDbMixResult = SearchEngine.getMixByNDBResult(mDbResult);
            }
		}
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_poi_info);
	}
	
	@Override
	public void getBundle(Bundle bundle) {
		super.getBundle(bundle);
		
		// Falls back to an empty string, which the isLengthNotZero checks elsewhere treat as no
		// favorite name.
		mFavoriteHelper.setAddedFavName(bundle.getString("FavItemName", ""));
		
		mCouponPoiInfo = (CouponInfoPoi) bundle.getParcelable("poiinfo_coupon_poi_info");
		// A coupon record takes over the WGS84 position and target name, so map and favorite
		// actions use the coupon's location.
		if (mCouponPoiInfo != null) {
			mWGS84Position = mCouponPoiInfo.toWGS84Position();
			mWgs84TargetName = mCouponPoiInfo.getName();
		}
		
		//For trip POI
		if (bundle != null) {
			mPlanId = bundle.getString("trip_plan_id");
			// -1 is the default for each trip index when the key is missing; getTripData reads
			// them only when a plan id exists.
			mDay = bundle.getInt("trip_day", -1);
			mPosition = bundle.getInt("trip_poi_order_in_day", -1);
		}
	}
	
	/**
	 * Takes the WGS84 position, target name and road address from the trip POI detail.
	 */
	public void transTripPoiInfoToWgs84() {
		// With no trip detail loaded, the WGS84 position, name and road address keep whatever
		// getBundle or the base class set.
		if (mPoiDetail != null) {
			mWGS84Position 	= mPoiDetail.getWgs84();
			mWgs84TargetName		= mPoiDetail.mPoiname;
			mRoadAddress 	= mPoiDetail.mAddress;
		}
	}
	
	/**
	 * Get trip data by mPlanId, mDay, and mPosition.
	 */
	public void getTripData() {
		// Runs only when a plan id came in the bundle. The trip's POIs come back grouped per day,
		// so mDay picks the day list and mPosition the entry in it; for example, mDay 1 and
		// mPosition 0 pick the first POI of the second list.
		if (mPlanId != null && mPlanId.length() > 0) {
			ArrayList<ArrayList<TripPoiDetail>> tirpData = TripManager.getAllOfDailyPois(this, mPlanId);
			mPoiDetail = tirpData.get(mDay).get(mPosition);
			// Copies the trip entry's position, name and address into the WGS84 fields that the
			// map and favorite code read.
			transTripPoiInfoToWgs84();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		stopAppendCallingActivity();
		// Both favorite buttons are rechecked on every resume, so their state follows the favorite
		// database as it stands when the page comes back.
		checkAddFavoriteButtonState(mBtnAddFav);
		checkAddFavoriteButtonState(mBtnDrawableAddFav);
	
		// updateUI writes the base name into the title view first; the favorite-name override
		// below must come after it, or the base name would replace it.
		updateUI();
		if (CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class)
				&& isLengthNotZero(mFavoriteHelper.getAddedFavName())) {
			mViewHolder.mTvPoiName.setText(mFavoriteHelper.getAddedFavName());
		}
	}

	protected void updateFavInfo() {
		// Compares the class object directly, whereas the other checks go through CallingUtiliy;
		// the favorite title and name are applied only when the caller is the favorite list.
		if ( (mCallingActivity != null) && mCallingActivity.equals(UIInfoFav.class) ) {
			setTitle(R.string.ui_name_info_myfav);
			
			String addedFavName = mFavoriteHelper.getAddedFavName();
			// An empty saved name leaves the base name and the button states as they are.
			if (notNull(addedFavName) && addedFavName.length() != 0) {
				mViewHolder.mTvPoiName.setText(addedFavName);
				checkAddFavoriteButtonState(mBtnAddFav);
				checkAddFavoriteButtonState(mBtnDrawableAddFav);
			}
		}
	}

	public void checkPOIExtraWebData() {
		// The fetch starts only once; when the content is already loaded, the UI is rebuilt from
		// it without a network call.
		if (mPoiRichResult == null) {
			/* Set default value of ubcode, page and rowCount */
			final UKExtraInfo ukExtraInfo = new UKExtraInfo("", getUbCode(), 1, POI_INFO_PHOTO_PAGE_ROW_COUNT);
			BaseValueAddedWebAsyncTask<UKExtraInfo, Object, POIRichResult> task = new BaseValueAddedWebAsyncTask<UKExtraInfo, Object, POIRichResult>(this) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					String ubcode = ukExtraInfo.getUbcode();
					// Cached JSON is parsed on the UI thread before the background work starts. A
					// hit shows the content at once and skips the loading state; a miss hides the
					// content sections through state 200.
					POIRichResult poiRichResult = getCacheData(UIInfoPOIInfo.this, ubcode);
					if (poiRichResult == null) {
						setActiveGroup(200);
					} else {
						mPoiRichResult = poiRichResult;
						setWebDataUIResult(poiRichResult);
					}
				}

				@Override
				protected POIRichResult doInBackground(UKExtraInfo... params) {
					UKExtraInfo extInfo = params[0];
					POIRichResult poiRichResult = null;
					boolean isNetworkWorking = Utility.isNetworkWorking(UIInfoPOIInfo.this);
					// Without a network the task returns null, and onPostExecute then keeps any
					// data already shown.
					if (isNetworkWorking) {
						poiRichResult = WebAgent.getPOIRichContnet(UIInfoPOIInfo.this, extInfo);
					}
					return poiRichResult;
				}

				@Override
				protected void onPostExecute(POIRichResult result) {
					super.onPostExecute(result);
					// A failed or offline fetch returns null; when content is already shown, the
					// return keeps it and leaves the cache untouched.
					if (result == null && mPoiRichResult != null) {
						return;
					}
					// Compares the content now shown with the new result. The field is replaced
					// either way, but the cache and the views are rewritten only when the two
					// differ, so a fresh result equal to the cache causes no second redraw.
					boolean needUpdate = POIRichResult.isNotSameData(mPoiRichResult, result);
					mPoiRichResult = result;
					if (needUpdate) {
						setCacheData(UIInfoPOIInfo.this, ukExtraInfo.getUbcode(), result);
						setWebDataUIResult(result); // update UI
					}
				}

				public void setCacheData(Context context, String ubcode, POIRichResult poiRichResult) {
					// A null result stores null raw data for this ubcode.
					String rawData = null;
					if (poiRichResult != null) {
						rawData = poiRichResult.getRawData();
					}
					SettingsManager.PoiCache.setPoiCacheData(context, ubcode, rawData);
				};

				public POIRichResult getCacheData(Context context, String ubcode) {
					POIRichResult poiRichResult = null;
					// Returns null when nothing is stored for the ubcode; otherwise the stored raw
					// JSON is parsed back into a result.
					String jsonData = SettingsManager.PoiCache.getPoiCacheData(context, ubcode);
					if (jsonData != null) {
						poiRichResult = new POIRichResult(jsonData);
					}
					return poiRichResult;
				};

			};

			// The extra info passed here reaches doInBackground as params[0].
			task.execute(ukExtraInfo);
		} else {
			// Reuses the loaded content, which also hides the loading group through
			// setWebDataUIResult.
			setWebDataUIResult(mPoiRichResult);
		}

	}
	 
	 /**
	 * This function sets up P.O.I. Info of the Web--> Poi Info, Poi Detail, Coupon, Photos and Reviews.
	 * @param poiRichResult
	 */
    void setWebDataUIResult(POIRichResult poiRichResult) {
    	// Hides the loading group on every call, even when the result is null, so a failed first
    	// fetch still clears the loading indicator.
    	setActiveGroup(201);
    	
		// The section methods run in this order, and the coupon section comes after the POI info
		// section, so its title handling has the last word on the shared coupon title view.
		if (notNull(poiRichResult)) {
            POIInfoResult poiInfo = poiRichResult.getPOIInfo();
			showPoiInfoIfExist(poiInfo);
			
            ReviewInfoResult reviewInfo = poiRichResult.getPOIReviews();
            showReviewIfExist(reviewInfo);
            
            POIPhotoResult poiPhoto = poiRichResult.getPOIPhoto();
            showPhotoIfExist(poiPhoto);

            POIDetailResult poiDetailResult = poiRichResult.getPOIDetail();
            
            // True when at least one photo or one review is counted; for example 0 photos and 3
            // reviews gives true. It decides which divider line showDetailResultIfExist shows.
            boolean hasPhotoOrComment = (notNull(poiPhoto) && poiPhoto.getMax() > 0) || 
            			(notNull(reviewInfo) && reviewInfo.getReviewMaxCount() > 0);
            showDetailResultIfExist(poiDetailResult, hasPhotoOrComment);

            PoiCpInfoResult poiCouponResult = poiRichResult.getPoiCpInfo();
            showCouponInfoIfExist(poiCouponResult);
            
            // Set the GA category by the loaded content
            setGACategoryName();
		}
	}

	/**
	 * For GA event category name definition
	 */
	void setGACategoryName() {
    	// Starts as the empty-page label; each branch below replaces it, so the default only
    	// matters if the lookups fail.
    	String label = getString(R.string.ga_label_poi_page_empty);
		// The three existence checks also test isSuccess and a non-empty list or positive coupon
		// id, so these flags can differ from what the show methods displayed.
		PoiCpInfoResult poiCouponResult = mPoiRichResult.getPoiCpInfo();
    	boolean isCouponExist = false;
    	if(poiCouponResult != null) {
    		isCouponExist = checkCouponExist(poiCouponResult);
    	}
    			
    	boolean isPhotoExist = false;
    	POIPhotoResult poiPhotoResult = mPoiRichResult.getPOIPhoto();
    	if(poiPhotoResult != null) {
    		isPhotoExist = checkPhotoExist(poiPhotoResult);
    	}
    	
    	boolean isReviewExist = false;
    	ReviewInfoResult poiReviewResult = mPoiRichResult.getPOIReviews();
    	if(poiReviewResult != null) {
    		isReviewExist = checkReviewExist(poiReviewResult);
    	}
    	
    	// Each of the eight combinations of coupon, photo and review maps to its own category and
    	// label; for example a coupon with photos and no reviews gives the coupon_photo pair, and
    	// none of the three gives the empty pair.
    	if(isCouponExist && isPhotoExist && isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_coupon_photo_comment);
    		label = getString(R.string.ga_label_poi_page_coupon_photo_comment);
    	}
    	else if(isCouponExist && isPhotoExist && !isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_coupon_photo);
    		label = getString(R.string.ga_label_poi_page_coupon_photo);
    	}
    	else if(isCouponExist && !isPhotoExist && isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_coupon_comment);
    		label = getString(R.string.ga_label_poi_page_coupon_comment);
    	}
    	else if(!isCouponExist && isPhotoExist && isReviewExist) {
    		GA_EVENT_CATEGORY_NAME  = getString(R.string.ga_category_poi_page_photo_comment);
    		label = getString(R.string.ga_label_poi_page_photo_comment);
    	}
    	else if(isCouponExist && !isPhotoExist && !isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_coupon);
    		label = getString(R.string.ga_label_poi_page_coupon);
    	}
    	else if(!isCouponExist && isPhotoExist && !isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_photo);
    		label = getString(R.string.ga_label_poi_page_photo);
    	}
    	else if(!isCouponExist && !isPhotoExist && isReviewExist) {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_comment);
    		label = getString(R.string.ga_label_poi_page_comment);
    	}
    	else {
    		GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_poi_page_empty);
    		label = getString(R.string.ga_label_poi_page_empty);
    	}
    	
		//1. Use as basic event-category name for coupon page, poi coupon page ... etc.
    	GA_EVENT_CATEGORY = GA_EVENT_CATEGORY_NAME;
    	
    	//2.  sending its page via "EasyTracker"
		BaseGoogleAnalytics.startEasyTrackerThenSendPageView(UIInfoPOIInfo.this, 
				getString(R.string.ga_event_poi_info_page));
		
		//3. sending its status of this page by Event Tracker.
		String GA_EVENT_STATUS = getString(R.string.ga30_category_poi_page_status);
		// The action is a string resource id, passed to gaClickEvent together with the status
		// category and the label chosen above.
		int GA_EVENT_ACTION = R.string.ga_action_poi_list_page_enter_poi_info;
		gaClickEvent(GA_EVENT_STATUS, GA_EVENT_ACTION, label);
	}
	
	void showPoiInfoIfExist(POIInfoResult poiInfo) {
		// A null info part leaves rating, count and coupon title as they are.
		if (notNull(poiInfo)) {
			//Update "Report error" by refreshing the option menu.
			setGoToCommentAndErrorReport(poiInfo.getPoiId());
			
			// update poi rating
			mViewHolder.mRatingBar.setRating(poiInfo.getRating());
			// The count is formatted by getReviewsCount, so 12 ratings show as "12人評分".
			mViewHolder.mRateCount.setText(getReviewsCount(poiInfo));
			
			// This text goes into the coupon title view and can be overwritten or hidden again by
			// showCouponInfoIfExist, which runs later.
			if (poiInfo.getCpContent() != null && poiInfo.getCpContent().length() > 0) {
				mViewHolder.mTextCouponTitle.setVisibility(View.VISIBLE);
				mViewHolder.mTextCouponTitle.setText(poiInfo.getCpContent());
			}
		}
	}
	
	/**
	 * Set go to  "write comment" and "Report Error" in option menu.
	 * 
	 * @param poiId POI id
	 */
	void setGoToCommentAndErrorReport(String poiId) {
		// The options menu is rebuilt only for a non-empty POI id, so the menu picks up the id
		// through getPoiId.
		if (isLengthNotZero(poiId)) {
			invalidateOptionsMenu();
		}
	}

	private Spannable getSpannableText(String message) {
		float fontSize = getResources().getDimension(R.dimen.font_text_size_l);
		// Size and gray color apply from the first space to the end; for "評論 5則" the space is at
		// index 2, so " 5則" is styled and "評論" keeps the button's own style.
		int startLen = message.indexOf(" ");
		int endLen = message.length();
		Spannable spanText = new SpannableString(message);
		// The size span is inclusive at both ends and the color span exclusive at the start, which
		// only matters for text later inserted at the span edges.
		spanText.setSpan(new AbsoluteSizeSpan((int) fontSize),
				startLen, endLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanText.setSpan(new 
				ForegroundColorSpan(getResources().getColor(R.color.gray)),
				startLen, endLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		return spanText;
	}

	/**
	 * Show if exist a review
	 */
	void showReviewIfExist(ReviewInfoResult reviewInfo) {
		Button btnReview = (Button) (findViewById(R.id.btn_review));

		// when Review has data
		boolean hasReview = notNull(reviewInfo) && notNullNotEmpty(reviewInfo.getReviewsList());
		if (hasReview) {
			btnReview.setVisibility(View.VISIBLE);

			// For example a total of 23 gives "評論 23則".
			String titleText = "評論 " + reviewInfo.getReviewMaxCount() + "則";
			btnReview.setText(getSpannableText(titleText));
			btnReview.setOnClickListener(onReviewClick);
			updateReviewsList(reviewInfo);
		}
	}
    	 
	/**
	 * Show if exist a photo
	 */
	void showPhotoIfExist(POIPhotoResult poiPhoto) {
		Button btnPicture = (Button) (findViewById(R.id.btn_pic));
		ImageView pictureDivLine = ((ImageView) findViewById(R.id.picture_div_line));
		// 如果照片有数据
		boolean hasPhoto = notNull(poiPhoto) && poiPhoto.getMax() != 0;
		if (hasPhoto) {
			btnPicture.setVisibility(View.VISIBLE);
			mViewHolder.mPictureScrollView.setVisibility(View.VISIBLE);
			pictureDivLine.setVisibility(View.VISIBLE);

			String titleText = "照片 " + poiPhoto.getMax() + "張";
			btnPicture.setText(getSpannableText(titleText));	
			// Thumbnails are filled before the click listener is attached; the listener reads the
			// photo list again when it is clicked.
			updatePhotosList(poiPhoto);
			
			btnPicture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga35_action_poi_page_click_all_pic);
						
						// Reads the current content at click time; if any part is null, the
						// NullPointerException is caught and printed and no activity starts.
						POIPhotoResult poiPhotoResult = mPoiRichResult.getPOIPhoto();
						ArrayList<PhotoData> mPhotoDataList = poiPhotoResult.getPhotoDataList();
						
						if (mPhotoDataList != null) {
							int maxCount = poiPhotoResult.getMax();
							String ubcode = getUbCode();
							Intent intent = UiInfoPoiPhotoList.getIntent(UIInfoPOIInfo.this, mPhotoDataList, ubcode, maxCount);
							startActivity(intent);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Show detail result if exist at poi detail.
	 * 
	 * @param poiDetailResult The poi detail result.
	 * @param existRichContent The indication that exist photo result or review result. 
	 */
	void showDetailResultIfExist(POIDetailResult poiDetailResult, boolean existRichContent) {
		// Becomes true once any detail row is filled; combined with existRichContent it chooses
		// the divider at the end.
		boolean hasAnyDetailInfo = false;
		if (poiDetailResult != null) {
			// Two separate checks: the first enables the general rows, the second the parking and
			// gas rows.
			boolean bIsNotEmpty = poiDetailResult.isNotEmpty(this);
			boolean bIsNotEmpty3D = poiDetailResult.isNotEmpty3D(this);
			if (bIsNotEmpty || bIsNotEmpty3D) {
				mViewHolder.mPOIDetail.setVisibility(View.VISIBLE);
				mViewHolder.moreDivLine.setVisibility(View.VISIBLE);
			}
			
			// Every general row is hidden first, so a second call, after cached data and then
			// fresh data, leaves no rows from the earlier content.
			mViewHolder.mPOIDetailTableRowTime.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowRestTime.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowCredit.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowUrl.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowIntro.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowTrafficGuide.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowOther.setVisibility(View.GONE);
			
			if (bIsNotEmpty) {
				if (Utility.checkStringNotEmpty(poiDetailResult.getTime())) {
					mViewHolder.mPOIDetailTime.setText(poiDetailResult.getTime());
					mViewHolder.mPOIDetailTableRowTime.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				if (Utility.checkStringNotEmpty(poiDetailResult.getRestTime())) {
					mViewHolder.mPOIDetailRestTime.setText(poiDetailResult.getRestTime());
					mViewHolder.mPOIDetailTableRowRestTime.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				if (Utility.checkStringNotEmpty(poiDetailResult.getCredit_card_info())) {
					mViewHolder.mPOIDetailCreditCard.setText(poiDetailResult.getCredit_card_info());
					mViewHolder.mPOIDetailTableRowCredit.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				if (Utility.checkStringNotEmpty(poiDetailResult.getUrl())) {
					mViewHolder.mPOIDetailUrl.setText(poiDetailResult.getUrl());
					mViewHolder.mPOIDetailTableRowUrl.setVisibility(View.VISIBLE);
					// Web links become clickable on every device version except the two checked
					// here; on those the URL is plain text.
					if ( !(DeviceHelper.IsJoinLinkVersion(this) ||
					        	DeviceHelper.IsFLYAUDIOVersion(this)) ) {
						mViewHolder.mPOIDetailUrl.setAutoLinkMask(Linkify.WEB_URLS);
						mViewHolder.mPOIDetailUrl.setMovementMethod(LinkMovementMethod.getInstance());
					}
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getIntro())) {
					mViewHolder.mPOIDetailIntro.setText(poiDetailResult.getIntro());
					mViewHolder.mPOIDetailTableRowIntro.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				// getTotalTrafficGuide is called twice, once for the emptiness check and once for
				// the text.
				if (Utility.checkStringNotEmpty(poiDetailResult.getTotalTrafficGuide(this))) {
					mViewHolder.mPOIDetailTrafficGuide.setText(poiDetailResult.getTotalTrafficGuide(this));
					mViewHolder.mPOIDetailTableRowTrafficGuide.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getEquimentInfo())) {
					mViewHolder.mPOIDetailOther.setText(poiDetailResult.getEquimentInfo());
					mViewHolder.mPOIDetailTableRowOther.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
			}
			
			// The parking and gas rows are also hidden first, so they stay hidden on editions
			// other than A5i3D even when the data has them.
			mViewHolder.mPOIDetailTableRowParkingFee.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowParkingNote.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowGasType.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowGasService.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowGasSelf.setVisibility(View.GONE);
			mViewHolder.mPOIDetailTableRowGasBusiness.setVisibility(View.GONE);
			
			// These rows need both 3D detail data and the A5i3D edition.
			if(bIsNotEmpty3D && DeviceHelper.Edition.isA5i3D(this)) {
				if (Utility.checkStringNotEmpty(poiDetailResult.getParkingFee())) {
					mViewHolder.mPOIDetailParkingFee.setText(poiDetailResult.getParkingFee());
					mViewHolder.mPOIDetailTableRowParkingFee.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				if (Utility.checkStringNotEmpty(poiDetailResult.getParkingNote())) {
					mViewHolder.mPOIDetailParkingNote.setText(poiDetailResult.getParkingNote());
					mViewHolder.mPOIDetailTableRowParkingNote.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getGasType())) {
					mViewHolder.mPOIDetailGasType.setText(poiDetailResult.getGasType());
					mViewHolder.mPOIDetailTableRowGasType.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getGasService())) {
					mViewHolder.mPOIDetailGasService.setText(poiDetailResult.getGasService());
					mViewHolder.mPOIDetailTableRowGasService.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getGasSlef())) {
					mViewHolder.mPOIDetailGasSelf.setText(poiDetailResult.getGasSlef());
					mViewHolder.mPOIDetailTableRowGasSelf.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
				
				if (Utility.checkStringNotEmpty(poiDetailResult.getGasBusiness())) {
					mViewHolder.mPOIDetailGasBusiness.setText(poiDetailResult.getGasBusiness());
					mViewHolder.mPOIDetailTableRowGasBusiness.setVisibility(View.VISIBLE);
					hasAnyDetailInfo = true;
				}
			}
		}

		// With photos or reviews and no detail row, only the end divider is shown. Otherwise
		// moreDivLine is shown, including when poiDetailResult is null.
		if (existRichContent && !hasAnyDetailInfo) {
			mViewHolder.moreEndDivLine.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.moreDivLine.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Attached only when reviews exist, and reads mPoiRichResult at click time, so the review page
     * gets the latest loaded list, count and average.
     */
    OnClickListener onReviewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga36_action_poi_page_click_all_comments);
			
			ReviewInfoResult poiReviews = mPoiRichResult.getPOIReviews();
			Intent intent = UIInfoPOIReview.getIntent(UIInfoPOIInfo.this, getUbCode(),
					mPoiRichResult.getPOIAvgReviews(), poiReviews.getReviewMaxCount(), poiReviews.getReviewsList());
			startActivity(intent);
		}
	};
	
	boolean checkCouponExist(PoiCpInfoResult poiCouponResult) {
		// A coupon counts only when the result reports success and carries a coupon id above zero.
		return (poiCouponResult != null && poiCouponResult.isSuccess() && poiCouponResult.mCpid > 0);
	}

	boolean checkPhotoExist(POIPhotoResult poiPhotoResult) {
		// Only a successful result with at least one photo counts; a null photo list is not
		// checked here.
		return poiPhotoResult != null && poiPhotoResult.isSuccess() && poiPhotoResult.getPhotoDataList().size() > 0;
	}
	
	boolean checkReviewExist(ReviewInfoResult poiReviewResult) {
		// Only a successful result with at least one review counts; a null review list is not
		// checked here.
		return poiReviewResult != null && poiReviewResult.isSuccess() && poiReviewResult.getReviewsList().size() > 0;
	}

	/**
	 * Show coupon info of POI if available.
	 */
    void showCouponInfoIfExist(PoiCpInfoResult poiCouponResult) {
    	if (checkCouponExist(poiCouponResult)) {
    		// The default picture is set first and stays in place if the URL is empty or the web
    		// load fails.
    		mViewHolder.mImageCouponImage.setImageResource(R.drawable.coupon_pic_default);
    		if(isLengthNotZero(poiCouponResult.getPicUrl())) {
    			String imgeURL = poiCouponResult.getPicUrl();
       		 	WebImageLoader webImageLoaderTask = new WebImageLoader(this, mViewHolder.mImageCouponImage, imgeURL);
       		 	webImageLoaderTask.setFitToScreenWhileDisplay();
       		 	// The loader receives the URL in its constructor, so execute gets an empty
       		 	// argument array.
       		 	webImageLoaderTask.execute(new String[]{});
            }
	        // Each coupon text view is shown with its text or hidden when the text is empty, so
	        // nothing from a previous coupon stays visible.
	        if(isLengthNotZero(poiCouponResult.getTitle())) {
	        	mViewHolder.mTextCouponTitle.setText(poiCouponResult.getTitle());
	        	mViewHolder.mTextCouponTitle.setVisibility(View.VISIBLE);
	        } else {
	        	mViewHolder.mTextCouponTitle.setVisibility(View.GONE);
	        }
	        if(isLengthNotZero(poiCouponResult.getMarketingTitle())) {
	        	mViewHolder.mTextCouponMarketingTitle.setText(poiCouponResult.getMarketingTitle());
	        	mViewHolder.mTextCouponMarketingTitle.setVisibility(View.VISIBLE);
	        } else {
	        	mViewHolder.mTextCouponMarketingTitle.setVisibility(View.GONE);
	        }
	        if(isLengthNotZero(poiCouponResult.getPriceMsg())) {
	        	mViewHolder.mTextCouponMoney.setText( poiCouponResult.getPriceMsg() );
	        	mViewHolder.mTextCouponMoney.setVisibility(View.VISIBLE);
	        } else {
	        	mViewHolder.mTextCouponMoney.setVisibility(View.GONE);
	        }
	        
	        if(isLengthNotZero(poiCouponResult.getName())) {
	        	mViewHolder.mTextCouponName.setText( poiCouponResult.getName() );
	        	mViewHolder.mTextCouponName.setVisibility(View.VISIBLE);
	        	// The separator line follows the name's visibility.
	        	mViewHolder.mViewCouponLine.setVisibility(View.VISIBLE);
	        } else {
	        	mViewHolder.mTextCouponName.setVisibility(View.GONE);
	        	mViewHolder.mViewCouponLine.setVisibility(View.GONE);
	        }
			int couponType = poiCouponResult.mCptype;
			
			// Types 1 and 2 use the shop tag and types 4 and 5 the other tag, while type 3 and
			// every other value hide it. Type 1 shows received and remaining counts; every other
			// type shows the limit-days text.
			if ( couponType == 2 ){
				mViewHolder.mImageCouponTag.setImageResource(R.drawable.coupon_shop);
				mViewHolder.mImageCouponTag.setVisibility(View.VISIBLE);
				mViewHolder.mTextCouponTime.setText( poiCouponResult.getLimitDaysText(this) );
			} else if ( couponType == 1 ){
				mViewHolder.mImageCouponTag.setImageResource(R.drawable.coupon_shop);
				mViewHolder.mImageCouponTag.setVisibility(View.VISIBLE);
				mViewHolder.mTextCouponTime.setText( poiCouponResult.getReceivenumAndLeftnumText(this) );
			} else if ( (couponType == 4) || (couponType == 5) ) {
				mViewHolder.mImageCouponTag.setImageResource(R.drawable.coupon_lk);
				mViewHolder.mImageCouponTag.setVisibility(View.VISIBLE);
				mViewHolder.mTextCouponTime.setText( poiCouponResult.getLimitDaysText(this) );
			} else if (couponType == 3) {
				mViewHolder.mImageCouponTag.setVisibility(View.GONE);
				mViewHolder.mTextCouponTime.setText( poiCouponResult.getLimitDaysText(this) );
			}
			else {
				mViewHolder.mImageCouponTag.setVisibility(View.GONE);
				mViewHolder.mTextCouponTime.setText( poiCouponResult.getLimitDaysText(this) );
			}	
			
			// The group becomes visible only after all its parts are set; without a valid coupon
			// the whole group is hidden.
			mViewHolder.mTextCouponGroup.setVisibility(View.VISIBLE);
    	} else {
    		mViewHolder.mTextCouponGroup.setVisibility(View.GONE);
    	}
    }
	 
	String getReviewsCount(POIInfoResult poiInfoResult) {
	    // For example 12 reviews give "12人評分".
	    return  poiInfoResult.getReviewsCount() + "人評分";  
	}

	/**
	 * Find views from info_poi_info.xml
	 */
	@Override
	public void findViews() {
		// The base class looks up its own views first; every mViewHolder field below must be
		// assigned before any update method runs.
		super.findViews();
		
		mViewHolder.mTvPoiName		= (TextView)findViewById(R.id.poi_name);
		mViewHolder.mTvCateogryName	= (TextView)findViewById(R.id.poi_category);
		mViewHolder.mIconView		= (ImageView)findViewById(R.id.poi_icon);
		mViewHolder.mRatingBar		= (RatingBar)findViewById(R.id.poi_ratingbar);
		mViewHolder.mRateCount		= (TextView)findViewById(R.id.poi_rate_count);
		mViewHolder.mBtnPhoneNumber	= (Button)findViewById(R.id.poi_phone_number);
		mViewHolder.mBtnViewMapAddress	= (Button)findViewById(R.id.poi_address);
		
		//POI detail info
		mViewHolder.mPOIDetail 			= (TableLayout)findViewById(R.id.poi_detail);
		mViewHolder.mPOIDetailTime 		= (TextView)findViewById(R.id.detail_time);
		mViewHolder.mPOIDetailRestTime 	= (TextView)findViewById(R.id.detail_rest_time);
		mViewHolder.mPOIDetailCreditCard = (TextView)findViewById(R.id.detail_credit_card_info);
		mViewHolder.mPOIDetailUrl 		= (TextView)findViewById(R.id.detail_url); 
		mViewHolder.mPOIDetailIntro 	= (TextView)findViewById(R.id.detail_intro);
		mViewHolder.mPOIDetailTrafficGuide = (TextView)findViewById(R.id.detail_traffic_guide);
		mViewHolder.mPOIDetailOther 	= (TextView)findViewById(R.id.detail_other);
		mViewHolder.mPOIDetailGasType	= (TextView)findViewById(R.id.detail_gas_type);
		mViewHolder.mPOIDetailGasService= (TextView)findViewById(R.id.detail_gas_service);
		mViewHolder.mPOIDetailGasSelf	= (TextView)findViewById(R.id.detail_gas_self);
		mViewHolder.mPOIDetailGasBusiness= (TextView)findViewById(R.id.detail_gas_business);
		mViewHolder.mPOIDetailParkingFee= (TextView)findViewById(R.id.detail_parking_fee);
		mViewHolder.mPOIDetailParkingNote= (TextView)findViewById(R.id.detail_parking_note);
		
		mViewHolder.mPOIDetailTableRowTime 		 = (TableRow)findViewById(R.id.detail_tablerow_time);
		mViewHolder.mPOIDetailTableRowRestTime 	 = (TableRow)findViewById(R.id.detail_tablerow_rest_time);
		mViewHolder.mPOIDetailTableRowCredit 	 = (TableRow)findViewById(R.id.detail_tablerow_credit);
		mViewHolder.mPOIDetailTableRowUrl		 = (TableRow)findViewById(R.id.detail_tablerow_url);
		mViewHolder.mPOIDetailTableRowIntro		 = (TableRow)findViewById(R.id.detail_tablerow_intro);
		mViewHolder.mPOIDetailTableRowTrafficGuide = (TableRow)findViewById(R.id.detail_tablerow_traffic_guide);
		mViewHolder.mPOIDetailTableRowOther		 = (TableRow)findViewById(R.id.detail_tablerow_other);
		mViewHolder.mPOIDetailTableRowGasType	= (TableRow)findViewById(R.id.detail_tablerow_gas_type);
		mViewHolder.mPOIDetailTableRowGasService= (TableRow)findViewById(R.id.detail_tablerow_gas_service);
		mViewHolder.mPOIDetailTableRowGasSelf	= (TableRow)findViewById(R.id.detail_tablerow_gas_self);
		mViewHolder.mPOIDetailTableRowGasBusiness=(TableRow)findViewById(R.id.detail_tablerow_gas_business);
		mViewHolder.mPOIDetailTableRowParkingFee= (TableRow)findViewById(R.id.detail_tablerow_parking_fee);
		mViewHolder.mPOIDetailTableRowParkingNote= (TableRow)findViewById(R.id.detail_tablerow_parking_note);

		mViewHolder.moreDivLine 		 = ((ImageView) findViewById(R.id.more_div_line));
		mViewHolder.moreEndDivLine 		 = ((ImageView) findViewById(R.id.div_line_more_end));
		mViewHolder.mTextCouponGroup 	 = (LinearLayout)findViewById(R.id.poi_info_coupon_group);
		mViewHolder.mImageCouponImage 	 = (ImageView)findViewById(R.id.poi_coupon_image);
		mViewHolder.mImageCouponTag 	 = (ImageView)findViewById(R.id.poi_coupon_tag);
		
		mViewHolder.mTextCouponName		 = (TextView)findViewById(R.id.poi_coupon_name);
		mViewHolder.mViewCouponLine		 = findViewById(R.id.poi_coupon_line);
		mViewHolder.mTextCouponTitle 	 = (TextView)findViewById(R.id.poi_coupon_title);
		mViewHolder.mTextCouponMarketingTitle = (TextView)findViewById(R.id.poi_coupon_marketing_title);
		mViewHolder.mTextCouponMoney 	= (TextView)findViewById(R.id.poi_coupon_money);
		mViewHolder.mTextCouponTime 	= (TextView)findViewById(R.id.poi_coupon_time);
		
		mViewHolder.mPOIInfoGroup	     = (RelativeLayout)findViewById(R.id.poi_info_group);
		mViewHolder.mPictureScrollView   = (HorizontalScrollView)findViewById(R.id.more_picture_group);
		mViewHolder.mLoadingGroup		 = (LinearLayout)findViewById(R.id.progress_with_text);
		
		
		//POI opening time
		mViewHolder.mPoiOpenTimeLayout = (LinearLayout) findViewById(R.id.poi_open_time_layout);
		mViewHolder.mTextPoiOpenTime = (TextView) findViewById(R.id.poi_open_time_info);
		mViewHolder.mImagePoiOpenStatus = (ImageView) findViewById(R.id.poi_open_time_status);
	}
	
	public void updateUI() {
		// Empty strings are the fallback, so with no source at all the views are cleared and the
		// phone button is hidden.
		String name = "";
		String address = "";
		String telephone = "";
		String kindName = "";

		// use coupon data first
    	if (notNull(mCouponPoiInfo)) {
			name = mCouponPoiInfo.getName();
			address = mCouponPoiInfo.getAddress();
			telephone = mCouponPoiInfo.getTel();
			kindName = mCouponPoiInfo.getCateName();

        // use db data second
		} else if (notNull(mDbMixResult)) {
			name = mDbMixResult.name;
			address = mDbMixResult.address;
			telephone = mDbMixResult.telephone;
			kindName = mDbMixResult.kindName;

		// use trip data last
		} else if (notNull(mPoiDetail)) {
			name = mPoiDetail.mPoiname;
			address = mPoiDetail.mAddress;
			telephone = mPoiDetail.mTel;
		}
		
		// Any exception while setting the views is printed and the remaining views in this block
		// are skipped.
		try {
			mViewHolder.mTvPoiName.setText(name);
			mViewHolder.mBtnViewMapAddress.setText(address);
			mViewHolder.mBtnPhoneNumber.setText(telephone);
			mViewHolder.mTvCateogryName.setText(kindName);
			
			// The phone button is shown only when a number exists.
			isHideTelphoneView(telephone);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateOpeningStatus() {
		// opentype 0 shows the system help icon, 1 and 2 show their own opening images, and any
		// other value leaves the image unchanged.
		switch (mCouponPoiInfo.opentype) {
		case 0:
			mViewHolder.mImagePoiOpenStatus.setImageResource(android.R.drawable.ic_menu_help);
			break;
		case 1:
			mViewHolder.mImagePoiOpenStatus.setImageResource(R.drawable.poi_opening_01);
			break;
		case 2:
			mViewHolder.mImagePoiOpenStatus.setImageResource(R.drawable.poi_opening_02);
			break;
		}
	}
		
	@Override
	public void updateIcon() {
		// A bitmap already held is reused first. Otherwise the icon comes from the database brand
		// and kind codes, then the coupon's codes; a trip POI only gets a fixed background with
		// the image cleared.
		if (notNull(mIconBitmap)) {
			mViewHolder.mIconView.setImageBitmap(mIconBitmap);
		} else if (notNull(mDbMixResult)) {
			int brandId = mDbMixResult.dbResult.brd_code;
			int kindId	= mDbMixResult.mKindInfo.kind_code;
			updateIconByBrandIdOrKindId(brandId, kindId);
		} else if (notNull(mCouponPoiInfo)) {
    	
			int brandId = mCouponPoiInfo.getBrandId();
			int kindId = mCouponPoiInfo.getKindId();
			updateIconByBrandIdOrKindId(brandId, kindId);
		} else {
    	
			if (notNull(mPoiDetail)) {
				mViewHolder.mIconView.setBackgroundResource(R.drawable.icon_search_axis);
			}
			mViewHolder.mIconView.setImageBitmap(null);
		}
	}
	
	/**
	 * Update icon by brandId or kindId.
	 * 
	 * @param brandId
	 * @param kindId
	 */
	void updateIconByBrandIdOrKindId(int brandId, int kindId) {
		try {
			// Both lookups go through getIconByKindCode: the brand code is tried first and the
			// kind code only when it finds nothing.
			mIconBitmap = IconSearch.getIconByKindCode(brandId);
			if (mIconBitmap == null) {
				mIconBitmap = IconSearch.getIconByKindCode(kindId);
			}
			// The result stays in mIconBitmap, which onActivityResult later passes to
			// addFavoriteToDB, so a favorite keeps the icon that was shown.
			mViewHolder.mIconView.setImageBitmap(mIconBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
	}
	
	/**
	 * Display the photo browser.(full screen)
	 * 
	 * @param index Index of selected photo through more photo page.
	 */
	public void showPhotoViewer(final int index) {
		// The index is the thumbnail's position in updatePhotosList, so tapping the third
		// thumbnail opens the viewer at index 2.
		POIPhotoResult poiPhotoResult = mPoiRichResult.getPOIPhoto();
		ArrayList<PhotoData> mPhotoDataList = poiPhotoResult.getPhotoDataList();
		
		// Without a photo list no viewer is started.
		if (notNull(mPhotoDataList)) {
			int maxCount = poiPhotoResult.getMax();
			String ubcode = getUbCode();
			Intent intent = UIPOIPhotoViewer.getIntent(UIInfoPOIInfo.this, mPhotoDataList, ubcode, maxCount, index);
			startActivity(intent);
		}
	}
	
	/**
	 * To hide telephone view if not to exist.
	 * 
	 * @param telphone the telephone info.
	 */
	void isHideTelphoneView(String telphone) {
		if (isLengthNotZero(telphone)) {
			mViewHolder.mBtnPhoneNumber.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.mBtnPhoneNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Start update background image task with gray-level mask.
	 */
	protected void updateBackgroundImageWithMask() {
		if (FunctionManager.IS_USING_BACKGROUND_IMAGE_AT_POIINFO) {
			// Width and height are known only after layout, so the bitmap is built in a global
			// layout callback. The listener stays registered, so each layout pass builds a new
			// background.
			ViewTreeObserver observer = mViewHolder.mPOIInfoGroup.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
						Bitmap backgroundBmp = getBackgroundBitmapByColorMask();
						// A failed build returns null and the group keeps its current background.
						if (backgroundBmp != null) {
							mViewHolder.mPOIInfoGroup.setBackgroundDrawable(new BitmapDrawable(backgroundBmp));
						}
				}		
			});
		}
	}

	/**
	 * 取得毛玻璃黑底無邊框背景圖
	 * @return
	 */
	private Bitmap getBackgroundBitmapByColorMask() {
		// 畫gray level background
		Bitmap resultImage = null;
		try {
			// These sizes set the crop, so the image matches the group's on-screen size.
			int w = mViewHolder.mPOIInfoGroup.getWidth();
			int h = mViewHolder.mPOIInfoGroup.getHeight();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			// Decoding unscaled keeps the image in source pixels, so the crop at 0,0 with width w
			// and height h takes the top-left part of the source.
			opts.inScaled = false;
			
			Paint paint = new Paint();
			int colorMask = Color.argb(BACKGROUND_ALPHA_VALUE, 0, 0, 0);
			paint.setColor(colorMask);// 黑色半透明
			Bitmap bitmapImage = BitmapFactory.decodeResource(
					getResources(), R.drawable.startup_bg, opts);
			// Throws IllegalArgumentException when w or h is zero or larger than the source image;
			// the catch below turns that into a null return.
			resultImage = Bitmap.createBitmap(bitmapImage, 0, 0, w, h);
			Canvas canvas = new Canvas(resultImage);
			// Fills the whole crop with the semi-transparent black paint, darkening the image
			// evenly.
			canvas.drawRect(new Rect(0, 0, w, h), paint);
			// The decoded source is recycled once the crop has been made from it.
			bitmapImage.recycle();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return resultImage;
	}
	
	@Override
	public void updateMainList() {

	}

	/**
	 * Shows up to REVIEW_DISPLAY_MAX_COUNT reviews.
	 */
	public void updateReviewsList(ReviewInfoResult reviewInfo) {
		// A null list changes nothing; an empty list also leaves any earlier review views in
		// place.
		ArrayList<ReviewsDatas> mArrayList = reviewInfo.getReviewsList();
		if(mArrayList != null) {
			LinearLayout reviewListGroup = (LinearLayout)findViewById(R.id.review_group);
			if (mArrayList.size() > 0) {
				// Old review views are removed before the new ones are added, so a redraw after
				// fresh data does not add duplicates.
				reviewListGroup.removeAllViews();				
	
				// Stops at REVIEW_DISPLAY_MAX_COUNT; for example 14 reviews give 10 rows, and 3
				// reviews give 3.
				for (int i = 0; i < REVIEW_DISPLAY_MAX_COUNT && i < mArrayList.size(); i++) {
					ReviewsDatas reviewData = mArrayList.get(i);
					RelativeLayout reviewListChildLayout = ReviewListAdapter
							.setReviewLayout(this, i, reviewData, null);
					reviewListGroup.addView(reviewListChildLayout);
				}
			}
		}
	}

    /**
     * To show photos.
     * The display of images only.
     */
    public void updatePhotosList(POIPhotoResult poiPhoto) {
        // The thumbnail slots are the fixed children of the scroll view's first LinearLayout;
        // photos beyond the slot count are skipped, so 12 photos and 8 slots fill the first 8.
        ArrayList<PhotoData> mPhotoData = poiPhoto.getPhotoDataList();
		
        int count = 0;
        int childCount = ((LinearLayout)(mViewHolder.mPictureScrollView .getChildAt(0))).getChildCount();
		for (final PhotoData photoData : mPhotoData) {
			// The small image URL is rewritten by replacePhotoUrl before loading.
			String smallUrl = Utility.replacePhotoUrl(photoData.getImgUrlSmall());
			if(count < childCount) {
	    		// A final copy of the index, so each click listener keeps the position of its own
	    		// slot.
	    		final int INDEX = count;
				ImageView childView = (ImageView) ((LinearLayout)(mViewHolder.mPictureScrollView .getChildAt(0))).getChildAt(count);
				// The default picture shows until the web loader replaces it. Slots beyond the
				// number of photos are not touched and keep their state from the layout or an
				// earlier call.
				childView.setImageResource(R.drawable.photo_default);
				childView.setVisibility(View.VISIBLE);
				childView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPhotoViewer(INDEX);
						gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga34_action_poi_page_click_one_pic);
					}
				});
				new WebImageLoader(UIInfoPOIInfo.this, childView, smallUrl).execute();
				count++;
			}
		}
    }

    @Override
    public void setListener() {
    	// The base listeners are attached first; the three below cover the coupon group, the phone
    	// button and the address button.
    	super.setListener();
    		    	
    	mViewHolder.mTextCouponGroup.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View view) {
    			boolean isNetworkWorking = Utility.isNetworkWorking(UIInfoPOIInfo.this);
    			// Offline, tapping the coupon does nothing; it opens the coupon page only for a
    			// loaded coupon with a positive id.
    			if (isNetworkWorking) {
    				if(mPoiRichResult != null && mPoiRichResult.getPoiCpInfo() != null
    						&& mPoiRichResult.getPoiCpInfo() != null && mPoiRichResult.getPoiCpInfo().mCpid > 0) {    					
        				gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga33_action_poi_page_click_coupon_pic);
    					// The POI's coupon result is copied into a coupon-list entry, the form the
    					// coupon page takes.
    					CouponListResult.CouponData couponData = new CouponListResult.CouponData();
    					couponData.setCouponData(mPoiRichResult.getPoiCpInfo());
    	    			Intent intent = UIInfoCoupon.getIntent(UIInfoPOIInfo.this, couponData);
    	    			startActivity(intent);
    				}
    			} 
    		}
    	});
    	
    	/**
    	 * Dial the phone number.
    	 */
    	mViewHolder.mBtnPhoneNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				/* Ignore for the case of FLY-AUDIO. */
				if (!DeviceHelper.IsFLYAUDIOVersion(UIInfoPOIInfo.this)) {
					Button btn = (Button)view;
					String numberToDial = (String)btn.getText();
					callPhone(numberToDial);
				}
			}
    	});

    	/**
		 * Show the address on the map.
    	 */
    	mViewHolder.mBtnViewMapAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The map intent comes from getViewMapIntent, which chooses between the trip and
				// the non-trip path.
				viewMap();
			}
		});

    }
    
    /**
     * Get intent to view map by trip POI info.
     * 
     * We have to create new intent for trip POI;
     * either its icon image and target POI strategy 
     * are constructed by "mDbResult" in other POI types.
     */
    private Intent getViewMapByTripPoiInfo() {
		// Trip POIs get a fixed search-axis icon and their WGS84 position and title, since they
		// have no database result to build them from.
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_axis);
		Intent intent = BaseNaviActivity.IntentAgent.getIntentByWGS84(this, UIMap.class, mWGS84Position, getTitleName(), 0);
		IntentHelper.appendIconBitmap(intent, icon);
		return intent;
    }
    
    /**
     * Set intent to view map
     * 
     * This is only used for view POI page.
     */
    @Override
    protected Intent getViewMapIntent() {
    	Intent intent;
        
        // Non-trip POIs use the base intent plus the loaded POI info, which is null when no web
        // content has arrived, and the ubcode.
        if (isTripPoiType()) {
        	intent = getViewMapByTripPoiInfo();
        } else {
        	intent = super.getViewMapIntent();
        	
        	POIInfoResult poiInfoResult = null;
        	if ((mPoiRichResult != null)) {
        		poiInfoResult = mPoiRichResult.getPOIInfo();
        	}
        	intent.putExtra("mPoiInfoResult", poiInfoResult);
        	intent.putExtra("mUbcode", getUbCode());
        }
        
        return intent;
    }

	/** Dials the phone number via Bluetooth. */
	void callPhone(String phoneNumber) {
		// The number is handed to the Bluetooth dial helper unchanged.
		Utility.dailPhoneNumberViaBT(UIInfoPOIInfo.this, phoneNumber);
	}

	/**
	 * To show more details into "POI Detail Info" of webpage to view.
	 */
    void showMore(){
    	// Without loaded content nothing happens; otherwise the detail page gets the detail part,
    	// which may be null.
    	if (mPoiRichResult != null) {
    		Intent intent = UIInfoPOIDetail.getIntent(this, mPoiRichResult.getPOIDetail());
    		startActivity(intent);
    	}
    }
    
    @Override
    public String getShareContent() {
    	//名稱 + 評分星星 + 電話 + 地址 +  網址
        StringBuffer sb = new StringBuffer();  
        
        //1. Name
        sb.append(getTitleName() + "\n");
        
        //2. Rating
        if (mPoiRichResult != null && mPoiRichResult.getPOIInfo() != null && mPoiRichResult.getPOIInfo().getReviewsCount() > 0) {
            // The rating line appears only when at least one review exists; the rating is rounded,
            // so 3.6 shows as 4 in the share_rating format.
            String ratingStr =  String.format(getString(R.string.share_rating), Math.round(mPoiRichResult.getPOIInfo().getRating())) + "\n";
            sb.append(ratingStr); 
        }
        
        //3. PhoneNumber
        String telNumber = getTelphoneNumber();
        // A null or empty phone number adds no line, while the name and address lines are always
        // present.
        boolean bContainNumber = (telNumber != null) && (telNumber.length() > 0);	
        if (bContainNumber) {
        	sb.append(telNumber + "\n");
        }
        
        //4. Address
        sb.append(getCityAdminOrAddress() + "\n");
        
        //5. URL
    	try {
			// With no web content or no detail part, the NullPointerException is caught and
			// printed and the URL line is left out.
			String url = mPoiRichResult.getPOIDetail().getLocalKingUrl();
			if (notNull(url)) {
				sb.append(url + "\n");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
        
        return sb.toString();
    }
    
    @Override
    public String getShareTitle() {
        return getTitleName();
    }

	@Override
	public String getPoiId() {
		// Returns the web POI id or an empty string when no info or id is loaded.
		return ((mPoiRichResult != null) && (mPoiRichResult.getPOIInfo() != null) 
				&& isLengthNotZero(mPoiRichResult.getPOIInfo().getPoiId()))
				? mPoiRichResult.getPOIInfo().getPoiId() : "";
	}
	
    @Override
    public void setActiveGroup(final int GROUP_STATE) {
	    // State 200 hides the coupon, detail, divider, photo and opening-time sections while
	    // loading. State 201 only hides the loading group, leaving the sections to the show
	    // methods. Other values do nothing.
	    switch (GROUP_STATE) {
		    case 200:
		            /* Loading visible, coupon,poi_detail,more_div_line,pictures,open time invisible*/
		    		mViewHolder.mTextCouponGroup		.setVisibility(View.GONE);
		    		mViewHolder.mPOIDetail				.setVisibility(View.GONE);
		    		mViewHolder.moreDivLine				.setVisibility(View.GONE);
			        mViewHolder.mPictureScrollView		.setVisibility(View.GONE);
			        mViewHolder.mPoiOpenTimeLayout		.setVisibility(View.GONE);
		            break;
		            
		    case 201:
	        	/* Loading invisible */
	        	mViewHolder.mLoadingGroup				.setVisibility(View.GONE);
		         break;
	    }
    }
    
    @Override
    protected void addFavorite() {
		// Uses the base category field, which setGACategoryName copies over once web content is
		// shown.
		gaClickEvent(GA_EVENT_CATEGORY, R.string.ga31_action_poi_page_click_add_fav);
    	// Both types are worked out from the same source flags, so removal and addition match how
    	// the current POI is identified.
    	int addFavType = mFavoriteHelper.getAddFavType(isDBResultType(), isContactType(), isTripPoiType(), isWGS84Type(), mDbMixResult, mDbResult, mWGS84Position, mMapPickerHelper);
    	int removerType = mFavoriteHelper.getRemoveFavType(isDBResultType(), isContactType(), isTripPoiType(), mDbMixResult, mWGS84Position);
		
		// Acts as a toggle: an existing favorite is removed, and a new one first goes through the
		// name editor.
		if (checkFavoriteExist()) {
			if (mFavoriteHelper.removeFavoriteFromDB(getTitleName(), mWGS84Position, mDbMixResult, removerType)) {
				showRemoveFavoriteSuccess();
    		    // After a successful removal the local favorites are uploaded for the member.
    		    MemberHelper.uploadMemberLocalFavData(this, false);
			} else {
				showRemoveFavoriteFail();
			}
				
		} else {
			showEditNameDilagBefroeAddFav(this, addFavType);
		}
    }
    
    /**
     * Show editText of favName before add favorite data to DB.
     * @param ctx
     * @param addFavType
     */
    private void showEditNameDilagBefroeAddFav(Context ctx, int addFavType) {
    	// The name editor starts with the page title, or with the saved favorite name when the
    	// page was opened from the favorite list.
    	boolean fromFavorite = CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class);
		String defaultEditName = getTitleName();
		if (fromFavorite) {
			defaultEditName = mFavoriteHelper.getAddedFavName();
		}
		
		ShowFavNameEditActivity(defaultEditName);	
    }
    
    void displayEditFavDialogIfNecessary() {
    	// When FavoriteHelper reports the edit dialog open, onCreate shows it again with the
    	// current favorite type.
    	if (FavoriteHelper.getHasOpenEditFavDialog()) {
	    	int addFavType = mFavoriteHelper.getAddFavType(isDBResultType(), isContactType(), isTripPoiType(), isWGS84Type(), mDbMixResult, mDbResult, mWGS84Position, mMapPickerHelper);
    		showEditNameDilagBefroeAddFav(this, addFavType);
    	}
    }
	
	/**
	 * 顯示 UIInfoFavNameEdit.class
	 * @param FavName
	 */
	private void ShowFavNameEditActivity(String FavName) {
		Intent intent = new Intent();
		intent.setClass(this, UiInfoFavNameEdit.class);
		Bundle bundle = new Bundle();
		bundle.putString("fav_name", FavName);
		intent.putExtras(bundle);	
		// Request code 101 ties the result to onActivityResult, which saves the edited name.
		startActivityForResult(intent, 101);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request 101 with RESULT_OK are handled; cancelling the editor leaves
		// everything unchanged.
		if (requestCode == 101 
				&& resultCode == RESULT_OK) {
			String sFavName = data.getExtras().
					getString("fav_name");
			
	    	int addFavType = mFavoriteHelper.getAddFavType(isDBResultType(), isContactType(), isTripPoiType(), isWGS84Type(), mDbMixResult, mDbResult, mWGS84Position, mMapPickerHelper);
	    	   	
	    	// A null name or one made only of spaces is ignored without a message.
	    	if (sFavName != null && !FormalString.isAllSpace(sFavName)) {
	    		
				// The icon in mIconBitmap and the calling activity go into the favorite record,
				// along with whichever of coupon, WGS84, database or trip data identifies the POI.
				if (mFavoriteHelper.addFavoriteToDB(this, sFavName, getTitleName(),
						mCouponPoiInfo, mWGS84Position, mDbMixResult,
						mDbResult, addFavType, mIconBitmap, mRoadAddress, mCallingActivity)){
										
					boolean fromFavorite = CallingUtiliy.checkCallingClassNameEqule(mCallingActivity, UIInfoFav.class);
					// On the favorite page the new name replaces the title at once and is kept for
					// later resumes.
					if (fromFavorite) {
						mViewHolder.mTvPoiName.setText(sFavName);
						mFavoriteHelper.setAddedFavName(sFavName);
					}
																		
					// The add button and both favorite buttons are updated before the success
					// message, so the page already shows the favorite as saved.
					setAddFavBtn(addFavType);
					checkAddFavoriteButtonState(mBtnDrawableAddFav);
					checkAddFavoriteButtonState(mBtnAddFav);
					
					showAddFavoriteSuccess();
					
				} else {
					showAddFavoriteFail();
				}
				
	    	}
		}
	}

    /**
     * Plain holder for the views that findViews looks up; fields are package-visible so the update
     * methods can read them directly.
     */
    class ViewHolder {
	    RatingBar 				mRatingBar;
	    TextView 				mRateCount, mTvPoiName, mTvCateogryName,
			    				mPOIDetailTime, mPOIDetailRestTime,
			    				mPOIDetailCreditCard, mPOIDetailUrl, 
			    				mPOIDetailIntro, mPOIDetailTrafficGuide, mPOIDetailOther,
			    				mPOIDetailGasType, mPOIDetailGasService, mPOIDetailGasSelf, mPOIDetailGasBusiness,
			    				mPOIDetailParkingFee, mPOIDetailParkingNote, 
			    				mTextCouponName, 
			    				mTextCouponTitle, mTextCouponMarketingTitle,
			    				mTextCouponMoney, mTextCouponTime;
	    RelativeLayout			mPOIInfoGroup;
	    HorizontalScrollView	mPictureScrollView;
	    TableRow				mPOIDetailTableRowTime, mPOIDetailTableRowRestTime, 
			    				mPOIDetailTableRowCredit, mPOIDetailTableRowUrl, 
			    				mPOIDetailTableRowIntro, mPOIDetailTableRowTrafficGuide, mPOIDetailTableRowOther,
			    				mPOIDetailTableRowGasType, mPOIDetailTableRowGasService, mPOIDetailTableRowGasSelf ,mPOIDetailTableRowGasBusiness,
			    				mPOIDetailTableRowParkingFee, mPOIDetailTableRowParkingNote;
	    View 					mViewCouponLine;
	    ImageView 				mIconView, moreDivLine, moreEndDivLine, 
	    						mImageCouponImage, mImageCouponTag, mImagePoiOpenStatus;
	    
	    LinearLayout			mTextCouponGroup, mLoadingGroup, mPoiOpenTimeLayout;
	    TableLayout				mPOIDetail;
	    Button 					mBtnPhoneNumber, mBtnViewMapAddress;
        TextView                mTextPoiOpenTime;
    }
	
}
