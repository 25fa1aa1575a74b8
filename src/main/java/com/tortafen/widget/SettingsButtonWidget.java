/*
 * A settings row that inflates a fixed layout into itself and exposes setters for the title,
 * subtitle, summary, left and right icons, background and divider of that inner layout. init must
 * run first, because it inflates and looks up the child views that every setter uses; setupAttrs
 * then applies XML attributes through those same setters. The background, layout params, enabled
 * state and click listener are sent to inner views rather than to this LinearLayout.
 */
package com.tortafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class SettingsButtonWidget extends LinearLayout {
	LinearLayout mLinearLayoutParent;
	RelativeLayout mRelativeLayout;
	ImageView mImageViewIcon;
	TextView mTextViewTitle;
	TextView mTextViewSubTitle;
	TextView mTextViewSummary;
	ImageView mImageViewRightIcon;
	View.OnClickListener mOnClickListener;

	public SettingsButtonWidget(Context context) {
		// No AttributeSet is given here, so only the inflated layout's defaults apply.
		super(context);
		init();
	}

	public SettingsButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		setupAttrs(context, attrs);
	}

	/**
	 * This constructor runs init but not setupAttrs, so attributes passed in this way are not
	 * applied.
	 */
	public SettingsButtonWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void setupAttrs(Context context, AttributeSet attrs) {
		// Attributes are read by fixed index into the styleable array, and indices 1 and 3 are not
		// read here. Each value is applied only when present (a non-empty string or a nonzero
		// resource id), so absent attributes leave the inflated defaults.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsButtonWidget);

		String title = typeArray.getString(0); // 0 is at XML "btn_title"
		if (UtilityApi.checkStringNotEmpty(title))
			this.setTitle(title);

		String subTitle = typeArray.getString(2); // 2 is at XML "btn_sub_title"
		if (UtilityApi.checkStringNotEmpty(subTitle))
			this.setSubTitle(subTitle);

		int leftIconResId = typeArray.getResourceId(4, 0); // 4 is at XML
															// "btn_left_icon"
		if (leftIconResId != 0)
			this.setLeftIcon(leftIconResId);

		int rightIconResId = typeArray.getResourceId(5, 0); // 5 is at XML
															// "btn_right_icon"
		if (rightIconResId != 0)
			this.setRightIcon(rightIconResId);

		int backgroundId = typeArray.getResourceId(6, 0); // 6 is at XML
															// "btn_background"
		if (backgroundId != 0)
			this.setBackgroundResource(backgroundId);

		// When index 7 is true the divider switches to the indented child style; the default false
		// keeps the layout's own divider.
		boolean isDividerChildStyle = typeArray.getBoolean(7, false);
		if (isDividerChildStyle)
			setDividerChildStyle();

		// Recycling must come after the last read, since the TypedArray cannot be used once it is
		// returned.
		typeArray.recycle();
	}

	public void setTitle(String title) {
		mTextViewTitle.setText(title);
	}

	/**
	 * Change Textsize of mTextViewTitle
	 * 
	 * @param size which you want to change
	 */
	public void setTitleSize(float size) { 

		// This restyles the text already in the title, so it must follow setTitle; a later
		// setTitle with plain text drops the size.
		mTextViewTitle.setText(getSpannableText(size));
	}

	/**
	 * Override Textsize and reedit String
	 * 
	 * @param size which you want to change
	 * @return Spannable String
	 */
	private Spannable getSpannableText(float size) { 
		
		String text = mTextViewTitle.getText().toString();
		Spannable spanText=new SpannableString(text);
		
		// AbsoluteSizeSpan with an int takes pixels, and the cast truncates, e.g. 18.7 becomes 18
		// px; the span covers the whole text, from 0 to its length.
		spanText.setSpan( 
				new AbsoluteSizeSpan((int)size), 
                0, 
                text.length(), 
                Spannable.SPAN_INCLUSIVE_INCLUSIVE 
			); 
		return spanText; 		
	} 
	
	public void setTitleTextColor(int colorId) { 
		// colorId is a color resource id, resolved through getResources, not a raw ARGB value.
		mTextViewTitle.setTextColor(getResources().getColor(colorId));
	} 

	public void setSubTitle(String subTitle) {
		// A string that checkStringNotEmpty rejects hides the subtitle with INVISIBLE, so the
		// subtitle still keeps its space in the row.
		if (UtilityApi.checkStringNotEmpty(subTitle)) {
			mTextViewSubTitle.setVisibility(View.VISIBLE);
			mTextViewSubTitle.setText(subTitle);
		} else {
			mTextViewSubTitle.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setSubTitleSize(float size) { 
		mTextViewSubTitle.setTextSize(size);
	} 
	
	public void setSummary(String summary) {
		// The summary is made visible on every call, even for empty text, and nothing here hides
		// it again.
		mTextViewSummary.setVisibility(View.VISIBLE);
		mTextViewSummary.setText(summary);
	}

	public void setLeftIcon(int resId) {
		mImageViewIcon.setImageResource(resId);
	}

	public void setRightIcon(int resId) {
		mImageViewRightIcon.setImageResource(resId);
	}

	public void hideRightIcon() {
		mImageViewRightIcon.setVisibility(View.GONE);
	}

	public void setRightFixedSizeIcon(int resId) {
		// Width and height are read before the image changes, so the new icon keeps at least the
		// old one's size; before the first layout both are 0 and give no minimum.
		int fixedWidth = mImageViewRightIcon.getWidth();
		int fixedHeight = mImageViewRightIcon.getHeight();
		setRightIcon(resId);
		mImageViewRightIcon.setMinimumHeight(fixedHeight);
		mImageViewRightIcon.setMinimumWidth(fixedWidth);
	}

	@Override
	public void setBackgroundResource(int resId) {
		mRelativeLayout.setBackgroundResource(resId);
	}

	public void setDividerChildStyle() {
		// Child style: the divider is indented by the common padding dimension and drawn at 0.4
		// alpha, while the parent style is flush left at full opacity.
		setDivierStyle(
				R.drawable.divide_line_child,
				(int) getResources().getDimension(R.dimen.setting_common_padding_normal),
				0.4f
		);
	}
	
	public void setDividerParentStyle() {
		setDivierStyle(
				R.drawable.divide_line_parent,
				0,
				1.0f
		);
	}
	
	private void setDivierStyle(int drawerResId, int leftMarginValue, float alphaValue){
		ImageView diverImageView = (ImageView) findViewById(R.id.imageView_divider);
		
		// The divider must sit in a LinearLayout, since its params are cast to
		// LinearLayout.LayoutParams; setMargins also sets its top, right and bottom margins to 0.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) diverImageView.getLayoutParams();
		params.setMargins(leftMarginValue, 0, 0, 0);
		diverImageView.setBackgroundResource(drawerResId);
		diverImageView.setLayoutParams(params);
		diverImageView.setAlpha(alphaValue);
	}
	
	public void setWidgetLayoutParams(LayoutParams layoutParams) {
		mRelativeLayout.setLayoutParams(layoutParams);
	}

	/**
	 * init item view and all its references
	 */
	private void init() {
		initViews();
		findViews();
	
		// This view is made clickable, but clicks are handled by the inner parent layout that
		// setOnClickListener targets.
		this.setClickable(true);
	}
	
	public void setWidgetEnable(boolean isEnable){
		// Only the inner parent layout is enabled or disabled; this view and the other children
		// keep their own state.
		mLinearLayoutParent.setEnabled(isEnable);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// In the layout editor nothing is inflated, so every view field stays null after
		// findViews.
		if (!isInEditMode()) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			// Inflating with a null root gives the view no layout params, so they are set
			// explicitly: full width and content height.
			View view = mInflater.inflate(R.layout.inflate_click_button_with_right_arrow, null);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 
					LayoutParams.WRAP_CONTENT
				);
			view.setLayoutParams(params);
			addView(view);
		}
	}

	/**
	 * call findViews for getting all widget
	 */
	private void findViews() {
		mLinearLayoutParent = (LinearLayout) findViewById(R.id.linearLayout_parent);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		mImageViewIcon = (ImageView) findViewById(R.id.imageView_icon);
		mTextViewTitle = (TextView) findViewById(R.id.textView_title);
		mTextViewSubTitle = (TextView) findViewById(R.id.textView_subtitle);
		mTextViewSummary = (TextView) findViewById(R.id.textView_summary);
		mImageViewRightIcon = (ImageView) findViewById(R.id.imageView_right_icon);
	}

	/**
	 * Overrides the default setOnClickListener(android.view.View.OnClickListener)
	 * 
	 * Attention:
	 * 
	 * The listener is only set on mLinearLayoutParent (the parent view),
	 * not on the inner child views.
	 * 
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {		
		mLinearLayoutParent.setOnClickListener(listener);
	}
}
