/*
 * Copies an engine kind's code, three level indexes and three level names into a Parcelable
 * subclass, so the kind can pass through a Bundle and be read back.
 */
package com.tortafen.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;

/**
 * An engine kind that can travel in a Bundle.
 */
public class BD_NDB_KIND_INFO extends NDB_KIND_INFO implements Parcelable {

	public BD_NDB_KIND_INFO(NDB_KIND_INFO info) {
		kind_code = info.kind_code;
		kind1_idx = info.kind1_idx;
		kind2_idx = info.kind2_idx;
		kind3_idx = info.kind3_idx;
		kind1_name = info.kind1_name;
		kind2_name = info.kind2_name;
		kind3_name = info.kind3_name;
	}

	/**
	 * Reads the seven fields in the exact order writeToParcel writes them, ints first and then
	 * names; the two must change together.
	 */
	protected BD_NDB_KIND_INFO(Parcel in) {
		kind_code = in.readInt();
		kind1_idx = in.readInt();
		kind2_idx = in.readInt();
		kind3_idx = in.readInt();
		kind1_name = in.readString();
		kind2_name = in.readString();
		kind3_name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kind_code);
		dest.writeInt(kind1_idx);
		dest.writeInt(kind2_idx);
		dest.writeInt(kind3_idx);
		dest.writeString(kind1_name);
		dest.writeString(kind2_name);
		dest.writeString(kind3_name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild the object from a Parcel.
	 */
	public static final Creator<BD_NDB_KIND_INFO> CREATOR = new Creator<BD_NDB_KIND_INFO>() {
		public BD_NDB_KIND_INFO createFromParcel(Parcel in) {
			return new BD_NDB_KIND_INFO(in);
		}

		public BD_NDB_KIND_INFO[] newArray(int size) {
			return new BD_NDB_KIND_INFO[size];
		}
	};
}
