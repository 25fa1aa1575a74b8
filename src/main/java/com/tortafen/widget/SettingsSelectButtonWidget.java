/*
 * Shows a settings row that toggles a check mark on click. Clicks do not go through the normal
 * View click path: setOnClickListener only stores the listener, and dispatchTouchEvent calls it on
 * each ACTION_UP. The constructors install a listener that toggles the checked state, so the row
 * flips its mark by default until a caller installs a different listener.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;

public class SettingsSelectButtonWidget extends LinearLayout {
	
	boolean mIsChecked;
	TextView mTextViewTitle;
	TextView mTextViewSubTitle;
	ImageView mImageViewOK;

	OnClickListener mOnClickListener;
	
	public SettingsSelectButtonWidget(Context context) {
		super(context);
		init();
	}
	
	public SettingsSelectButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		setupAttrs( context, attrs );
	}

	public SettingsSelectButtonWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		setupAttrs( context, attrs );
	}
	
	private void setupAttrs( Context context, AttributeSet attrs ) {
		// Indexes 0, 2, 7 and 8 are positional entries in the shared SettingsButtonWidget
		// styleable.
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
		
		// Divider
		boolean isDividerChildStyle = typeArray.getBoolean( 7, false );
		if( isDividerChildStyle ) {
			setDividerChildStyle();
		}
		
		// Font Color
		int color = typeArray.getColor( 8, 0 );
		if( color != 0 ) {
			setSubTitleColor( color );
		}
		
		typeArray.recycle();
	}
	
	public void setTitle( String title ) {
		mTextViewTitle.setText( title );
	}
	
	public void setSubTitle( String subTitle ) {
		if( UtilityApi.checkStringNotEmpty( subTitle ) ) {
			mTextViewSubTitle.setVisibility( View.VISIBLE );
			mTextViewSubTitle.setText( subTitle );
		} else {
			// INVISIBLE keeps the row height when the subtitle is empty.
			mTextViewSubTitle.setVisibility( View.INVISIBLE );
		}
	}
	
	public void setSubTitleColor( int color ) {
		mTextViewSubTitle.setTextColor( color );
	}
	
	public void setDividerChildStyle() {
		ImageView divImageView = (ImageView)findViewById( R.id.imageView_divider );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)divImageView.getLayoutParams();
		// Only the left margin changes. The cast requires the divider's parent to be a
		// LinearLayout.
		params.setMargins( (int)getResources().getDimension( R.dimen.setting_common_padding_normal ), 0, 0, 0 );
		divImageView.setLayoutParams( params );
	}
	
	public void setChecked( boolean isChecked ) {
		mIsChecked = isChecked;
		
		if( mIsChecked ) {
			// INVISIBLE rather than GONE, so the title does not shift when the mark hides.
			mImageViewOK.setVisibility( View.VISIBLE );
		} else {
			mImageViewOK.setVisibility( View.INVISIBLE );
		}
	}
	
	public boolean isChecked() {
		return mIsChecked;
	}
	
	public void toggleChecked() {
		setChecked( !mIsChecked );
	}
	
	private void init() {
		
		initViews();
		
		findViews();
		
		setListeners();
		
		setClickable( true );
	}

	private void initViews() {
		View view = LayoutInflater.from( getContext() ).inflate( R.layout.inflate_select_button, null );
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT );
		view.setLayoutParams( params );
		
		addView( view );
	}

	private void findViews() {
		mTextViewTitle = (TextView)findViewById( R.id.textView_title );
		mTextViewSubTitle = (TextView)findViewById( R.id.textView_subtitle );
		mImageViewOK = (ImageView)findViewById( R.id.imageView_OK );
	}
	
	private void setListeners() {
		// This goes through the overridden setOnClickListener, so the toggle is kept in
		// mOnClickListener. A listener a caller sets later replaces the toggle rather than adding
		// to it.
		setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleChecked();
			}
		} );
	} 
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The stored listener runs on every ACTION_UP, wherever the finger lifts, and then the
		// event continues to super. ACTION_DOWN only marks the row pressed.
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			setPressed( true );
		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			if ( mOnClickListener != null ) {
				mOnClickListener.onClick( this );
			}
		}
		
		return super.dispatchTouchEvent( event );
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The listener is not passed to super, so only dispatchTouchEvent invokes it.
		mOnClickListener = listener;
	}
	
}
