package kr.co.evvovo.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the navigation engine's out-parameter holder of one double (the native engine
 * cannot be had): the engine writes its answer into value. It crosses binder calls as an out
 * parameter.
 */
public class WrapDouble implements Parcelable
{
	public double value = 0;

	public WrapDouble()
	{
	}

	public WrapDouble(double value)
	{
		this.value = value;
	}

	public void readFromParcel(Parcel in)
	{
		value = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(value);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<WrapDouble> CREATOR = new Creator<WrapDouble>() {
		public WrapDouble createFromParcel(Parcel in) {
			WrapDouble wrap = new WrapDouble();
			wrap.readFromParcel(in);
			return wrap;
		}

		public WrapDouble[] newArray(int size) {
			return new WrapDouble[size];
		}
	};
}
