/*
 * Turns a web response's JSON array into a list of store items, picks out the items for one
 * display category by their numeric type code, and carries the list across an Android Parcel.
 * parsingData fills the list from the array and skips any element that fails to parse. The
 * filtering getter only reads the list. The Parcel constructor rebuilds it through the items'
 * CREATOR.
 */
package com.tortafen.lib.telematics.model.web.reponse.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.lib.telematics.model.BaseWebResponseData;
import com.tortafen.lib.telematics.model.market.PlusStoreBasicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlusStoreBasicServiceResult extends BaseWebResponseData implements Parcelable {

	private static final String TAG = "GetPlusServiceList";
	/**
	 * Rebuilds results through the protected Parcel constructor, which reads the item list back in
	 * the form writeToParcel wrote it.
	 */
	public static final Creator<PlusStoreBasicServiceResult> CREATOR = new Creator<PlusStoreBasicServiceResult>() {
		@Override
		public PlusStoreBasicServiceResult createFromParcel(Parcel source) {
			return new PlusStoreBasicServiceResult(source);
		}

		@Override
		public PlusStoreBasicServiceResult[] newArray(int size) {
			return new PlusStoreBasicServiceResult[size];
		}
	};

	public enum ShowType {
		NETWORK, APPS, COUPONS
	}

	/**
	 * Stays null until parsingData gets a non-empty array, or until the setter or the Parcel
	 * constructor supplies a list.
	 */
	ArrayList<PlusStoreBasicItem> mPlusStoreBasicItems;

	public PlusStoreBasicServiceResult(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parsingData(JSONArray jsonResult) {

		// A null or empty array returns here and leaves any earlier list untouched, so the field
		// can still be null.
		if (jsonResult == null || jsonResult.length() == 0 || jsonResult == null || jsonResult.length() <= 0) {
			return;
		}

		mPlusStoreBasicItems = new ArrayList<>();
		for (int n = 0; n < jsonResult.length(); n++) {
			try {
				JSONObject jsonObject = jsonResult.getJSONObject(n);
				mPlusStoreBasicItems.add(new PlusStoreBasicItem(jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<PlusStoreBasicItem> getPlusStoreBasicItems() {
		return mPlusStoreBasicItems;
	}

	public void setPlusStoreBasicItems(ArrayList<PlusStoreBasicItem> plusStoreBasicItems) {
		mPlusStoreBasicItems = plusStoreBasicItems;
	}

	/**
	 * Always returns a new list, never null. For example, an item of type 5 lands only in APPS.
	 * Type 13, or a null showType, matches no branch and yields nothing.
	 */
	public List<PlusStoreBasicItem> getPlusStoreBasicItems(String packageName, ShowType showType) {

		List<PlusStoreBasicItem> plusServiceInfoList = new ArrayList<>();
		if (mPlusStoreBasicItems == null) {
			return plusServiceInfoList;
		}

		// Items are grouped into NETWORK, APPS and COUPONS by their type code
		for (PlusStoreBasicItem info : mPlusStoreBasicItems) {

			int type = info.getType();

			if (showType == ShowType.NETWORK) {
				if(type == 3 || type == 4 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12) {
					plusServiceInfoList.add(info);
				}
			} else if (showType == ShowType.APPS) {
				if(type == 1 || type == 2 || type == 5) {
					plusServiceInfoList.add(info);
				}
			} else if (showType == ShowType.COUPONS) {
				if(type == 6 || type == 7) {
					plusServiceInfoList.add(info);
				}
			}
		}

		return plusServiceInfoList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as a marker that createTypedArrayList reads back as null, so the
		// null state survives the round trip.
		dest.writeTypedList(mPlusStoreBasicItems);
	}

	protected PlusStoreBasicServiceResult(Parcel in) {
		super(in);
		this.mPlusStoreBasicItems = in.createTypedArrayList(PlusStoreBasicItem.CREATOR);
	}
}
