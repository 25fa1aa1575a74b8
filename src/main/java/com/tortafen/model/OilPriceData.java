/*
 * Carries one fuel price record (four prices, the change amount, a forecast flag, start and update
 * times in epoch seconds, plus cache metadata) and can be passed through an Android Parcel.
 * getOilPriceSimpleInfo builds a summary from the formatted start date and a change text chosen by
 * sign. It picks the forecast or the announcement template through isForecast.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.naviking3d.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class OilPriceData implements Parcelable {
	
	double oil98, oil95, oil92, oildiesel, change;
	int forecast;
	/**
	 * startdate and updatetime hold seconds. mCacheUpdateTime is returned exactly as it was set.
	 */
	long startdate, updatetime, mCacheUpdateTime;

	/**
	 * A nonzero value means cached. The eight-argument constructor leaves this field and
	 * mCacheUpdateTime at 0, so getIsCacheDate returns false until setIsCacheDate is called.
	 */
	int mIsCacheDate;
	
	public String getStartDate(boolean displayYear){
		//1492473600 to 2017/4/18
		long millionSecond = (startdate + 28800) * 1000;
		String dataFormat = "MM/dd";
		if ( displayYear ) dataFormat = "yyyy/MM/dd";
		SimpleDateFormat formatter = new SimpleDateFormat(dataFormat);
		// Formatting in GMT after the 28800-second (eight-hour) shift above gives the date at
		// UTC+8, whatever the device's time zone. For example, startdate 100 becomes (100 + 28800)
		// * 1000 = 28,900,000 ms.
		TimeZone GMT = TimeZone.getTimeZone("GMT");
		Date curDate = new Date(millionSecond);
		formatter.setTimeZone(GMT);
		String formatted = formatter.format(curDate);
		return formatted;
	}
	
	public boolean getIsCacheDate(){
		return mIsCacheDate != 0;
	}
	
	public void setIsCacheDate( int isCacheDate ){
		mIsCacheDate = isCacheDate;
	}
	
	public long getCacheUpdateTime(){
		return mCacheUpdateTime;
	}
	
	public void setCacheUpdateTime( long cacheUpdatetime ){
		mCacheUpdateTime = cacheUpdatetime;
	}
	
	public long getUpdatetime(){
		// Converts the stored seconds to milliseconds; for example, 1000 becomes 1,000,000.
		return updatetime * 1000 ;
	}
	
	public int getForecast(){
		return forecast;
	}
	
	public double getOil98(){
		return oil98;
	}
	
	public double getOil95(){
		return oil95;
	}
	
	public double getOil92(){
		return oil92;
	}
	
	public double getOilDiesel(){
		return oildiesel;
	}
	
	public double getChange(){
		return change;
	}
	
	public String getChangeStr( Context context ){
		
		String changeStr ;
		
		// The template is chosen by sign and given the absolute value, so change -0.3 selects
		// real_oil_down with "0.3". Exactly 0.0 uses the no-adjustment text, which takes no
		// argument.
		if ( change > 0.0 ){			
			changeStr = context.getString( R.string.real_oil_up, String.valueOf(Math.abs(change)) );			
		}
		else if ( change < 0.0 ){
			changeStr = context.getString( R.string.real_oil_down, String.valueOf(Math.abs(change)) );
		}
		else{
			changeStr = context.getString( R.string.real_oil_not_adjust );
		}
		
	
		return changeStr;
	}
	
	public String getOilPriceSimpleInfo( Context context ){
		String info;
		if ( isForecast() ){
			
			info = context.getString( R.string.real_oil_forecast_oil_price, getStartDate(false) , getChangeStr(context) );
		}
		else{
			info = context.getString( R.string.real_oil_announcement_oil_price, getStartDate(false), getChangeStr(context)  );
			
		}
		
		return info;
	}
	
	public OilPriceData( double oil98, double oil95, double oil92, double oildiesel, double change, int forecast, long startdate, long updatetime ){
		this.oil98 = oil98;
		this.oil95 = oil95;
		this.oil92 = oil92;
		this.oildiesel = oildiesel;
		this.change = change;
		this.forecast = forecast;
		this.startdate = startdate;
		this.updatetime = updatetime;
	}
	
	public OilPriceData(){}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
	 * field in one place without the other shifts every later value.
	 */
	public OilPriceData(Parcel source) {
        oil98 = source.readDouble();
        oil95 = source.readDouble();
        oil92 = source.readDouble();
        oildiesel = source.readDouble();
        change = source.readDouble();
        forecast = source.readInt();
        startdate = source.readLong();
        updatetime = source.readLong();
        mCacheUpdateTime = source.readLong();
        mIsCacheDate = source.readInt();
    }

	/**
	 * A forecast value of 0 means the price is a forecast, otherwise an announcement.
	 */
	public boolean isForecast(){
		
		return forecast == 0;
	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble( oil98 );
		parcel.writeDouble( oil95 );
		parcel.writeDouble( oil92 );		
		parcel.writeDouble( oildiesel );		
		parcel.writeDouble( change );
		parcel.writeInt( forecast );
		parcel.writeLong( startdate );
		parcel.writeLong( updatetime );
		parcel.writeLong( mCacheUpdateTime );
		parcel.writeInt( mIsCacheDate );
	}
	
	/**
	 * Parcelable requires this: the framework uses CREATOR to rebuild single objects and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<OilPriceData> CREATOR = new Parcelable.Creator<OilPriceData>() {
        public OilPriceData createFromParcel(Parcel source) {
            return new OilPriceData(source);
        }

        public OilPriceData[] newArray(int size) {
            return new OilPriceData[size];
        }
    };

}
