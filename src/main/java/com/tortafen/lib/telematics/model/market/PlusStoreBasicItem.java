/*
 * Wraps one plus store entry's JSON object and carries it between components as its JSON text,
 * rebuilding the object on the other side; getType reads the type code from that object.
 */
package com.tortafen.lib.telematics.model.market;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One service of the plus store, kept as its JSON object; its type code sorts it into a group.
 */
public class PlusStoreBasicItem implements Parcelable {

	public static final Creator<PlusStoreBasicItem> CREATOR = new Creator<PlusStoreBasicItem>() {
		@Override
		public PlusStoreBasicItem createFromParcel(Parcel source) {
			try {
				// Text that is not valid JSON yields an item over an empty object, whose getType
				// then gives 0.
				return new PlusStoreBasicItem(new JSONObject(source.readString()));
			} catch (JSONException e) {
				return new PlusStoreBasicItem(new JSONObject());
			}
		}

		@Override
		public PlusStoreBasicItem[] newArray(int size) {
			return new PlusStoreBasicItem[size];
		}
	};

	final JSONObject mJson;

	public PlusStoreBasicItem(JSONObject jsonObject) {
		mJson = jsonObject;
	}

	public int getType() {
		return mJson.optInt("type");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mJson.toString());
	}
}
