/*
 * Produces the text pair and icon for the navigation bottom-bar summary. createByTypeAndGuideMode
 * asks the engine for the remaining route info. By type, it pairs the remaining distance with the
 * remaining time, the arrival time or the current time, or shows only the clock when guidance is
 * not available. The static formatters turn the engine values into display strings, and guideMode
 * is accepted but never read.
 */
package com.tortafen.model.navi;

import android.content.Context;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FormalString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kr.co.evvovo.engine.struct.RG_REMAIN_INFO;

public class RemainInfo 
{
	String mTitle;
	String mValue;
	int mImageResId = R.drawable.navi_bottombar_sum_icon_dist;
	
	public RemainInfo(String title, String dataValue, int imageResId)
	{
		this.mTitle = title;
		this.mValue = dataValue;
		this.mImageResId = imageResId; 
	}

	public String getTitle() 
	{
		return mTitle;
	}

	public String getValue() 
	{
		return mValue;
	}
	
	public int getImageResId()
	{
		return mImageResId;
	}

	// build the remain info text and icon for the given info type
	public static RemainInfo createByTypeAndGuideMode(int remainInfoType, int guideMode)
	{

		String strTitle = "";
		String strValue = "";
		int imgResId = R.drawable.navi_bottombar_sum_icon_dist;

		// route guidance not available yet, show the clock instead
		if ( !EngineApi.RG_IsAble() )
		{
			// Without active guidance the type is forced to the clock case, whatever the caller
			// asked for.
			remainInfoType = 3;
		}

		RG_REMAIN_INFO remain_info = new RG_REMAIN_INFO();
		// The engine fills this struct in place; it is queried even for the clock case, which does
		// not use it.
		EngineApi.RG_GetRemainInfo( remain_info );
		
		switch ( remainInfoType )
		{
			case 0:
			{
				strTitle = getRemainDistance( remain_info );
				strValue = getRemainTime( remain_info );
			}
			break;

			case 1:
			{
				strTitle = getRemainDistance( remain_info );
				strValue = getArrivelTime( remain_info );
			}
			break;
			case 3:
			{
				strTitle = "現在時間";
				strValue = getCurrentTimeOfDate();
				
				
				imgResId = R.drawable.navi_bottombar_sum_icon_time;
			}
			break;
			// Any type other than 0, 1 or 3, including 2, pairs the distance with the current
			// time.
			default:
			{
				strTitle = getRemainDistance(remain_info);
				strValue = getCurrentTime();
			}
			break;
		}

		RemainInfo remainInfo = new RemainInfo(strTitle, strValue, imgResId);
		return remainInfo;
	}

	private static Float getDimen(Context context, int dimenId)
	{
		return context.getResources().getDimension(dimenId);
	}

	// current time of day as HH:mm
	private static String getCurrentTimeOfDate() 
	{
		// Obtain the current date
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		// Format the current date
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
		String formattedDate =  sdf.format(date);
		return formattedDate;
	}

	// arrived time
	public static String getArrivelTime( RG_REMAIN_INFO remain_info)
	{
		// Hours come from etaTime / 10000 and minutes from the next two digits, so 143015 gives
		// "抵達 14:30".
		return String.format( "抵達 %02d:%02d", (remain_info.etaTime / 10000), (remain_info.etaTime / 100) % 100 );
	}

	// now time
	public static String getCurrentTime()
	{
		return String.format( "現在 %s",  getCurrentTimeOfDate() );
	}
	// remain time
	public static String getRemainTime( RG_REMAIN_INFO remain_info)
	{
		// Splits the value by 60, so 135 gives "剩餘 02:15"; a first part of 100 or more prints with
		// extra digits.
		return String.format( "剩餘 %02d:%02d", (remain_info.time / 60), (remain_info.time % 60) );
	}
	// remain dist
	public static String getRemainDistance( RG_REMAIN_INFO remain_info)
	{
		return FormalString.convertEngineDistanceToKwDistance( remain_info.dist );
	}
}
