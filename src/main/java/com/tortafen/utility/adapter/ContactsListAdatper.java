/*
 * Renders ContactItem rows into the listitem_contact layout, showing the number, name, address,
 * distance, an optional photo and a direction arrow. Two static getContactLayout overloads let
 * other code build the same row outside the adapter. One takes a ContactItem and its position, and
 * the other takes each field. getView pulls the fields from its own list and delegates to the
 * field overload with the adapter's search key.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.ContactItem;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.KwBaseAdapter;

import java.util.ArrayList;

public class ContactsListAdatper extends KwBaseAdapter {

	
	
	public ContactsListAdatper( Context ctx, ArrayList<? extends Object> mArray ) {
		super( ctx, mArray, R.layout.listitem_contact );
	}
	
	public ContactsListAdatper( Context ctx, ArrayList<? extends Object> mArray, String hightLightText ) {
		super( ctx, mArray, R.layout.listitem_contact, hightLightText );
	}
	
	protected ContactsListAdatper( Context ctx, int listItemLayoutResId ) {
		super( ctx, listItemLayoutResId );
	}


	/***
	 *	Set the list item layout. This method must use the same layout as the list item in the constructor,
	 *  so a static list layout can be rendered.
	 * */
	public static RelativeLayout getContactLayout( Context ctx, ContactItem contactItem, View converView, int position ) {
		// This overload adds the list number through getDisplayName and passes an empty search
		// key; getView uses the plain name and the adapter's key.
		String name = getDisplayName( contactItem, position );
		String address = contactItem.getAddress( 0 );
		String phone = contactItem.getPhone( 0 );
		String distance = contactItem.getDistant();
		String searchKey = "";
		int angle = contactItem.getAngle();
		long id = contactItem.getId();
		boolean isShowNumber = contactItem.isShowPhoneNumber();

		return getContactLayout( ctx, name, address, phone, distance, converView, searchKey, id, angle, isShowNumber );
	}


	public static RelativeLayout getContactLayout( Context ctx, String poiName, String poiAddress, String poiPhone, String poiDistant, View converView, String searchKey, long id, int angle, boolean isShowNumber ) {
		RelativeLayout rLayout;
		// A recycled converView is reused; otherwise the same layout the constructors pass is
		// inflated.
		if( converView == null ) {
			rLayout = (RelativeLayout)inflateLayout( ctx, R.layout.listitem_contact );
		} else {
			rLayout = (RelativeLayout)converView;
		}
		
		TextView numberText = (TextView)rLayout.findViewById( R.id.item_poi_number );
		TextView nameText = (TextView)rLayout.findViewById( R.id.item_poi_name );
		TextView addrText = (TextView)rLayout.findViewById( R.id.item_poi_address );
		TextView distText = (TextView)rLayout.findViewById( R.id.item_poi_distance );
		
		ImageView imageView = (ImageView)rLayout.findViewById( R.id.item_poi_image_direction );
		ImageView directImage = (ImageView)rLayout.findViewById( R.id.item_poi_direction );


		// Photos load only when DebugHelper enables them. Setting null when no bitmap exists keeps
		// a recycled row from showing the previous contact's photo.
		if (DebugHelper.isLoadContactPhoto()) {
			Bitmap bitmap = getContactIcon(ctx, id);

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(null);
			}
		}
		
		
		// The phone row is hidden unless isShowNumber is true, though its text is still set below.
		if( !isShowNumber )
			numberText.setVisibility( View.GONE );
		else
			numberText.setVisibility( View.VISIBLE );
		
		if( numberText != null )
			numberText.setText( poiPhone );
		
		// The name goes through changeTextColorbySearchKey so that matches of the search key are
		// marked.
		if( nameText != null )
			nameText.setText( changeTextColorbySearchKey( poiName, searchKey ) );
		
		if( addrText != null )
			addrText.setText( poiAddress );
		
		if( distText != null )
			distText.setText( poiDistant );
		
		// The arrow shows only for a non-negative angle. An angle of -1 makes it INVISIBLE, which
		// still keeps its space in the layout.
		if(directImage != null && angle >=0 ) {
			Bitmap dirBmp = ContactsListAdatper.getPOIDirect( ctx, angle ); 
			directImage.setImageBitmap( dirBmp );
			directImage.setVisibility( View.VISIBLE );
		}else {
			directImage.setVisibility( View.INVISIBLE );
		}

		return rLayout;
	}

	@Override
	public View getView( int pos, View converView, ViewGroup viewGroup) {
		ContactItem contactItem = (ContactItem)mArrayList.get( pos );
		String name = contactItem.getName();
		String address = contactItem.getAddress( 0 );
		String phone = contactItem.getPhone( 0 );
		String distant = contactItem.getDistant();
		String searchKey = getContactSearchKey();
		int angle = contactItem.getAngle();

		long id = contactItem.getId();

		boolean isShowNumber = contactItem.isShowPhoneNumber();

		return getContactLayout( mCtx, name, address, phone, distant, converView, searchKey, id, angle, isShowNumber );
	}


	/**
	 * Numbering is 1-based: position 0 with the name "Home" gives "1.Home" when list numbers are
	 * shown.
	 */
	public static String getDisplayName( ContactItem listItem, int poisition ) {
		String name = listItem.getName();

		// Display number in front of name.
		if( listItem.isShowListNumber() ) {
			name = ( poisition + 1 ) + "." + name;
		}

		return name;
	}


}
