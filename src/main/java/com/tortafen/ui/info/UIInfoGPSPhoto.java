/*
 * Queries the media store for the name, latitude and longitude of external images, newest first,
 * and keeps those with a position. A tap opens the address screen at the tapped photo's position.
 * Names and positions are two parallel lists filled in the same loop, so one list position indexes
 * both.
 */
package com.tortafen.ui.info;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tortafen.model.KwPosition;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;

import java.util.ArrayList;

/**
 * The phone's photos that carry the place they were taken (latitude and longitude); a photo
 * opens the address screen at that place, under the photo's name.
 */
public class UIInfoGPSPhoto extends BaseListActivity {
	private static final String TAG = "UIInfoGPSPhoto";

	/**
	 * Parallel to mPositions; the adapter shows this list.
	 */
	ArrayList<String> mNames = new ArrayList<String>();
	ArrayList<KwPosition> mPositions = new ArrayList<KwPosition>();

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ui_name_info_gps_photo);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(BaseNaviActivity.IntentAgent.getIntentByWGS84(UIInfoGPSPhoto.this, UIInfoAddressInfo.class,
						mPositions.get(position), mNames.get(position), 0));
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void updateMainList() {
		mNames.clear();
		mPositions.clear();
		try {
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
							MediaStore.Images.Media.LONGITUDE }, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					double lat = cursor.getDouble(1);
					double lon = cursor.getDouble(2);
					// A photo is kept when either coordinate is non-zero, so latitude 0 with
					// longitude 120 is kept. Only 0, 0 is skipped.
					if (lat != 0 || lon != 0) {
						mNames.add(cursor.getString(0));
						mPositions.add(new KwPosition(lat, lon));
					}
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no permission to read photos", e);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames));
	}
}
