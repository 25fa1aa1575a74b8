package adapter;

import android.content.Context;

import com.tortafen.model.FavCategory;

import java.util.ArrayList;

/**
 * The favorites of one tag, each checked when it is marked for deletion.
 */
public class FavTagManagerAdapter extends FavTagAdapter {

	public FavTagManagerAdapter(Context context, ArrayList<FavCategory> items) {
		super(context, items);
	}

	@Override
	boolean isChecked(int position) {
		return getItem(position).isChecked();
	}
}
