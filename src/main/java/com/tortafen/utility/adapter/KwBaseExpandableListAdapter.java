/*
 * Base class for expandable list adapters. Subclasses supply the groups, children and their views.
 * This class supplies position-based ids, reports stable ids and makes every child selectable. It
 * also offers helpers for a child's icon, an opening animation for the list and the look of an
 * expanded or collapsed group bar.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.KwBaseAdapter;

/**
 * This is a manager that parse data to ui interface for expandlistview.
 */
abstract public class KwBaseExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Used by subclasses and by the icon and colour helpers to reach resources.
	 */
	protected Context mContext;
	
	public KwBaseExpandableListAdapter(Context context) {
		mContext = context;
	}
	
	abstract public Object getChild ( int groupPosition, int childPosition );
	
	abstract public Object getGroup ( int groupPosition );

	abstract public int getChildrenCount ( int groupPosition );

	abstract public int getGroupCount (  );
	
	abstract public View getChildView ( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent );

	abstract public View getGroupView ( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent );

	/**
	 * Ids are plain positions, so a child id is unique only within its group.
	 */
	@Override
    public long getChildId ( int groupPosition, int childPosition ) {
        return childPosition;
    }

	@Override
    public long getGroupId ( int groupPosition ) {
        return groupPosition;    
    }
	
    @Override
    public boolean hasStableIds (  ) {
        return true;
    }

    @Override
    public boolean isChildSelectable ( int groupPosition, int childPosition ) {
        return true;
    }
    
    /**
     * The child at the given position must be a ListItem or the cast fails;
     * KwBaseAdapter.IconAgent turns it into the bitmap.
     */
    public Bitmap getBitmapIconByChildIndex ( int groupPosition, int childPosition ) {
		// Kind of POI
		ListItem poi = (ListItem) getChild( groupPosition, childPosition );
		
		// Icon Agents
		Bitmap bitmap = KwBaseAdapter.IconAgent.getIconBitmapByListItem( mContext, poi );
		
		return bitmap;
	}
    
    /**
     * Plays a fade-in over 500 ms and a slide-in over 100 ms together, with one shared
     * interpolator because the set is built with true.
     */
    public static void addAnimation ( ExpandableListView expListView ) {
		AnimationSet set = new AnimationSet( true );
		
		Animation animation = new AlphaAnimation( 0.0f, 1.0f );
		animation.setDuration( 500L );
		set.addAnimation( animation );

		// Moves along Y from one own height above (-1.0) down to the view's place.
		animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f );
		animation.setDuration( 100L );
		set.addAnimation( animation );
		
		expListView.setAnimation( set );
	}
    
    /**
     * countText's parent must be a LinearLayout and convertView must contain exp_list_group_img.
     * Expanded shows the up triangle and the expand-true colour, and collapsed shows the down
     * triangle and the expand-false colour.
     */
    protected void setExpandBarIcon( boolean isExpanded, View convertView, TextView countText ) {
    	LinearLayout topLayout = (LinearLayout)countText.getParent();
    	ImageView img = (ImageView) convertView.findViewById ( R.id.exp_list_group_img );
    	
    	if ( isExpanded ) {
    		img.setBackgroundResource ( R.drawable.triangle_up  );  
    		topLayout.setBackgroundColor( mContext.getResources().getColor( R.color.expendablelist_isexpand_true )  ); 
    	} else {
    		img.setBackgroundResource ( R.drawable.triangle_down  ); 
    		topLayout.setBackgroundColor( mContext.getResources().getColor( R.color.expendablelist_isexpand_false )  );
    	}
    }


}
