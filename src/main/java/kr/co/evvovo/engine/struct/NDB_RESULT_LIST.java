/*
 * Carries a list of NDB_RESULT entries across an Android Parcel: writeToParcel writes the list
 * alone and readFromParcel reads it back with the NDB_RESULT class loader.
 */
package kr.co.evvovo.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NDB_RESULT_LIST implements Parcelable
{
    /**
     * Starts as an empty ArrayList from the no-argument constructor; setArrayList stores the
     * caller's list reference and readFromParcel replaces it.
     */
    private List<NDB_RESULT> mArrayList;

    public NDB_RESULT_LIST()
    {
        init();
    }

    void init()
    {
        mArrayList = new ArrayList<NDB_RESULT>();
    }

    public List<NDB_RESULT> getArrayList() { return mArrayList; }

    public void setArrayList(List<NDB_RESULT> arrayList) { this.mArrayList = arrayList; }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Skips init and takes its list from the parcel.
     */
    public NDB_RESULT_LIST(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Parcelable interface must also have a static field called CREATOR, which is an object implementing the
     * Parcelable.Creator interface. Used to un-marshal or de-serialize object from Parcel.
     */
    public static final Parcelable.Creator<NDB_RESULT_LIST> CREATOR =
            new Parcelable.Creator<NDB_RESULT_LIST>() {
                public NDB_RESULT_LIST createFromParcel(Parcel in) {
                    return new NDB_RESULT_LIST(in);
                }
                public NDB_RESULT_LIST[] newArray(int size) {
                    return new NDB_RESULT_LIST[size];
                }
            };

    public void readFromParcel(Parcel in)
    {
        // Replaces any current list; the class loader lets the entries be rebuilt as NDB_RESULT
        // objects.
        mArrayList = in.readArrayList(NDB_RESULT.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This list is the only field written, so readFromParcel must read exactly one list back.
        dest.writeList(mArrayList);
    }
}
