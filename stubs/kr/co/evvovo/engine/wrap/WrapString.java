package kr.co.evvovo.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the navigation engine's out-parameter holder of one String (the native engine
 * cannot be had): the engine writes its answer into value. It crosses binder calls as an out
 * parameter.
 */
public class WrapString implements Parcelable
{
	public String value = "";

	public WrapString()
	{
	}

	public WrapString(String value)
	{
		this.value = value;
	}

	public void readFromParcel(Parcel in)
	{
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(value);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<WrapString> CREATOR = new Creator<WrapString>() {
		public WrapString createFromParcel(Parcel in) {
			WrapString wrap = new WrapString();
			wrap.readFromParcel(in);
			return wrap;
		}

		public WrapString[] newArray(int size) {
			return new WrapString[size];
		}
	};
}
