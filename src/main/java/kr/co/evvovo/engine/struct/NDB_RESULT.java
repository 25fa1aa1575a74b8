package kr.co.evvovo.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One NDB search result. distance is in metres from the search centre; poi_idx points at the
 * record in the engine's POI table, and group_idx/group_count at its group when results are
 * grouped.
 */
public class NDB_RESULT implements Parcelable
{
	public int db_type;
	public int poi_idx;
	public int x;
	public int y;
	public String name1 = "";
	public String name2 = "";
	public int distance;
	public int kind_code;
	public int brd_code;
	public int admin_code;
	public int roadid_and_se;
	public int group_idx = -1;
	public int group_count;
	/** 1 when the name matched only loosely. */
	public int fuzzy_mode;
	public int name1_len;
	public int name2_len;
	/** Index of the town (second admin level) of an address result. */
	public int admin2_idx;

	public NDB_RESULT()
	{
	}

	protected NDB_RESULT(Parcel in)
	{
		db_type = in.readInt();
		poi_idx = in.readInt();
		x = in.readInt();
		y = in.readInt();
		name1 = in.readString();
		name2 = in.readString();
		distance = in.readInt();
		kind_code = in.readInt();
		brd_code = in.readInt();
		admin_code = in.readInt();
		roadid_and_se = in.readInt();
		group_idx = in.readInt();
		group_count = in.readInt();
		fuzzy_mode = in.readInt();
		name1_len = in.readInt();
		name2_len = in.readInt();
		admin2_idx = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(db_type);
		dest.writeInt(poi_idx);
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeString(name1);
		dest.writeString(name2);
		dest.writeInt(distance);
		dest.writeInt(kind_code);
		dest.writeInt(brd_code);
		dest.writeInt(admin_code);
		dest.writeInt(roadid_and_se);
		dest.writeInt(group_idx);
		dest.writeInt(group_count);
		dest.writeInt(fuzzy_mode);
		dest.writeInt(name1_len);
		dest.writeInt(name2_len);
		dest.writeInt(admin2_idx);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<NDB_RESULT> CREATOR = new Creator<NDB_RESULT>() {
		public NDB_RESULT createFromParcel(Parcel in) {
			return new NDB_RESULT(in);
		}

		public NDB_RESULT[] newArray(int size) {
			return new NDB_RESULT[size];
		}
	};
}
