/*
 * Reads a photo list and a start index from the intent and shows the photo at that index, loading
 * its large image from the web. Each tap advances the index and shows the next photo. The intent
 * is built from the photo list screen's intent, so the photo list arrives under that screen's key.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.POIPhotoResult.PhotoData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.Utility;
import com.tortafen.utility.WebImageLoader;

import java.util.ArrayList;

/**
 * One POI photo, large, with its number; a tap shows the next photo (after the last, the first).
 */
public class UIPOIPhotoViewer extends BaseActivity {
	private static final String TAG = "UIPOIPhotoViewer";

	static final String KEY_INDEX = "poi_photo_index";

	/**
	 * Kept as the empty list when the intent has none, so size and isEmpty calls never meet null.
	 */
	ArrayList<PhotoData> mPhotos = new ArrayList<PhotoData>();
	int mIndex;
	ImageView mImageView;
	TextView mIndexView;

	public static Intent getIntent(Activity activity, ArrayList<PhotoData> photos, String ubcode, int maxCount,
			int index) {
		// Reuses the photo list screen's extras, then switches the target class to this one and
		// adds the index.
		Intent intent = UiInfoPoiPhotoList.getIntent(activity, photos, ubcode, maxCount);
		intent.setClass(activity, UIPOIPhotoViewer.class);
		intent.putExtra(KEY_INDEX, index);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_photo_viewer;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			ArrayList<PhotoData> photos = bundle.getParcelableArrayList(UiInfoPoiPhotoList.KEY_PHOTOS);
			mPhotos = photos != null ? photos : mPhotos;
			mIndex = bundle.getInt(KEY_INDEX, 0);
		}
	}

	@Override
	public void findViews() {
		super.findViews();
		mImageView = (ImageView) findViewById(R.id.photo_viewer_image);
		mIndexView = (TextView) findViewById(R.id.photo_viewer_index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPhoto();
	}

	@Override
	public void setListener() {
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPhotos.isEmpty()) {
					// Wraps round: with 4 photos, index 3 becomes (3 + 1) % 4 = 0.
					mIndex = (mIndex + 1) % mPhotos.size();
					showPhoto();
				}
			}
		});
	}

	void showPhoto() {
		// An out-of-range index from the intent shows nothing and leaves the layout's defaults.
		if (mIndex < 0 || mIndex >= mPhotos.size()) {
			return;
		}
		// The number shown is one-based, so index 0 of 5 shows "1 / 5".
		mIndexView.setText((mIndex + 1) + " / " + mPhotos.size());
		// The default picture replaces the previous photo at once and shows until the loader sets
		// the new image.
		mImageView.setImageResource(R.drawable.photo_default);
		String url = Utility.replacePhotoUrl(mPhotos.get(mIndex).getImgUrlLarge());
		new WebImageLoader(this, mImageView, url).execute();
	}
}
