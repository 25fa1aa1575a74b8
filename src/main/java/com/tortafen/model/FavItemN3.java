package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One favorite as stored in favorites.db and in the server backup. The stored fields follow the
 * backup's keys (POIName, Location, Region, PhoneNumber, BufferString, BasicOption, ExtraOption,
 * Lat, Lon, CRoad, ClickCount, CategoryName, POIImageName, CreatedTime). dist, angle, kind_index
 * and brandId are filled for display only; spareInt holds the database row id. Text fields are
 * never null.
 */
public class FavItemN3 implements Parcelable {

	public String poiName = "";
	/** The address. */
	public String location = "";
	public String region = "";
	public String phoneNumber = "";
	/** The POI's ubcode, empty for a favorite that is no database POI. */
	public String bufferString = "";
	public String categoryName = "";
	public String poiImageName = "";
	public String createdTime = "";
	/** The favorite's type, see FavoriteHelper. */
	public int basicOption;
	public int extraOption;
	public double lat;
	public double lon;
	public int road_id;
	public int useFrequency;

	/** Metres from the current position. */
	public double dist;
	public int angle = -1;
	/** A kind code for POIs with a ubcode, otherwise a drawable id. */
	public int kind_index = -1;
	public int brandId = -1;
	/** The database row id. */
	public int spareInt;

	public FavItemN3() {
	}

	public void setName(String name) {
		poiName = name == null ? "" : name;
	}

	public void setAddr(String addr) {
		location = addr == null ? "" : addr;
	}

	public void setRegion(String region) {
		this.region = region == null ? "" : region;
	}

	public void setLatLon(KwPosition position) {
		lat = position.getLat();
		lon = position.getLon();
	}

	FavItemN3(Parcel in) {
		poiName = in.readString();
		location = in.readString();
		region = in.readString();
		phoneNumber = in.readString();
		bufferString = in.readString();
		categoryName = in.readString();
		poiImageName = in.readString();
		createdTime = in.readString();
		basicOption = in.readInt();
		extraOption = in.readInt();
		lat = in.readDouble();
		lon = in.readDouble();
		road_id = in.readInt();
		useFrequency = in.readInt();
		dist = in.readDouble();
		angle = in.readInt();
		kind_index = in.readInt();
		brandId = in.readInt();
		spareInt = in.readInt();
	}

	/**
	 * Keep this order in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(poiName);
		dest.writeString(location);
		dest.writeString(region);
		dest.writeString(phoneNumber);
		dest.writeString(bufferString);
		dest.writeString(categoryName);
		dest.writeString(poiImageName);
		dest.writeString(createdTime);
		dest.writeInt(basicOption);
		dest.writeInt(extraOption);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeInt(road_id);
		dest.writeInt(useFrequency);
		dest.writeDouble(dist);
		dest.writeInt(angle);
		dest.writeInt(kind_index);
		dest.writeInt(brandId);
		dest.writeInt(spareInt);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<FavItemN3> CREATOR = new Parcelable.Creator<FavItemN3>() {
		@Override
		public FavItemN3 createFromParcel(Parcel in) {
			return new FavItemN3(in);
		}

		@Override
		public FavItemN3[] newArray(int size) {
			return new FavItemN3[size];
		}
	};
}
