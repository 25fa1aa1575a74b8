/*
 * Turns a reply's first data item into a list of photos plus the total the POI has, so one page
 * can be shown against the full count. The result itself does not go into a Parcel; each PhotoData
 * does.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POI's photos: {"max": how many it has, "photos": [{"small": url, "large": url}]}, one page of
 * them.
 */
public class POIPhotoResult extends WebResultAbstract {

	/** One photo in its two sizes. */
	public static class PhotoData implements Parcelable {

		public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
			@Override
			public PhotoData createFromParcel(Parcel in) {
				// Java evaluates arguments left to right, so small is read before large, as
				// writeToParcel writes them.
				return new PhotoData(in.readString(), in.readString());
			}

			@Override
			public PhotoData[] newArray(int size) {
				return new PhotoData[size];
			}
		};

		final String mImgUrlSmall;
		final String mImgUrlLarge;

		PhotoData(String imgUrlSmall, String imgUrlLarge) {
			mImgUrlSmall = imgUrlSmall;
			mImgUrlLarge = imgUrlLarge;
		}

		public String getImgUrlSmall() {
			return mImgUrlSmall;
		}

		public String getImgUrlLarge() {
			return mImgUrlLarge;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mImgUrlSmall);
			dest.writeString(mImgUrlLarge);
		}
	}

	int mMax;
	ArrayList<PhotoData> mPhotoDataList;

	public POIPhotoResult(JSONObject jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		// The list is made before any check, so getPhotoDataList gives an empty list rather than
		// null when there is no item or no photos.
		mPhotoDataList = new ArrayList<PhotoData>();
		JSONObject item = _jsonResult.optJSONObject(0);
		JSONArray photos = item == null ? null : item.optJSONArray("photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			JSONObject photo = photos.optJSONObject(i);
			// Entries that are not objects are skipped; a photo missing a size gets empty text for
			// that url.
			if (photo != null)
				mPhotoDataList.add(new PhotoData(photo.optString("small"), photo.optString("large")));
		}
		// Without "max" the total falls back to the photos read, so three photos and no max give
		// 3; with no item at all it is 0.
		mMax = item == null ? 0 : item.optInt("max", mPhotoDataList.size());
	}

	public int getMax() {
		return mMax;
	}

	public ArrayList<PhotoData> getPhotoDataList() {
		return mPhotoDataList;
	}
}
