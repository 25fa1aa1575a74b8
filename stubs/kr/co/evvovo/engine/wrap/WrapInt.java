package kr.co.evvovo.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the navigation engine's out-parameter holder of one int (the native engine
 * cannot be had): the engine writes its answer into value. It crosses binder calls as an out
 * parameter.
 */
public class WrapInt implements Parcelable
{
	public int value = 0;

	public WrapInt()
	{
	}

	public WrapInt(int value)
	{
		this.value = value;
	}

	public void readFromParcel(Parcel in)
	{
		value = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(value);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<WrapInt> CREATOR = new Creator<WrapInt>() {
		public WrapInt createFromParcel(Parcel in) {
			WrapInt wrap = new WrapInt();
			wrap.readFromParcel(in);
			return wrap;
		}

		public WrapInt[] newArray(int size) {
			return new WrapInt[size];
		}
	};
}
