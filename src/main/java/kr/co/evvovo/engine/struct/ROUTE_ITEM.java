package kr.co.evvovo.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of the route list: turn image, road name, position and distance from the start.
 */
public class ROUTE_ITEM implements Parcelable
{
	public int image_id;
	/** Name of the turn arrow drawable, for clients outside this app where image_id means nothing. */
	public String turn_res_name = "";
	public String next_road_name = "";
	public int dist_from_start;
	public int part_idx;
	public int road_id;
	public int xpos;
	public int ypos;

	public ROUTE_ITEM()
	{
	}

	protected ROUTE_ITEM(Parcel in)
	{
		image_id = in.readInt();
		turn_res_name = in.readString();
		next_road_name = in.readString();
		dist_from_start = in.readInt();
		part_idx = in.readInt();
		road_id = in.readInt();
		xpos = in.readInt();
		ypos = in.readInt();
	}

	public void setTurnResName(String turnResName)
	{
		turn_res_name = turnResName;
	}

	public void setTurnResId(int turnResId) { image_id = turnResId; }
	public int getTurnResId() { return image_id; }

	/** Kind of a highway node: subclasses pick the turn image that goes with it. */
	public void setTurnResIdByKind(int kind) { }

	public void setDistance(int distFromStart) { dist_from_start = distFromStart; }
	public int getDistance() { return dist_from_start; }
	public void setPartIdx(int partIdx) { part_idx = partIdx; }
	public int getPartIdx() { return part_idx; }
	public void setRoadId(int roadId) { road_id = roadId; }
	public int getRoadId() { return road_id; }
	public void setRoadName(String roadName) { next_road_name = roadName; }
	public CharSequence getRoadName() { return next_road_name; }
	public void setX(int x) { xpos = x; }
	public int getX() { return xpos; }
	public void setY(int y) { ypos = y; }
	public int getY() { return ypos; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(image_id);
		dest.writeString(turn_res_name);
		dest.writeString(next_road_name);
		dest.writeInt(dist_from_start);
		dest.writeInt(part_idx);
		dest.writeInt(road_id);
		dest.writeInt(xpos);
		dest.writeInt(ypos);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<ROUTE_ITEM> CREATOR = new Creator<ROUTE_ITEM>() {
		public ROUTE_ITEM createFromParcel(Parcel in) {
			return new ROUTE_ITEM(in);
		}

		public ROUTE_ITEM[] newArray(int size) {
			return new ROUTE_ITEM[size];
		}
	};
}
