/*
 * A settings row like SettingsButtonWidget, but its inflated layout also holds a RadioButton, and
 * tapping anywhere on the row checks that button. Check changes reach callers through
 * setOnCheckedChangeListener, whether they come from a tap or from setChecked. Both
 * attribute-taking constructors apply XML attributes after init, read from the
 * SettingsButtonWidget styleable with the same indices. Unlike that widget, this one also inflates
 * in the layout editor, and setTitleSize sets the text size directly instead of adding a span.
 */
package com.tortafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class SettingsRadioButtonWidget extends LinearLayout {
	LinearLayout mLinearLayoutParent;
	RelativeLayout mRelativeLayout;
	ImageView mImageViewIcon;
	TextView mTextViewTitle;
	TextView mTextViewSubTitle;
	TextView mTextViewSummary;
	ImageView mImageViewRightIcon;
	RadioButton mRadioBtn;

	public SettingsRadioButtonWidget(Context context) {
		super(context);
		init();
	}

	public SettingsRadioButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// init must come first, because setupAttrs applies values through setters that use the
		// views init looks up.
		setupAttrs(context, attrs);
	}

	public SettingsRadioButtonWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		setupAttrs(context, attrs);
	}

	private void setupAttrs(Context context, AttributeSet attrs) {
		// Reuses the SettingsButtonWidget styleable, so the indices below mean the same attributes
		// as in that widget.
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

		// When index 7 is true the divider uses the indented child style; by default the layout's
		// own divider stays.
		boolean isDividerChildStyle = typeArray.getBoolean(7, false);
		if (isDividerChildStyle)
			setDividerChildStyle();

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

		// TextView.setTextSize(float) reads the size as sp, and because it is not a span it
		// survives later setTitle calls.
		mTextViewTitle.setTextSize(size);
	}

	public void setSubTitle(String subTitle) {
		if (UtilityApi.checkStringNotEmpty(subTitle)) {
			mTextViewSubTitle.setVisibility(View.VISIBLE);
			mTextViewSubTitle.setText(subTitle);
		} else {
			// A string that checkStringNotEmpty rejects hides the subtitle with INVISIBLE, keeping
			// its space in the row.
			mTextViewSubTitle.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setSubTitleSize(float size) { 
		mTextViewSubTitle.setTextSize(size);
	} 
	
	public void setSummary(String summary) {
		// The summary is made visible on every call, even for empty text.
		mTextViewSummary.setVisibility(View.VISIBLE);
		mTextViewSummary.setText(summary);
	}

	public void setLeftIcon(int resId) {
		mImageViewIcon.setImageResource(resId);
	}

	public void setRightIcon(int resId) {
		mImageViewRightIcon.setImageResource(resId);
	}

	public void setRightFixedSizeIcon(int resId) {
		// The size is read before the image changes, so the new icon keeps at least the old size;
		// before the first layout both values are 0.
		int fixedWidth = mImageViewRightIcon.getWidth();
		int fixedHeight = mImageViewRightIcon.getHeight();
		setRightIcon(resId);
		mImageViewRightIcon.setMinimumHeight(fixedHeight);
		mImageViewRightIcon.setMinimumWidth(fixedWidth);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		// CompoundButton calls this listener whenever the checked state actually changes, whether
		// from a row tap or from setChecked.
		mRadioBtn.setOnCheckedChangeListener(listener);
	}

	public void setChecked(Boolean isChecked) {
		// The Boolean is unboxed here, so passing null throws NullPointerException.
		mRadioBtn.setChecked(isChecked);
	}
	
	@Override
	public void setBackgroundResource(int resId) {
		// Paints the inner RelativeLayout rather than this view; setupAttrs uses this for the
		// "btn_background" attribute.
		mRelativeLayout.setBackgroundResource(resId);
	}

	public void setDividerChildStyle() {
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
		
		// The divider must sit in a LinearLayout for this cast; setMargins also sets its top,
		// right and bottom margins to 0.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) diverImageView.getLayoutParams();
		params.setMargins(leftMarginValue, 0, 0, 0);
		diverImageView.setBackgroundResource(drawerResId);
		diverImageView.setLayoutParams(params);
		diverImageView.setAlpha(alphaValue);
	}
	
	public void setWidgetLayoutParams(LayoutParams layoutParams) {
		mRelativeLayout.setLayoutParams(layoutParams);
	}
	
	public void resetWidgetPadding() {
		// These values are raw pixels, not dp, and they replace the inner layout's padding on all
		// four sides.
		mRelativeLayout.setPadding(20, 20, 20, 20);
	}

	private void init() {
		initViews();
		findViews();
		// setListeners needs the views from findViews, so it has to run after it.
		setListeners();

		this.setClickable(true);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// Inflating with a null root gives no layout params, so full width and content height are
		// set explicitly.
		View view = mInflater.inflate(R.layout.inflate_setting_radio_button_widget, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT
		);
		view.setLayoutParams(params);
		addView(view);
	}

	private void findViews() {
		mLinearLayoutParent = (LinearLayout) findViewById(R.id.linearLayout_parent);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		mImageViewIcon = (ImageView) findViewById(R.id.imageView_icon);
		mTextViewTitle = (TextView) findViewById(R.id.textView_title);
		mTextViewSubTitle = (TextView) findViewById(R.id.textView_subtitle);
		mTextViewSummary = (TextView) findViewById(R.id.textView_summary);
		mImageViewRightIcon = (ImageView) findViewById(R.id.imageView_right_icon);
		mRadioBtn = (RadioButton) findViewById(R.id.radio_display_color_btn);
	}

	private void setListeners() {
		// clicking anywhere on the row toggles the radio button
		mLinearLayoutParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// RadioButton.toggle only checks an unchecked button, so tapping a row that is
				// already checked leaves it checked.
				mRadioBtn.toggle();
			}
		});
	}
}
