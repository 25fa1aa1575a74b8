/*
 * Holds the detail fields of one point of interest, read from the first object of a JSON array:
 * opening times, payment, links, intro, travel guides, equipment list, and gas station and parking
 * attributes. parsingData fills the fields. The getters hand them out with empty strings turned
 * into null, and a few methods build display text or test whether any field is set. The object
 * moves between Android components as a Parcelable, and writeToParcel and the Parcel constructor
 * share one fixed field order. Only the String constructor keeps the raw JSON text, and
 * isNotSameData compares objects by that text.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.naviking3d.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIDetailResult extends WebResultAbstract implements Parcelable {

	String mTime;
	String mResttime;
	String mCredit_card_info;
	String mUrl;
	String mIntro;
	String mShuttleBus_guide;
	String mDrive_guide;
	String mTraffic_guide;
	String mLocalKingUrl;
	/**
	 * Set from the "equipment" array. It stays null if parsing stops at an earlier required key.
	 */
	ArrayList<String> mEquimentData;

	String mGasBrand;
	String mGasBusiness;
	String mGasPayment;
	String mGasService;
	String mGasType;
	String mGasSelf;

	String mParkingFee;
	String mParkingType;
	String mParkingNote;
	String mParkingStallInfo;

	public POIDetailResult(JSONObject jsonData) {
		super(jsonData);
	}

	/**
	 * Raw JSON text, set only by the String constructor. The JSONObject and Parcel constructors
	 * leave it null, so getRawData returns null for those objects.
	 */
	String mRawJsonData;

	public POIDetailResult(String jsonData) {
		super(jsonData);
		this.mRawJsonData = jsonData;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side but not the other shifts every later value. mRawJsonData is
	 * not read here, so it stays null.
	 */
	public POIDetailResult(Parcel in) {
		super(in);

		mTime = in.readString();
		mResttime = in.readString();
		mCredit_card_info = in.readString();
		mUrl = in.readString();
		mIntro = in.readString();
		mShuttleBus_guide = in.readString();
		mDrive_guide = in.readString();
		mTraffic_guide = in.readString();
		// createStringArrayList pairs with writeStringList in writeToParcel, so a null list
		// written there comes back as null.
		mEquimentData = in.createStringArrayList();
		mLocalKingUrl = in.readString();

		mGasBrand = in.readString();
		mGasBusiness = in.readString();
		mGasPayment = in.readString();
		mGasService = in.readString();
		mGasType = in.readString();
		mGasSelf = in.readString();

		mParkingFee = in.readString();
		mParkingNote = in.readString();
		mParkingStallInfo = in.readString();
		mParkingType = in.readString();
	}

	/**
	 * Uses only element 0 of the array. The required keys from "time" through "equipment" use
	 * getString and getJSONArray, which throw when a key is missing, and the single catch then
	 * abandons everything after it. For example, if "url" is absent, then mUrl, mIntro and every
	 * later field, including the optional gas and parking ones, stay null. An empty array fails at
	 * getJSONObject(0) and leaves all fields null.
	 */
	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			JSONObject jsonResult = _jsonResult.getJSONObject(0);

			mTime = jsonResult.getString("time");
			mResttime = jsonResult.getString("resttime");
			mCredit_card_info = jsonResult.getString("credit_card_info");
			mUrl = jsonResult.getString("url");
			mIntro = jsonResult.getString("intro");
			mShuttleBus_guide = jsonResult.getString("shuttleBus_guide");
			mDrive_guide = jsonResult.getString("drive_guide");
			mTraffic_guide = jsonResult.getString("traffic_guide");
			mLocalKingUrl = jsonResult.getString("url_localking");

			JSONArray equimentJsonArray = jsonResult.getJSONArray("equipment");
			mEquimentData = getEquimentFromJson(equimentJsonArray);

			// The gas and parking keys are optional. optString with a "" fallback stores an empty
			// string for a missing key, which the getters then report as null.
			mGasBrand = jsonResult.optString("gasbrand", ""); // gas brand
			mGasBusiness = jsonResult.optString("gasbusiness", ""); // gas
																	// business
																	// time
			mGasPayment = jsonResult.optString("gaspayment", ""); // gas
																	// payment
			mGasService = jsonResult.optString("gasservice", ""); // gas service
			mGasType = jsonResult.optString("gastype", ""); // gas oil type
			mGasSelf = jsonResult.optString("gasself", ""); // self service

			mParkingFee = jsonResult.optString("fee", ""); // parking fee
			mParkingNote = jsonResult.optString("note", ""); // parking note
			mParkingStallInfo = jsonResult.optString("stallinfo", ""); // parking
																		// stall
																		// info
			mParkingType = jsonResult.optString("parktype", ""); // parking type

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each array element as a string, in order. A null array gives an empty list. An
	 * element that getString rejects is logged and skipped, so the result can be shorter than the
	 * input.
	 */
	ArrayList<String> getEquimentFromJson(JSONArray equimentArray) {
		ArrayList<String> equimentData = new ArrayList<String>();

		if (equimentArray != null) {
			for (int i = 0; i < equimentArray.length(); i++) {
				try {
					equimentData.add(equimentArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return equimentData;
	}

	/**
	 * The getters run each field through checkAndSetEmptyContent, so callers see either null or a
	 * non-empty string, never "".
	 */
	public String getTime() {
		return checkAndSetEmptyContent(mTime);
	}

	public String getRestTime() {
		return checkAndSetEmptyContent(mResttime);
	}

	public String getCredit_card_info() {
		return checkAndSetEmptyContent(mCredit_card_info);
	}

	public String getUrl() {
		return checkAndSetEmptyContent(mUrl);
	}

	public String getIntro() {
		return checkAndSetEmptyContent(mIntro);
	}

	public String getShuttleBus_guide() {
		return checkAndSetEmptyContent(mShuttleBus_guide);
	}

	public String getDrive_guide() {
		return checkAndSetEmptyContent(mDrive_guide);
	}

	public String getTraffic_guide() {
		return checkAndSetEmptyContent(mTraffic_guide);
	}

	/**
	 * For each non-empty guide, appends its localized label, then the raw guide text and a
	 * newline, in the order shuttle bus, drive, transit. With only drive_guide "Exit 3" set, the
	 * result is the drive label followed by "Exit 3\n". Returns null, not "", when all three
	 * guides are null or empty, and isNotEmpty relies on that null.
	 */
	public String getTotalTrafficGuide(Context ctx) {
		StringBuffer sb = new StringBuffer();

		if (getShuttleBus_guide() != null) {
			sb.append(ctx.getString(R.string.go_by_shuttle_bus) + "");
			sb.append(mShuttleBus_guide + "\n");
		}

		if (getDrive_guide() != null) {
			sb.append(ctx.getString(R.string.go_by_drive_car) + "");
			sb.append(mDrive_guide + "\n");
		}

		if (getTraffic_guide() != null) {
			sb.append(ctx.getString(R.string.go_by_transit) + "");
			sb.append(mTraffic_guide + "\n");
		}

		String result = null;

		if (sb.length() > 0)
			result = sb.toString();

		return result;
	}

	public String getLocalKingUrl() {
		return checkAndSetEmptyContent(mLocalKingUrl);
	}

	/**
	 * Joins the equipment names with "/", so ["wifi", "toilet"] gives "wifi/toilet". Returns null
	 * when the list is null or empty. The elements skip checkAndSetEmptyContent, so an empty
	 * element leaves an empty segment between slashes.
	 */
	public String getEquimentInfo() {
		String result = null;

		if (mEquimentData != null && mEquimentData.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(mEquimentData.get(0));

			for (int i = 1; i < mEquimentData.size(); i++)
				sb.append("/" + mEquimentData.get(i));

			result = sb.toString();
		}

		return result;
	}

	public String getGasBrand() {
		return checkAndSetEmptyContent(mGasBrand);
	}

	public String getGasBusiness() {
		return checkAndSetEmptyContent(mGasBusiness);
	}

	/**
	 * Replaces every comma with "、" before the empty check, so "cash,card" becomes "cash、card". A
	 * null field passes through unchanged and yields null.
	 */
	public String getGasPayment() {
		return checkAndSetEmptyContent(mGasPayment == null ? mGasPayment : mGasPayment.replaceAll(",", "、"));
	}

	public String getGasService() {
		return checkAndSetEmptyContent(mGasService == null ? mGasService : mGasService.replaceAll(",", "、"));
	}

	public String getGasType() {
		return checkAndSetEmptyContent(mGasType);
	}

	public String getGasSlef() {
		return checkAndSetEmptyContent(mGasSelf);
	}

	public String getParkingFee() {
		return checkAndSetEmptyContent(mParkingFee);
	}

	public String getParkingNote() {
		return checkAndSetEmptyContent(mParkingNote);
	}

	public String getParkingStallInfo() {
		return checkAndSetEmptyContent(mParkingStallInfo);
	}

	@Override
	public String toString() {
		// Includes only the credit card field, not the full state.
		return "Credit_card_info:" + mCredit_card_info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Maps "" to null and passes null or any non-empty string through unchanged. Every getter
	 * depends on this so that null is the single "no value" marker.
	 */
	String checkAndSetEmptyContent(String str) {
		return (str != null && str.length() == 0) ? null : str;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(mTime);
		parcel.writeString(mResttime);
		parcel.writeString(mCredit_card_info);
		parcel.writeString(mUrl);
		parcel.writeString(mIntro);
		parcel.writeString(mShuttleBus_guide);
		parcel.writeString(mDrive_guide);
		parcel.writeString(mTraffic_guide);
		parcel.writeStringList(mEquimentData);
		parcel.writeString(mLocalKingUrl);

		parcel.writeString(mGasBrand);
		parcel.writeString(mGasBusiness);
		parcel.writeString(mGasPayment);
		parcel.writeString(mGasService);
		parcel.writeString(mGasType);
		parcel.writeString(mGasSelf);

		parcel.writeString(mParkingFee);
		parcel.writeString(mParkingNote);
		parcel.writeString(mParkingStallInfo);
		parcel.writeString(mParkingType);
	}

	public static final Parcelable.Creator<POIDetailResult> CREATOR = new Parcelable.Creator<POIDetailResult>() {

		@Override
		public POIDetailResult createFromParcel(Parcel in) {
			return new POIDetailResult(in);
		}

		@Override
		public POIDetailResult[] newArray(int size) {
			return new POIDetailResult[size];
		}
	};

	/**
	 * True if any general detail field, the combined traffic guide or the equipment text is
	 * present. Gas and parking fields are not considered here.
	 */
	public boolean isNotEmpty(Context ctx) {
		return getTime() != null || getRestTime() != null || getCredit_card_info() != null || getUrl() != null
				|| getIntro() != null || getTotalTrafficGuide(ctx) != null || getEquimentInfo() != null;
	}

	/**
	 * Checks only gas type, service, self-service, business time, parking fee and parking note.
	 * Gas brand, payment, stall info and parking type do not affect the result, and ctx is not
	 * used.
	 */
	public boolean isNotEmpty3D(Context ctx) {
		return getGasType() != null || getGasService() != null || getGasSlef() != null || getGasBusiness() != null
				|| getParkingFee() != null || getParkingNote() != null;
	}

	@Override
	public String getRawData() {
		return mRawJsonData;
	}

	/**
	 * Returns false only when both objects and both raw JSON strings are non-null and the strings
	 * are equal. Any null, including an object built from a JSONObject or a Parcel, counts as
	 * different.
	 */
	public static boolean isNotSameData(POIDetailResult poiRichResult, POIDetailResult poiRichResult2) {

		boolean isNotSame = true;

		if (poiRichResult != null && poiRichResult2 != null) {

			String rawData1 = poiRichResult.getRawData();
			String rawData2 = poiRichResult2.getRawData();

			if (rawData1 != null && rawData2 != null) {

				if (!rawData1.equals(rawData2)) {
					isNotSame = true;
				} else {
					isNotSame = false;
				}
			}
		}

		return isNotSame;
	}

}
