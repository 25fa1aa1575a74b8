package kr.co.evvovo.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The car position as the engine matched it to the map, with speed in km/h and heading in
 * degrees.
 */
public class MAP_MATCH_RESULT_INFO implements Parcelable
{
	public int x;
	public int y;
	public int speed;
	public int angle;
	/** 1 when the position lies on a road of the map. */
	public int is_match;
	public int kwt_roadId;
	public String roadName = "";

	public MAP_MATCH_RESULT_INFO()
	{
	}

	protected MAP_MATCH_RESULT_INFO(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		x = in.readInt();
		y = in.readInt();
		speed = in.readInt();
		angle = in.readInt();
		is_match = in.readInt();
		kwt_roadId = in.readInt();
		roadName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeInt(speed);
		dest.writeInt(angle);
		dest.writeInt(is_match);
		dest.writeInt(kwt_roadId);
		dest.writeString(roadName);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<MAP_MATCH_RESULT_INFO> CREATOR = new Creator<MAP_MATCH_RESULT_INFO>() {
		public MAP_MATCH_RESULT_INFO createFromParcel(Parcel in) {
			return new MAP_MATCH_RESULT_INFO(in);
		}

		public MAP_MATCH_RESULT_INFO[] newArray(int size) {
			return new MAP_MATCH_RESULT_INFO[size];
		}
	};
}
