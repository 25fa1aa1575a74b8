package com.tortafen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.RouteItem;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FormalString;

import java.util.ArrayList;

import model.KmptCameraItem;

/**
 * The sections of a travel-time road, those of the chosen way or of both: per section its kind
 * icon, name and distance, a camera button when it has cameras and, when it leads onto another
 * road, a button with that road's name. The highlighted section's cell is activated.
 */
public class RouteListAdapter extends BaseAdapter {

	/** The ways shown; POSITIVE and REVERSE have the ordinals of a section's direction. */
	public enum Direction {
		TWO_WAY, POSITIVE, REVERSE
	}

	public interface RouteItemListener {
		/** The section's button of the road it leads onto. */
		void onRouteSelected(KmptCameraItem cameraItem);

		/** The section's camera button, with the node of its cameras. */
		void onCameraClick(int nodeId);
	}

	/** Asked for each cell: true lays it out for portrait (its parts stacked), else in a row. */
	public interface FavoriteChecker {
		boolean isFavorite();
	}

	final Context mContext;
	final FavoriteChecker mFavoriteChecker;
	final RouteItemListener mListener;
	KmptRoad mSelectedRoad;
	ArrayList<RouteItem> mItems;
	ArrayList<RouteItem> mShownItems = new ArrayList<RouteItem>();
	Direction mDirection = Direction.TWO_WAY;
	int mHighlightedIndex = -1;

	public RouteListAdapter(Context context, KmptRoad selectedRoad, ArrayList<RouteItem> items, FavoriteChecker favoriteChecker, RouteItemListener listener) {
		mContext = context;
		mSelectedRoad = selectedRoad;
		mFavoriteChecker = favoriteChecker;
		mListener = listener;
		setItems(items);
	}

	/** The road whose sections these are. */
	public void setSelectedRoad(KmptRoad selectedRoad) {
		mSelectedRoad = selectedRoad;
	}

	/** The sections of both ways. */
	public void setItems(ArrayList<RouteItem> items) {
		mItems = items;
		setDirection(mDirection);
	}

	public ArrayList<RouteItem> getItems() {
		return mItems;
	}

	public void resetItems() {
		setItems(new ArrayList<RouteItem>());
	}

	public void setDirection(Direction direction) {
		mDirection = direction;
		mShownItems = new ArrayList<RouteItem>();
		for (RouteItem item : mItems) {
			if (direction == Direction.TWO_WAY || ((KmptCameraItem) item).getDirection() == direction.ordinal())
				mShownItems.add(item);
		}
	}

	/** The index, in getItems(), of the section to highlight. */
	public void setHighlightedIndex(int index) {
		mHighlightedIndex = index;
	}

	@Override
	public int getCount() {
		return mShownItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mShownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) (convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.ui_kmpt_route_list_cell, parent, false));
		final KmptCameraItem item = (KmptCameraItem) mShownItems.get(position);

		cell.setOrientation(mFavoriteChecker.isFavorite() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		cell.setActivated(mItems.indexOf(item) == mHighlightedIndex);
		if (item.getTurnResId() != 0) {
			((ImageView) cell.findViewById(R.id.route_cell_turn)).setImageResource(item.getTurnResId());
		} else {
			((ImageView) cell.findViewById(R.id.route_cell_turn)).setImageDrawable(null);
		}
		((TextView) cell.findViewById(R.id.route_cell_road_name)).setText(item.getRoadName());
		((TextView) cell.findViewById(R.id.route_cell_distance)).setText(FormalString.convertEngineDistanceToKwDistance(item.getDistance()));

		Button cameraButton = (Button) cell.findViewById(R.id.route_cell_camera);
		cameraButton.setVisibility(item.getNodeId() > 0 ? View.VISIBLE : View.GONE);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onCameraClick(item.getNodeId());
			}
		});

		Button roadButton = (Button) cell.findViewById(R.id.route_cell_other_road);
		roadButton.setVisibility(item.getRouteId() > 0 ? View.VISIBLE : View.GONE);
		roadButton.setText(item.getName());
		roadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onRouteSelected(item);
			}
		});
		return cell;
	}
}
