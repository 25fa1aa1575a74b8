/*
 * Builds a titled dialog that shows two route menu entries in a grid and starts the activity an
 * entry names when it is tapped. getRouteMenuDialog takes the entries from getMenuDatas and passes
 * them, with a title, to getBaseMenuDialog. That method inflates the layout, binds a
 * DialogMenuListAdapter to the grid and attaches the click handler. The caller gets the dialog
 * back unshown and must call show on it.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.db.DialogMenuListAdapter;
import com.tortafen.model.GridViewItem;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;

import java.util.ArrayList;

public class RouteMenuManager {
	
	/**
	 * The order of the add calls sets the grid order, with the route list first and the routing
	 * mode second.
	 */
	private static ArrayList<GridViewItem> getMenuDatas( Activity activity ) {
		ArrayList<GridViewItem> mArray = new ArrayList<GridViewItem>();

		GridViewItem routePath = new GridViewItem(activity.getString( R.string.menu_route_path ), R.string.ga_undefine,R.drawable.button_meun_item_route_list, com.tortafen.ui.navi.RouteListActivity.class);
		GridViewItem changeRoutePlan = new GridViewItem(activity.getString( R.string.ui_name_navi_reroute ), R.string.ga_undefine,R.drawable.button_meun_item_route_type, com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode.class);

		// Add menu items
		mArray.add(routePath);
		mArray.add(changeRoutePlan);
		
		return mArray;
	}
	
	
	/**
	 * Return Route Menu Dialog
	 * @param activity source activity
	 * @return Dialog
	 */
	public static Dialog getRouteMenuDialog( Activity activity ) {
		ArrayList<GridViewItem> allMenus = getMenuDatas( activity );
		return getBaseMenuDialog( activity, allMenus, activity.getString( R.string.menu_route_plan ) );
	}
	
	
	private static Dialog getBaseMenuDialog( final Activity activity, ArrayList<GridViewItem> allMenus, String titleName )
	{
		// requestWindowFeature must run before setContentView further down, because Android
		// rejects feature requests once content has been added.
		final Dialog dialog= new Dialog( activity, R.style.AppThemeDialog );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		LayoutInflater inflater = LayoutInflater.from( activity );
		View view = inflater.inflate(R.layout.dialog_route_meun, null);
		
		TextView title = (TextView)view.findViewById( R.id.title );
		title.setText( titleName );
		
		GridView gridView = (GridView)view.findViewById( R.id.grid_view_menu );
		DialogMenuListAdapter gridAdapter = new DialogMenuListAdapter(activity, allMenus);
        gridView.setAdapter( gridAdapter );
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> adapterView, View view, int i,
					long l) {
				// The row id l, cast to int, is the position used to look up the tapped item.
				GridViewItem item = (GridViewItem) adapterView.getItemAtPosition((int) l);

				// The routing-mode screen is not opened by a bare class intent; its own intent
				// factory builds the intent with the arguments shown.
				if (item.getTargetClass().equals(UIPrefSettingDefaultRoutingMode.class))
				{
					Intent intent = UIPrefSettingDefaultRoutingMode.getIntent(activity, 3, false);	// set route
					activity.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(activity, item.getTargetClass());
					activity.startActivity( intent );
				}
				
				// The dialog is closed after either branch starts its activity, so the menu is
				// gone when the user returns.
				dialog.dismiss();
			}
		} );
        
        dialog.setContentView( view );

		return dialog;
	}



}
