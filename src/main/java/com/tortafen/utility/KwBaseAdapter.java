package com.tortafen.utility;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.search.IconSearch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base of the app's list adapters: the rows' data (mArrayList), the row layout and the search
 * key that the rows highlight, with the shared row helpers (icons, contact photos, direction
 * arrows, highlighting).
 */
public abstract class KwBaseAdapter extends BaseAdapter {
	private static final String TAG = "KwBaseAdapter";

	/** Colour of the search key inside a row's name. */
	static final int SEARCH_KEY_COLOR = Color.rgb(0xFF, 0x66, 0x00);

	protected Context mCtx;
	protected ArrayList<? extends Object> mArrayList;
	protected int mListItemLayoutResId;
	protected String mSearchKey = "";

	public KwBaseAdapter(Context ctx, ArrayList<? extends Object> list, int listItemLayoutResId) {
		this(ctx, list, listItemLayoutResId, "");
	}

	public KwBaseAdapter(Context ctx, ArrayList<? extends Object> list, int listItemLayoutResId, String searchKey) {
		mCtx = ctx;
		mArrayList = list != null ? list : new ArrayList<Object>();
		mListItemLayoutResId = listItemLayoutResId;
		mSearchKey = searchKey != null ? searchKey : "";
	}

	protected KwBaseAdapter(Context ctx, int listItemLayoutResId) {
		this(ctx, null, listItemLayoutResId, "");
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getContactSearchKey() {
		return mSearchKey;
	}

	public static View inflateLayout(Context ctx, int layoutResId) {
		return LayoutInflater.from(ctx).inflate(layoutResId, null);
	}

	/**
	 * The text with each occurrence of searchKey coloured; an empty key colours nothing.
	 */
	public static CharSequence changeTextColorbySearchKey(String text, String searchKey) {
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		if (searchKey == null || searchKey.length() == 0) {
			return spannable;
		}
		int start = text.indexOf(searchKey);
		while (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(SEARCH_KEY_COLOR), start, start + searchKey.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = text.indexOf(searchKey, start + searchKey.length());
		}
		return spannable;
	}

	/**
	 * The contact's photo, or null when it has none.
	 */
	public static Bitmap getContactIcon(Context ctx, long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), uri);
		if (input == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(input);
		} finally {
			try {
				input.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * The direction arrow turned by angle degrees clockwise from north.
	 */
	public static Bitmap getPOIDirect(Context ctx, int angle) {
		Bitmap arrow = getBitmap(ctx, R.drawable.icon_arrow);
		if (arrow == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), matrix, true);
	}

	/**
	 * A drawable resource as a bitmap, whether it is an image or a shape; null when it has no
	 * size.
	 */
	static Bitmap getBitmap(Context ctx, int resId) {
		Drawable drawable = ctx.getResources().getDrawable(resId, null);
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Icons of the list rows: the row's own icon resource when it has one, else the icon of its
	 * brand or kind.
	 */
	public static class IconAgent {

		public static Bitmap getIconBitmapByListItem(Context ctx, ListItem item) {
			if (item == null) {
				return null;
			}
			if (item.getIconResourceId() > 0) {
				return getBitmap(ctx, item.getIconResourceId());
			}
			return IconSearch.getIcon(item.getKindId(), item.getBrandId());
		}

		public static void setIcon(ListItem item, ImageView imageView) {
			Bitmap bitmap = getIconBitmapByListItem(imageView.getContext(), item);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}

		/**
		 * The icon of the row at position of the list (headers counted), null when that row is
		 * no ListItem.
		 */
		public static Bitmap getIconBitmapFromAdapter(Context ctx, ListView listView, int position) {
			Object item = listView.getItemAtPosition(position);
			return item instanceof ListItem ? getIconBitmapByListItem(ctx, (ListItem) item) : null;
		}
	}
}
