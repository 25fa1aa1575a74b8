/*
 * Lists the files of the asset folder, sorts them by name, and adds one image view per file to a
 * linear layout when the views are found. The OK button opens the navigation menu and closes this
 * screen. getPictureCount uses the same listing, so its count matches the pictures shown, less any
 * that fail to open.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.navi.UINaviMenuA5i;

import java.io.IOException;
import java.io.InputStream;

/**
 * What is new in this version: the pictures of the assets folder ver_update, in name order, then
 * on to the navigation menu.
 */
public class UIInfoVerUpdate extends BaseActivity {
	private static final String TAG = "UIInfoVerUpdate";

	static final String ASSETS_FOLDER = "ver_update";

	/**
	 * Returns an empty array when the folder cannot be listed or the listing is null, so callers
	 * never get null.
	 */
	static String[] getPictureNames(Context ctx) {
		try {
			String[] names = ctx.getAssets().list(ASSETS_FOLDER);
			if (names != null) {
				// Sorting sets the show order, so 01.png comes before 02.png. Names compare as
				// strings, so 10.png comes before 2.png.
				java.util.Arrays.sort(names);
				return names;
			}
		} catch (IOException e) {
			Log.e(TAG, "getPictureNames()", e);
		}
		return new String[0];
	}

	public static int getPictureCount(Context ctx) {
		return getPictureNames(ctx).length;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_info_ver_update;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void findViews() {
		LinearLayout pictures = (LinearLayout) findViewById(R.id.ui_info_ver_update_pictures);
		for (String name : getPictureNames(this)) {
			// try-with-resources closes each stream. A file that fails to open is logged and
			// skipped, and the rest still show.
			try (InputStream in = getAssets().open(ASSETS_FOLDER + "/" + name)) {
				ImageView image = new ImageView(this);
				image.setImageBitmap(BitmapFactory.decodeStream(in));
				pictures.addView(image);
			} catch (IOException e) {
				Log.e(TAG, "findViews(), " + name, e);
			}
		}
	}

	@Override
	public void setListener() {
		findViewById(R.id.ui_info_ver_update_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UIInfoVerUpdate.this, UINaviMenuA5i.class));
				finish();
			}
		});
	}
}
