/*
 * Shows each string of an array as a centred, single-line, auto-fitting text cell on a hollow
 * button background. The count and items come straight from the array, and the text colour is
 * fixed when the adapter is built.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.widget.AutofitTextView;

public class GridTextAdapter extends BaseAdapter
{
	/**
	 * Used by the two-argument constructor, so highlighting is off unless it is asked for.
	 */
	private static final boolean DEFAULT_HIGHT_LIGHT_COLOR_DISABLE = false;

	Context mContext;
	String[] mTextData;
	boolean bHightLightColor;
	
	public GridTextAdapter( Context context, String[] textData, boolean isHightLightColor )
	{
		mContext = context;
		mTextData = textData;
		bHightLightColor = isHightLightColor;
	}
	
	public GridTextAdapter( Context context, String[] textData )
	{
		this( context, textData, DEFAULT_HIGHT_LIGHT_COLOR_DISABLE );
	}
	
	/**
	 * 傳回textData長度作為顯示items數目
	 */
	@Override
	public int getCount()
	{
		// The array must not be null; an empty array gives an empty grid.
		return mTextData.length;
	}

	/**
	 * 傳回陣列中指定位置的物件
	 */
	@Override
	public Object getItem( int position )
	{
		return mTextData[ position ];
	}

	@Override
	public long getItemId( int position )
	{
		// Every item reports an id of 0.
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		String name = ( String )getItem( position );

		AutofitTextView textView;
		// convertView comes from an earlier getView of this adapter, so the cast to
		// AutofitTextView holds.
		if( convertView == null )
		{
			textView = ( AutofitTextView ) initTextView();
		}
		else
		{
			textView = ( AutofitTextView ) convertView;
		}

		textView.setText( name );

		return textView;
	}

	TextView initTextView()
	{
		AutofitTextView textView = new AutofitTextView( mContext, false );

		// getDimension returns pixels. Dividing by density gives dp, which is applied as DIP, so
		// the size matches the dimension: 24 px at density 1.5 gives 16 dp, which is 24 px again.
		float sizeDims = mContext.getResources().getDimension( R.dimen.font_text_size_xl );
		float pt = sizeDims / mContext.getResources().getDisplayMetrics().density;
		textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, pt );
		textView.setBackgroundResource( R.drawable.button_hollow );
		textView.setSingleLine();
		textView.setEllipsize( TextUtils.TruncateAt.END );
		textView.setGravity( Gravity.CENTER );
		// The colour is set only on creation, which works because the flag stays the same for the
		// adapter's life.
		if( bHightLightColor )
			textView.setTextColor( mContext.getResources().getColor( R.color.cyan ) );
		else
			textView.setTextColor( mContext.getResources().getColor( R.color.search_kind_list_bg_color ) );

		return textView;
	}
}
