/*
 * Shows one row per reservation and pairs row i with the i-th server status once that many have
 * arrived. load clears the statuses, bindStatus fills them and redraws, and refresh redraws with
 * whatever is held. Each row's three buttons pass its position to the listener set through
 * setOnItemActionListener; with none set, taps do nothing.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * The rows of the reservation list: each reservation's name, reserved time and memo, the traffic
 * status the server gave for it (in the order of the rows) and its open, map and delete buttons.
 */
public class ReservationAdapter extends BaseAdapter {

	/** What a row's buttons ask for, by the row's position. */
	public interface ActionListener {
		void onOpen(int position);

		void onShowOnMap(int position);

		void onDelete(int position);
	}

	final Context mContext;
	final ArrayList<FavCategory> mItems;
	/**
	 * Starts empty so getView can check its size before any reply arrives.
	 */
	ArrayList<GetReservationStatus.StatusInfo> mStatus = new ArrayList<GetReservationStatus.StatusInfo>();
	ActionListener mListener;

	public ReservationAdapter(Context context, ArrayList<FavCategory> items) {
		mContext = context;
		mItems = items;
	}

	/** Starts the rows without a status. */
	public void load() {
		mStatus = new ArrayList<GetReservationStatus.StatusInfo>();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setOnItemActionListener(ActionListener listener) {
		mListener = listener;
	}

	/** The server's status of each row, in the order of the rows. */
	public void bindStatus(ArrayList<GetReservationStatus.StatusInfo> status) {
		// A null reply counts as no statuses, so every row shows a blank status.
		mStatus = status == null ? new ArrayList<GetReservationStatus.StatusInfo>() : status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.listitem_reservation, parent, false);
		FavCategory item = mItems.get(position);
		// Only the first entry is read for the time and memo, so each reservation needs at least
		// one entry or this throws.
		FavData data = item.items.get(0);
		((TextView) row.findViewById(R.id.reservation_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.reservation_time)).setText(
				DateFormat.format("yyyy/MM/dd HH:mm", data.timeMillis) + " " + data.memo);
		TextView status = (TextView) row.findViewById(R.id.reservation_status);
		// There may be fewer statuses than rows: with 2 statuses and 3 rows, position 2 fails this
		// test and shows blank.
		if (position < mStatus.size()) {
			status.setText(mStatus.get(position).displayText);
			// The color must be a string that Color.parseColor accepts, such as #RRGGBB, or this
			// throws.
			status.setTextColor(Color.parseColor(mStatus.get(position).color));
		} else {
			// Clears any status text a recycled row still holds from another reservation.
			status.setText("");
		}
		row.setBackgroundColor(item.isChecked() ? mContext.getResources().getColor(R.color.reservation_checked_bg) : Color.TRANSPARENT);
		// Listeners are set again on every call so a recycled row reports its current position,
		// not the one it was built for.
		row.findViewById(R.id.reservation_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onOpen(position);
			}
		});
		row.findViewById(R.id.reservation_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onShowOnMap(position);
			}
		});
		row.findViewById(R.id.reservation_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onDelete(position);
			}
		});
		return row;
	}
}
