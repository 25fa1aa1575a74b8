/*
 * Binds a list of icon-and-text grid items to cells inflated from griditem_text_image, reusing
 * recycled cells. When built with a GridView that has been laid out, each cell is given a third of
 * the grid's height. A bitmap icon takes priority over a resource id.
 * setRemoveEachGridItemBackground must be called before cells are inflated, because backgrounds
 * are cleared only at inflation.
 */
package com.tortafen.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.GridViewItem;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

public class CateogryAdapter extends BaseAdapter {

	/**
	 * Replaced by the caller's list reference in both constructors, so later changes to that list
	 * show on the next refresh.
	 */
	ArrayList<GridViewItem> mGridArrayList = new ArrayList<GridViewItem>();
	boolean bRemoveBackground = false;
	LayoutInflater inflater;
	private GridView mGridView;
	private Context mContext;
	
	public static final String TAG = "CateogryAdapter";

	public CateogryAdapter(Context c,GridView gridView,ArrayList<GridViewItem> _dataList) {
		mContext = c;
		this.mGridView = gridView;
		mGridArrayList = _dataList;
	}
	
	/**
	 * Without a grid view, cells keep the layout's own height.
	 */
	public CateogryAdapter(Context c,ArrayList<GridViewItem> _dataList) {
		mContext = c;
		mGridArrayList = _dataList;
	}

	public int getCount() {
		return mGridArrayList.size();
	}

	public Object getItem(int position) {
		return mGridArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public String getIconNameByIndex(int position){
		
		String iconName = "";
		
		// Returns "" when the list is null or the position is past the end.
		if(mGridArrayList != null && position < mGridArrayList.size()){
			GridViewItem gridViewItem = (GridViewItem) this.getItem(position);
			iconName = gridViewItem.getIconName();
		}
		
		return iconName;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		
		AbsListView.LayoutParams param = null;
		
		if(mGridView != null){
			
			// each item takes a third of the grid height
			final int ROW_SIZE_FACTOR = 3;
			int height = mGridView.getHeight();
			// Height is 0 before the grid's first layout, so sizing is skipped. For example, a 600
			// px grid gives 200 px cells.
			if(height > 0){
				param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height/ROW_SIZE_FACTOR);
			}
		}
		
		GridViewItem gridItem = (GridViewItem)getItem(position);
		Bitmap iconBmp = gridItem.getIconBitmap();
		int resId = gridItem.getIconResId();

		LinearLayout mLayout;
		
		// Recycled cells skip inflation, and with it the background removal.
		if (convertView == null) {	// if it's not recycled, initialize some attributes
			if(inflater == null){
				inflater = LayoutInflater.from(mContext); 
			}
			mLayout = (LinearLayout) inflater.inflate(R.layout.griditem_text_image, null);
			// Only applies to newly inflated cells, so setting the flag after some cells exist
			// leaves those cells unchanged.
			if(bRemoveBackground){
				removeBackground(mLayout);
			}
		} else {
			mLayout = (LinearLayout) convertView;
		}
		
		TextView mTextView = (TextView)mLayout.findViewById(R.id.grid_text);
		ImageView mImageView = (ImageView)mLayout.findViewById(R.id.grid_image);

		String iconName = gridItem.getIconName();
		
		mTextView.setText(iconName);
		updateImage(mImageView,iconBmp,resId);

		if(param != null){			
			mLayout.setLayoutParams(param);
		}
		
		// Runs on every bind, so recycled cells also get the larger text style on matching
		// devices.
		updateButtonTextSizeA5i(mContext, mTextView);
		
		return mLayout;
	}

	private void updateButtonTextSizeA5i(Context context, TextView textView) {
		
		if(DeviceHelper.IsTrywinVersion(context)){//A5i
			textView.setTextAppearance(context, R.style.FontTextXLarge);
		}
	}

	public void setRemoveEachGridItemBackground() {
		bRemoveBackground = true;
	}

	private void removeBackground(LinearLayout mLayout) {
		
		// Remove Outter Background for NaviKing
		LinearLayout mOutterGroup = (LinearLayout) mLayout.findViewById(R.id.grid_outter_group);
		if (mOutterGroup != null) { 	
			// Resource id 0 clears the outer group's background.
			mOutterGroup.setBackgroundResource(0);
		}
	}
	
	private void updateImage(ImageView imageView,Bitmap bmp,int resId){
		
		// A non-null bitmap wins. Otherwise the resource id is used, as given by the item.
		if(bmp != null){
			imageView.setImageBitmap(bmp);
		}else{
			imageView.setImageResource(resId);
		}
	}
}
