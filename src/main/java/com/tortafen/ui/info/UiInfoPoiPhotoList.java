/*
 * Shows the photos handed over in the intent as a list of thumbnails and opens UIPOIPhotoViewer at
 * the tapped one. getIntent packs the photo list, the ubcode string and a maximum count as extras,
 * and getBundle reads them back into the fields. The click listener passes those same three values
 * to the viewer, together with the tapped position. updateMainList, called from onCreate, sets an
 * adapter whose rows each show a default picture and then start a WebImageLoader on the photo's
 * small image URL.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortafen.model.POIPhotoResult.PhotoData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.Utility;
import com.tortafen.utility.WebImageLoader;

import java.util.ArrayList;

/**
 * All photos of a POI as thumbnails; a photo opens the photo viewer at it.
 */
public class UiInfoPoiPhotoList extends BaseListActivity {
	private static final String TAG = "UiInfoPoiPhotoList";

	static final String KEY_PHOTOS = "poi_photos";
	static final String KEY_UBCODE = "poi_photo_ubcode";
	static final String KEY_MAX_COUNT = "poi_photo_max";

	ArrayList<PhotoData> mPhotos = new ArrayList<PhotoData>();
	String mUbcode = "";
	int mMaxCount;

	public static Intent getIntent(Activity activity, ArrayList<PhotoData> photos, String ubcode, int maxCount) {
		Intent intent = new Intent(activity, UiInfoPoiPhotoList.class);
		intent.putParcelableArrayListExtra(KEY_PHOTOS, photos);
		intent.putExtra(KEY_UBCODE, ubcode);
		intent.putExtra(KEY_MAX_COUNT, maxCount);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			ArrayList<PhotoData> photos = bundle.getParcelableArrayList(KEY_PHOTOS);
			// A missing list keeps the field's empty list, so the adapter and the max-count
			// default below see zero photos rather than null.
			mPhotos = photos != null ? photos : mPhotos;
			mUbcode = bundle.getString(KEY_UBCODE, "");
			// Without a max-count extra the count defaults to the number of photos just read, e.g.
			// 5 photos give 5, which is why the photos are read first.
			mMaxCount = bundle.getInt(KEY_MAX_COUNT, mPhotos.size());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The viewer gets the whole list and the tapped position, so it opens at that
				// photo.
				startActivity(UIPOIPhotoViewer.getIntent(UiInfoPoiPhotoList.this, mPhotos, mUbcode, mMaxCount, position));
			}
		});
	}

	@Override
	public void updateMainList() {
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mPhotos.size();
			}

			@Override
			public Object getItem(int position) {
				return mPhotos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call builds a new ImageView and starts its own image load, even for a row
				// that was shown before.
				ImageView view = new ImageView(UiInfoPoiPhotoList.this);
				view.setAdjustViewBounds(true);
				// The default picture is set first so the row has an image before its load ends.
				view.setImageResource(R.drawable.photo_default);
				String url = Utility.replacePhotoUrl(mPhotos.get(position).getImgUrlSmall());
				new WebImageLoader(UiInfoPoiPhotoList.this, view, url).execute();
				return view;
			}
		});
	}
}
