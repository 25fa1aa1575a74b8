/*
 * Turns a JSON array of coupon objects into CouponData records and keeps the raw JSON text passed
 * to the String constructor. parsingData builds one CouponData per element and copies a field only
 * when checkObjNotEmpty accepts its key, so skipped keys keep Java defaults of 0 or null.
 * CouponData can also be filled from a PoiCpInfoResult or a String array. It can be passed through
 * a Parcel, and it formats dates and counts into strings taken from a Context's resources.
 * getCouponDataList returns the list field itself, which stays null until parsingData sees a
 * non-empty array.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.webdata.PoiCpInfoResult;
import com.tortafen.naviking3d.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class CouponListResult extends WebResultAbstract {
	protected static String TAG = "CouponListResult";
	/**
	 * Replaced by a new list on each parsingData call that gets a non-empty array; otherwise it
	 * keeps its previous value, which starts as null.
	 */
	ArrayList<CouponData> couponDataList;
	/**
	 * Set only by the String constructor, after super(jsonData) returns; getRawData returns it.
	 */
	String mRawJsonData;

	/**
	 * A mutable coupon record with public fields. The field order used by the 13-argument
	 * constructor, the String[] constructor, writeToParcel and CREATOR must stay the same in all
	 * four.
	 */
	public static class CouponData implements Parcelable {
		private static final String TAG = "CouponData";

		/* Coupon data */
		public static final String KEY_CPID = "cpid";
		public static final String KEY_STARTDT = "startdt";
		public static final String KEY_ENDDT = "enddt";
		public static final String KEY_TITLE = "title";
		public static final String KEY_MARKETING_TITLE = "marketingtitle";
		public static final String KEY_PICURL = "picurl";
		public static final String KEY_CPTYPE = "cptype";
		public static final String KEY_LIMIT_DAY = "limitdays";
		public static final String KEY_NAME = "name";
		public static final String KEY_RECEIVENUM = "receivenum";
		public static final String KEY_LEFTNUM = "leftnum";
		public static final String KEY_PRICE_MSG = "price_msg";
		public static final String KEY_PRICE = "price";

		/* cpinfo_coupon: cptype */
		public static final int ORDINARY = 0;
		public static final int COUPON_LK = 1;
		public static final int COUPON_SHOP = 2;
		public static final int COUPON_VIP = 3;
		public static final int COUPON_PAY = 4;
		public static final int COUPON_LUCKY_DRAW = 5;

		/* limitdays: cpinfo_coupon: 有效期 */
		public static final int CLOSED = -1;

		public int cpid;
		public String startdt;
		public String enddt;
		public String title;
		public String marketingTitle;
		public String picurl;
		public int cptype;
		public int limitdays;
		public String name;
		public int receivenum;
		public int leftnum;
		public String price_msg;
		public int price;

		/**
		 * Used by parsingData. Every field starts at 0 or null, and getStartdtAndEnddt needs
		 * startdt and enddt to be non-null.
		 */
		public CouponData() {
		}

		public CouponData(int _cpid, String _startdt, String _enddt, String _title,
						  String _marketingTitle, String _picurl, int _cptype,
						  int _limitdays, String _name, int _receivenum, int _leftnum,
						  String _price_msg, int _price) {
			cpid = _cpid;
			startdt = _startdt;
			enddt = _enddt;
			title = _title;
			marketingTitle = _marketingTitle;
			picurl = _picurl;
			cptype = _cptype;
			limitdays = _limitdays;
			name = _name;
			receivenum = _receivenum;
			leftnum = _leftnum;
			price_msg = _price_msg;
			price = _price;
		}

		/**
		 * Getters for text fields return UtilityApi.adjustNull of the stored value; int getters
		 * return the field unchanged.
		 */
		public String getPriceMsg() {
			return UtilityApi.adjustNull(price_msg);
		}

		public String getPicurl() {
			return UtilityApi.adjustNull(picurl);
		}

		public String getMarketingTitle() {
			return UtilityApi.adjustNull(marketingTitle);
		}

		public String getTitle() {
			return UtilityApi.adjustNull(title);
		}

		public int getPrice() {
			return price;
		}

		public int getLimitDays() {
			return limitdays;
		}

		public String getName() {
			return UtilityApi.adjustNull(name);
		}

		public int getReceivenum() {
			return receivenum;
		}

		public int getLeftnum() {
			return leftnum;
		}

		/**
		 * With limitdays 3, the ui_coupon_left_day pattern is filled with 3. With -1, the
		 * ui_coupon_expired pattern is filled with enddt after replaceDateFormat. Zero counts as
		 * days left, not expired.
		 */
		public String getLimitDaysText(Context context) {
			String limitDaysText;
			if (getLimitDays() >= 0) {
				limitDaysText = String.format(context.getString(R.string.ui_coupon_left_day), limitdays);
			} else {
				limitDaysText = String.format(context.getString(R.string.ui_coupon_expired), replaceDateFormat(enddt));
			}
			return limitDaysText;
		}

		/**
		 * Both counts must be zero or more to show the received/left text, so receivenum 5 and
		 * leftnum 0 still use it. If either is negative, the expired-date text used by
		 * getLimitDaysText is shown instead.
		 */
		public String getReceivenumAndLeftnumText(Context context) {
			String receivenumAndLeftnum;
			if (receivenum >= 0 && leftnum >= 0) {
				receivenumAndLeftnum = String.format(context.getString(R.string.ui_coupon_received_and_leftnum), receivenum, leftnum);
			} else {
				receivenumAndLeftnum = String.format(context.getString(R.string.ui_coupon_expired), replaceDateFormat(enddt));
			}
			return receivenumAndLeftnum;
		}

		/**
		 * Returns "" if either date is empty; otherwise both are reformatted and joined with " ~
		 * ". A null date throws NullPointerException at isEmpty.
		 */
		public String getStartdtAndEnddt() {
			String startdtAndEnddtText = "";
			if (!startdt.isEmpty() && !enddt.isEmpty()) {
				startdtAndEnddtText = replaceDateFormat(startdt) + " ~ " + replaceDateFormat(enddt);
			}
			return startdtAndEnddtText;
		}

		/**
		 * Converts the "yyyy-MM-dd HH:mm:ss" pattern into "yyyy/MM/dd" using the default locale
		 * and time zone. Any exception, such as a null or unparseable input, is swallowed and the
		 * input is returned unchanged, null included.
		 */
		public static String replaceDateFormat(String raw) {
			String target = raw;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat rdf = new SimpleDateFormat("yyyy/MM/dd");
				Date date = null;
				date = sdf.parse(raw);
				rdf.format(date);
				target = rdf.format(date).toString();
			} catch (Exception e) { }
			return target;
		}

		/**
		 * Copies all thirteen fields directly from the result's fields, with no null handling or
		 * conversion.
		 */
		public void setCouponData(PoiCpInfoResult poiCpInfoResult) {
			cpid = poiCpInfoResult.mCpid;
			startdt = poiCpInfoResult.mStartdt;
			enddt = poiCpInfoResult.mEnddt;
			title = poiCpInfoResult.mTitle;
			marketingTitle = poiCpInfoResult.mMarketingTitle;
			picurl = poiCpInfoResult.mPicurl;
			cptype = poiCpInfoResult.mCptype;
			limitdays = poiCpInfoResult.mLimitdays;
			name = poiCpInfoResult.mName;
			receivenum = poiCpInfoResult.mReceivenum;
			leftnum = poiCpInfoResult.mLeftnum;
			price_msg = poiCpInfoResult.mPrice_msg;
			price = poiCpInfoResult.mPrice;
		}

		/**
		 * Needs at least 13 elements in constructor order. A shorter array throws
		 * ArrayIndexOutOfBoundsException, and a non-numeric value at index 0, 6, 7, 9, 10 or 12
		 * throws NumberFormatException.
		 */
		public CouponData(String[] data) throws NumberFormatException {
			cpid = Integer.valueOf(data[0]);
			startdt = data[1];
			enddt = data[2];
			title = data[3];
			marketingTitle = data[4];
			picurl = data[5];
			cptype = Integer.valueOf(data[6]);
			limitdays = Integer.valueOf(data[7]);
			name = data[8];
			receivenum = Integer.valueOf(data[9]);
			leftnum = Integer.valueOf(data[10]);
			price_msg = data[11];
			price = Integer.valueOf(data[12]);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes fields in the same order that createFromParcel reads them back; the flags
		 * argument is ignored.
		 */
		@Override
		public void writeToParcel(Parcel arg0, int arg1) {
			arg0.writeInt(cpid);
			arg0.writeString(startdt);
			arg0.writeString(enddt);
			arg0.writeString(title);
			arg0.writeString(marketingTitle);
			arg0.writeString(picurl);
			arg0.writeInt(cptype);
			arg0.writeInt(limitdays);
			arg0.writeString(name);
			arg0.writeInt(receivenum);
			arg0.writeInt(leftnum);
			arg0.writeString(price_msg);
			arg0.writeInt(price);
		}

		public static final Creator<CouponData> CREATOR = new Creator<CouponData>() {
			public CouponData createFromParcel(Parcel in) {
				// Reads the values in writeToParcel order, straight into the matching positions of
				// the 13-argument constructor.
				return new CouponData(
						in.readInt(),
						in.readString(),
						in.readString(),
						in.readString(),
						in.readString(),
						in.readString(),
						in.readInt(),
						in.readInt(),
						in.readString(),
						in.readInt(),
						in.readInt(),
						in.readString(),
						in.readInt()
				);
			}

			public CouponData[] newArray(int size) {
				return new CouponData[size];
			}
		};
	}

	public CouponListResult(String jsonData) {
		super(jsonData);
		mRawJsonData = jsonData;
	}

	
	@Override
	public void parsingData(JSONArray _jsonResult) {
		try {
			// A null or empty array leaves couponDataList as it was. Any exception, such as getInt
			// on a non-numeric value, is printed and stops the loop: coupons added before it stay,
			// and the current one is dropped.
			if (_jsonResult != null && _jsonResult.length() > 0) {
				couponDataList = new ArrayList<CouponData>();
				for (int idx=0; idx < _jsonResult.length(); idx++) {
					CouponData couponData = new CouponData();
					// Each key is tested with checkObjNotEmpty before its getter, so an absent or
					// rejected key leaves the default in place rather than throwing.
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_CPID))
						couponData.cpid = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_CPID);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_STARTDT))
						couponData.startdt = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_STARTDT);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_ENDDT))
						couponData.enddt = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_ENDDT);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_TITLE))
						couponData.title = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_TITLE);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_MARKETING_TITLE))
						couponData.marketingTitle = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_MARKETING_TITLE);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_PICURL))
						couponData.picurl = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_PICURL);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_CPTYPE))
						couponData.cptype = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_CPTYPE);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_LIMIT_DAY))
						couponData.limitdays = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_LIMIT_DAY);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_NAME))
						couponData.name = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_NAME);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_RECEIVENUM))
						couponData.receivenum = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_RECEIVENUM);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_LEFTNUM))
						couponData.leftnum = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_LEFTNUM);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_PRICE_MSG))
						couponData.price_msg = _jsonResult.getJSONObject(idx).getString(CouponData.KEY_PRICE_MSG);
					if (checkObjNotEmpty(_jsonResult.getJSONObject(idx), CouponData.KEY_PRICE))
						couponData.price = _jsonResult.getJSONObject(idx).getInt(CouponData.KEY_PRICE);
					couponDataList.add(couponData);
				} // for
			} // if result is not empty
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getRawData() {
		return mRawJsonData;
	}

	public ArrayList<CouponData> getCouponDataList() {
		return couponDataList;
	}
}
