/*
 * Renders ListItem rows into the listitem_fav_edit layout with an icon, a name and an address.
 * getView delegates to the static setFavEditLayout, which reuses a recycled row or inflates a new
 * one and then fills it.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.KwBaseAdapter;

import java.util.ArrayList;

public class FavoriteEditListAdapter extends KwBaseAdapter {
	
	
	
	public FavoriteEditListAdapter( Context context, ArrayList<? extends Object> myAryList )
	{
		super( context, myAryList, R.layout.listitem_fav_edit );
	}
	
	public FavoriteEditListAdapter( Context context, ArrayList<? extends Object> myAryList, String searchKey )
	{
		super( context, myAryList, R.layout.listitem_fav_edit, searchKey );
	}
	
	protected FavoriteEditListAdapter( Context context, int listItemLayoutResId )
	{
		super( context, listItemLayoutResId );
	}
	


	protected static RelativeLayout setFavEditLayout( Context ctx, int pos, View converView, ListItem listItem)
	{
		RelativeLayout rLayout;
		
		// A recycled converView is reused; otherwise the constructors' layout is inflated.
		if( converView == null )
		{
			 rLayout = (RelativeLayout)inflateLayout( ctx, R.layout.listitem_fav_edit );
		}
		else
		{
			 rLayout = (RelativeLayout)converView;
		}
		
		TextView nameText = (TextView)rLayout.findViewById( R.id.item_poi_name );
		TextView addrText = (TextView)rLayout.findViewById( R.id.item_poi_address );
		ImageView iconImage = (ImageView)rLayout.findViewById( R.id.item_poi_icon );
		
		int kindId = listItem.getKindId();
		int brandId = listItem.getBrandId();

		// When the kind id equals the brand id, IconAgent picks the icon. Otherwise the kind id
		// itself is used as a drawable resource id.
		if(kindId == brandId){
			IconAgent.setIcon(listItem, iconImage);
		}else {
			iconImage.setImageResource( listItem.getKindId() );
		}
		
		// The name comes from getTextLeftTop and the address from getTextLeftBottom.
		if( nameText != null )
			nameText.setText( listItem.getTextLeftTop() );
		
		if( addrText != null )
			addrText.setText( listItem.getTextLeftBottom() );

		return rLayout;
	}

	
	@Override
	public View getView( int pos, View converView, ViewGroup viewGroup )
	{
		ListItem listItem = (ListItem)mArrayList.get( pos );
		View rowView = setFavEditLayout( mCtx, pos, converView, listItem );

		return rowView;
	}
	
}
