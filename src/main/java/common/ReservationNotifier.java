package common;

import android.content.Context;
import android.widget.Toast;

import com.tortafen.model.FavData;
import com.tortafen.naviking3d.R;

/**
 * Tells the user what became of a reservation.
 */
public class ReservationNotifier {

	public ReservationNotifier(Context context) {
	}

	/** Shows that the reservation is deleted; nothing for one that is not stored. */
	public void showResult(Context ctx, FavData info) {
		if (info == null) {
			return;
		}
		Toast.makeText(ctx, ctx.getString(R.string.reservation_deleted, info.name), Toast.LENGTH_SHORT).show();
	}
}
