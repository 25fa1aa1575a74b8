/*
 * Supplies list rows for a list of KmptRoad items, each row showing the road's name and an icon
 * that KmptRouteNodeAdapter.getHighwayImageResId picks from that name. A null list counts as
 * empty, and every row is inflated fresh because convertView is never reused.
 */
package com.tortafen.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

public class RouteSelectedAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<KmptRoad> mKmptRoadList;
	
	public RouteSelectedAdapter(Context ctx, ArrayList<KmptRoad> road) {

		mContext = ctx;
		mKmptRoadList = road;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are never asked for a position.
		return (mKmptRoadList==null)?0: mKmptRoadList.size();
	}

	@Override
	public Object getItem(int position) {
		return mKmptRoadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemLayout = (LinearLayout)View.inflate(mContext, R.layout.layout_include_kmpt_selecte_item_icon_text, null); 

		TextView textView = (TextView) itemLayout.findViewById(R.id.textView);
		ImageView imageView = (ImageView) itemLayout.findViewById(R.id.imageView);
		
	    KmptRoad eachRoad = mKmptRoadList.get(position);
		
		String roadName = eachRoad.getName();			
		textView.setText(roadName);
		
		
		// The icon depends only on the road name, so two roads with the same name get the same
		// image.
		int resImageId = KmptRouteNodeAdapter.getHighwayImageResId(roadName);			
		imageView.setBackgroundResource(resImageId);

		return itemLayout;
	}

}
