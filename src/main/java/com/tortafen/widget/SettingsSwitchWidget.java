/*
 * Shows a settings row with a title, optional subtitle and summary, left and right icons, a
 * divider and a Switch. The row inflates its layout, looks up the child views and then applies XML
 * attributes through the public setters, so construction order matters. A click anywhere on the
 * parent layout toggles the Switch, which triggers whatever listener callers registered with
 * setOnCheckedChangeListener. isEnabled reports the Switch's state rather than this container's.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class SettingsSwitchWidget extends LinearLayout {
	
	LinearLayout mLinearLayoutParent;
	
	RelativeLayout mRelativeLayout;
	
	ImageView mImageViewIcon;
	
	TextView mTextViewTitle;
	
	TextView mTextViewSubTitle;
	
	TextView mTextViewSummary;
	
	ImageView mImageViewRightIcon;
	
	Switch mSwitch;
	
	public SettingsSwitchWidget(Context context) {
		super(context);
		init();
	}
	
	public SettingsSwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// init must run first so the child views exist before the attribute setters use them. The
		// one-argument constructor skips attributes.
		setupAttrs( context, attrs );
	}

	public SettingsSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		setupAttrs( context, attrs );
	}
	
	private void setupAttrs( Context context, AttributeSet attrs ) {
		// Indexes 0, 2, 4, 5, 6 and 7 are positional entries in the shared SettingsButtonWidget
		// styleable. Empty strings and zero ids count as unset.
		TypedArray typeArray = context.obtainStyledAttributes( attrs, R.styleable.SettingsButtonWidget );
		
		// Title
		String title = typeArray.getString( 0 );
		if( UtilityApi.checkStringNotEmpty( title ) ) {
			setTitle( title );
		}
		
		// Subtitle
		String subTitle = typeArray.getString( 2 );
		if( UtilityApi.checkStringNotEmpty( subTitle ) ) {
			setSubTitle( subTitle );
		}
		
		// Icon
		int leftIconResId = typeArray.getResourceId( 4, 0 );
		if( leftIconResId != 0 ) {
			setLeftIcon( leftIconResId );
		}
		
		// Right Icon
		int rightIconId = typeArray.getResourceId( 5, 0 );
		if( rightIconId != 0 ) {
			setRightIcon( rightIconId );
		}
		
		// Background
		int backgroundId = typeArray.getResourceId( 6, 0 );
		if( backgroundId != 0 ) {
			setBackgroundResource( backgroundId );
		}
		
		// Divider
		boolean isDividerChildStyle = typeArray.getBoolean( 7, false );
		if( isDividerChildStyle ) {
			setDividerChildStyle();
		}
		
		typeArray.recycle();
	}
	
	public void setTitle( String title ) {
		mTextViewTitle.setText( title );
	}
	
	public void setTitleSize( float size ) {
		mTextViewTitle.setTextSize( size );
	}
	
	public void setSubTitle( String subTitle ) {
		if( UtilityApi.checkStringNotEmpty( subTitle ) ) {
			mTextViewSubTitle.setVisibility( View.VISIBLE );
			mTextViewSubTitle.setText( subTitle );
		} else {
			// INVISIBLE keeps the row height when there is no subtitle.
			mTextViewSubTitle.setVisibility( View.INVISIBLE );
		}
	}
	
	public void setSubTitleSize( float size ) {
		mTextViewSubTitle.setTextSize( size );
	}
	
	public void setSummary( String summary ) {
		// Unlike setSubTitle, this always shows the view, even for an empty or null summary.
		mTextViewSummary.setVisibility( View.VISIBLE );
		mTextViewSummary.setText( summary );
	}
	
	
	public void setLeftIcon( int resId ) {
		mImageViewIcon.setImageResource( resId );
	}
	
	public void setRightIcon( int resId ) {
		mImageViewRightIcon.setImageResource( resId );
	}
	
	public void setRightFixedSizeIcon( int resId ) {
		// The current size is read before the image changes and then kept as a minimum, so a
		// smaller image does not shrink the icon. Before layout both values are 0, so the minimums
		// have no effect.
		int w = mImageViewRightIcon.getWidth();
		int h = mImageViewRightIcon.getHeight();
		setRightIcon( resId );
		mImageViewRightIcon.setMinimumHeight( h );
		mImageViewRightIcon.setMinimumWidth( w );
	}
	
	
	
	/**
	 * Overrides View.isEnabled to report the inner Switch instead of this container.
	 */
	public boolean isEnabled() {
		return mSwitch.isEnabled();
	}
	
	public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener ) {
		mSwitch.setOnCheckedChangeListener( mOnCheckedChangeListener );
	}
	
	/**
	 * The Boolean is unboxed, so a null argument throws NullPointerException.
	 */
	public void setChecked( Boolean checked ) {
		mSwitch.setChecked( checked );
	}
	
	/**
	 * Overrides the View method so the background goes to the inner RelativeLayout.
	 */
	public void setBackgroundResource( int drawableId ) {
		mRelativeLayout.setBackgroundResource( drawableId );
	}
	
	public void setDividerChildStyle() {
		setDivierStyle( 
				R.drawable.divide_line_child, 
				(int) getResources().getDimension( R.dimen.setting_common_padding_normal ), 
				0.4f );
	}
	
	public void setDividerParentStyle() {
		setDivierStyle( R.drawable.divide_line_parent, 0, 1.0f );
	}
	
	private void setDivierStyle( int drawerResId, int leftMarginValue, float alphaValue ) {
		ImageView diverImageView = (ImageView)findViewById( R.id.imageView_divider );
		// The cast requires the divider's parent to be a LinearLayout. The child style indents the
		// divider by the normal padding at 40% alpha, and the parent style runs it full width and
		// opaque.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)diverImageView.getLayoutParams();
		params.setMargins( leftMarginValue, 0, 0, 0 );
		
		diverImageView.setBackgroundResource( drawerResId );
		diverImageView.setLayoutParams( params );
		diverImageView.setAlpha( alphaValue );
	}
	
	public void setWidgetLayoutParams( LinearLayout.LayoutParams params ) {
		mRelativeLayout.setLayoutParams( params );
	}
	
	private void init() {
		
		initViews();
		
		findViews();
		
		setListeners();
		
		setClickable( true );
	}
	
	private void initViews() {
		
		// With a null root the inflated layout's own layout params are dropped, so full width and
		// wrapped height are set here. If inflation returns null, nothing is added and findViews
		// then finds no views.
		View view = View.inflate(getContext(), R.layout.inflate_setting_switch_widget, null);
		if (view != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			view.setLayoutParams( params );
			addView( view );
		}
		
	}
	
	private void findViews() {
		mLinearLayoutParent = (LinearLayout)findViewById( R.id.linearLayout_parent );
		mRelativeLayout = (RelativeLayout)findViewById( R.id.relativeLayout );
		mImageViewIcon = (ImageView)findViewById( R.id.imageView_icon );
		mTextViewTitle = (TextView)findViewById( R.id.textView_title );
		mTextViewSubTitle = (TextView)findViewById( R.id.textView_subtitle );
		mTextViewSummary = (TextView)findViewById( R.id.textView_summary );
		mImageViewRightIcon = (ImageView)findViewById( R.id.imageView_right_icon );
		mSwitch = (Switch)findViewById( R.id.switch_enabled );
	} 
	
	private void setListeners() {
		// Toggling the Switch fires its OnCheckedChangeListener just as a direct tap on the Switch
		// would.
		mLinearLayoutParent.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwitch.toggle();
			}
		} );
	}
	
	
}
