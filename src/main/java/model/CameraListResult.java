package model;

import com.tortafen.model.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The traffic cameras of one node of a travel-time road, in the server's order: per camera its
 * name ("Name"), kind ("Type") and the address of its picture ("ImageUrl").
 */
public class CameraListResult extends WebResultAbstract {

	ArrayList<CameraItem> mCameras;

	public CameraListResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray _jsonResult) {
		mCameras = new ArrayList<CameraItem>();
		for (int i = 0; i < _jsonResult.length(); i++) {
			JSONObject item = _jsonResult.optJSONObject(i);
			if (item != null)
				mCameras.add(new CameraItem(item.optString("Name"), item.optString("Type"), item.optString("ImageUrl")));
		}
	}

	/** The cameras, empty when the reply held none. */
	public ArrayList<CameraItem> getCameras() {
		return mCameras;
	}

	public static class CameraItem {
		final String mName;
		final String mType;
		final String mImageUrl;

		CameraItem(String name, String type, String imageUrl) {
			mName = name;
			mType = type;
			mImageUrl = imageUrl;
		}

		public String getName() {
			return mName;
		}

		public String getType() {
			return mType;
		}

		public String getImageUrl() {
			return mImageUrl;
		}
	}
}
