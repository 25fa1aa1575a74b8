/*
 * Turns a reservation-status response, a JSON array of objects, into a list of StatusInfo entries
 * read by getList. Each entry holds display text, color, short display text, a congestion level
 * and a road id. Parsing is done by hand with org.json, one element at a time.
 */
package com.tortafen.model.reservation;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.JsonResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GetReservationStatus extends JsonResponseBase
{
    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * GetReservationStatus, as in parsingData.
     */
    public class StatusInfo
    {
        @SerializedName("displayText")
        @Expose
        public String displayText;

        @SerializedName("color")
        @Expose
        public String color;

        @SerializedName("shortDisplayText")
        @Expose
        public String shortDisplayText;

        @SerializedName("congestionLevel")
        @Expose
        public int congestionLevel;
        @Expose
        @SerializedName("roadId")
        public int roadId;
    }

    ArrayList<StatusInfo> mInfoList;

    public GetReservationStatus(String resultString) { super(resultString); }

    /**
     * Returns null until parsingData has run.
     */
    public ArrayList<StatusInfo> getList() { return mInfoList; }

    @Override
    public void parsingData(JSONArray dataArray)
    {
        // The list is replaced on every call, so a null or empty array leaves an empty list, not
        // null.
        mInfoList = new ArrayList<StatusInfo>();

        if (dataArray == null || dataArray.length() == 0)
            return;

        for (int i = 0; i < dataArray.length(); i++)
        {
            // A failure is caught per element, so an element that is not an object or lacks a
            // required key is dropped and the rest are kept: with three elements where the second
            // has no "color", the list holds two.
            try
            {
                JSONObject obj = dataArray.getJSONObject(i);
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.displayText = obj.getString("displayText");
                statusInfo.color = obj.getString("color");
                statusInfo.shortDisplayText = obj.getString("shortDisplayText");
                statusInfo.congestionLevel = obj.getInt("congestionLevel");
                // roadId is optional; optInt gives 0 when the key is missing or not numeric.
                statusInfo.roadId = obj.optInt("roadId");

                mInfoList.add(statusInfo);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
