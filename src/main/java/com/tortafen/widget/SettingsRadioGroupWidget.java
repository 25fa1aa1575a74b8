/*
 * Groups settings radio buttons under a RadioGroup whose first child is an inflated layout, and
 * tracks the buttons in a separate list in the order they are registered. A button enters that
 * list through addRadioButton, which also adds it as a child view, or through addRadioButtonToList
 * alone. setOtherRadioButtonUncheck then clears every listed button except one.
 */
package com.tortafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.tortafen.naviking3d.R;

import java.util.ArrayList;

public class SettingsRadioGroupWidget extends RadioGroup {
	
	private ArrayList<SettingsRadioButtonWidget> mRadioButtonList;
	
	public SettingsRadioGroupWidget(Context context) {
		super(context);
		init();
	}
	
	public SettingsRadioGroupWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		setupAttrs( context, attrs );
	}
	
	private void setupAttrs( Context context, AttributeSet attrs ) {
		// Index 6 is a positional entry in the shared SettingsButtonWidget styleable. A missing
		// attribute reads as 0 and leaves the background alone.
		TypedArray typeArray = context.obtainStyledAttributes( attrs, R.styleable.SettingsButtonWidget );
		
		// Background
		int backgroundId = typeArray.getResourceId( 6, 0 );
		if( backgroundId != 0 ) {
			setBackgroundResource( backgroundId );
		}
		
		typeArray.recycle();
	}

	@Override
	public void setBackgroundResource(int drawableId) {
		super.setBackgroundResource( drawableId );
	}
	
	public void addRadioButton( SettingsRadioButtonWidget radioWidget ) {
		addView( radioWidget );
		addRadioButtonToList( radioWidget );
	}
	
	public void addRadioButtonToList( SettingsRadioButtonWidget radioWidget ) {
		mRadioButtonList.add( radioWidget );
	}
	
	private SettingsRadioButtonWidget getRadioButton( int position ) {
		return mRadioButtonList.get( position );
	}
	
	private int size() {
		return mRadioButtonList.size();
	}
	
	/**
	 * Positions are list indexes in registration order, not child indexes. With three buttons and
	 * checkedPosition 1, buttons 0 and 2 are unchecked, and a position outside the list unchecks
	 * all of them.
	 */
	public void setOtherRadioButtonUncheck( int checkedPosition ) {
		for( int i=0; i<size(); i++ ) {
			if( i != checkedPosition ) getRadioButton( i ).setChecked( false );
		}
	}
	
	private void init() {
		initViews();
		mRadioButtonList = new ArrayList<SettingsRadioButtonWidget>();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from( getContext() ).inflate( R.layout.inflate_setting_radio_group_widget, null );
		
		addView( view );
	}
	
}
