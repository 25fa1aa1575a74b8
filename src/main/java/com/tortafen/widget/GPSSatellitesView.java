/*
 * Draws a GPS sky plot and a column of signal bars for up to 12 satellites over a background
 * picked by screen orientation. A caller hands in a satellite list through updateGpsSatelliteInfo,
 * which schedules a redraw. onMeasure decodes the background bitmap once and sizes the view to it.
 * onDraw then scales every position from that measured size, so it relies on onMeasure having run
 * first. onDraw may shorten the caller's list in place.
 */
package com.tortafen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;

import java.util.Iterator;
import java.util.List;

public class GPSSatellitesView extends View {
	
	/**
	 * The context is cast to Activity in the constructor, onMeasure and onDraw, so the view must
	 * be created with an Activity.
	 */
	private Context mContext;
	
	private Paint mPaint;

	/**
	 * Decoded only to read its width and height. The background resource supplies the image on
	 * screen, and the bitmap is kept after the first measure.
	 */
	private Bitmap m_bmpGPSSats;
	
	/**
	 * This is the caller's own list, and onDraw removes zero-SNR entries from it when it holds
	 * more than 12.
	 */
	public List<MyGpsSatellite> iSatellites;
	
	private Point m_ptGPSState;				//	position of the GPS status text
	private Point m_ptCirclrCenter;			//	center of the sky plot
	
	private int radius; 					//	radius of the sky plot
	private int circleRadius;				//	radius of a satellite dot
	
	private int barLeft; 					//	left edge of the signal bars
	private int barTop; 					//	top edge of the first signal bar
	private int maxWidth; 					//	full width of a signal bar
	private int barHeight; 					//	height of a signal bar
	private int barOffset;					//	vertical step between signal bars
	
	/**
	 * The measured pixel size. Every layout value in onDraw is a fraction of these two values.
	 */
	private int newH, newW;
	
	public GPSSatellitesView(Context context) {
		super(context);
		
		mContext = context;
		
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.MONOSPACE);
        
        if(Utility.getScreenOreintation((Activity) mContext) == Configuration.ORIENTATION_PORTRAIT){
			setBackgroundResource(R.drawable.bg_gps_p);
		}else{
			setBackgroundResource(R.drawable.bg_gps_l);
		}
	}
	
	/**
	 * Keeps the reference without copying it. postInvalidate lets this be called off the UI
	 * thread.
	 */
	public void updateGpsSatelliteInfo(List<MyGpsSatellite> satellites){
		iSatellites = satellites;
		postInvalidate();
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		//	size follows the background for the current orientation
		if(Utility.getScreenOreintation((Activity)mContext) == Configuration.ORIENTATION_PORTRAIT){
			if(m_bmpGPSSats == null){
				m_bmpGPSSats = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_gps_p);
			}
			newW = m_bmpGPSSats.getWidth();
			newH = m_bmpGPSSats.getHeight();
		}else{
			if(m_bmpGPSSats == null){
				m_bmpGPSSats = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_gps_l);
			}
			newW = m_bmpGPSSats.getWidth();
			newH = m_bmpGPSSats.getHeight();
		}
		
		// The measure specs are ignored, and the view always takes the bitmap's size.
		setMeasuredDimension( newW, newH);
	}
	
	protected void onDraw( Canvas canvas )
	{		
		//	layout depends on the current orientation
		if(Utility.getScreenOreintation((Activity)mContext) == Configuration.ORIENTATION_PORTRAIT){
			m_ptGPSState = new Point((int)( newW * 0.5 ), (int)( newH * 0.90 ) );
			m_ptCirclrCenter = new Point((int)( newW * 0.675 ), (int)( newH * 0.445 ) );
			
			// For example, with newH of 400 this gives a plot radius of 128 and a dot radius of
			// 14.
			radius = (int) ( newH * 0.32 );
			circleRadius = (int) ( newH * 0.035 );

			barLeft = (int) ( newW * 0.12 );
			barTop = (int) ( newH * 0.11 );
			
			// With newH of 400 this is 400 times 0.65, which is 260, times 0.08, giving 20 after
			// truncation. Rows are then spaced by the bar height plus the small padding minus 2
			// px.
			barHeight = (int) ( ( newH * 0.65 ) * 0.08 );
			barOffset = (int) (barHeight + mContext.getResources().getDimension(R.dimen.padding_size_s) - 2); 
			maxWidth = (int) ( newW * 0.28 );
		}else{
			m_ptGPSState = new Point((int)( newW * 0.50 ), (int)( newH * 0.85 ) );
			m_ptCirclrCenter = new Point((int)( newW * 0.675 ), (int)( newH * 0.445 ) );
			
			radius = (int) ( newH * 0.28 );
			circleRadius = (int) ( newH * 0.035 );

			barLeft = (int) ( newW * 0.125 );
			barTop = (int) ( newH * 0.13 );
			
			barHeight = (int) ( ( newH * 0.60 ) * 0.08 );
			barOffset = (int)(barHeight +  mContext.getResources().getDimension(R.dimen.padding_size_s) - 2);
			maxWidth = (int) ( newW * 0.23 );
		}

		// Unfilled parts of bars and unused rows are painted in this transparent color, which
		// leaves the background showing through.
		int gpsBgolor = mContext.getResources().getColor(android.R.color.transparent);
		int nCount = 0;
		
		Rect rcBar = new Rect( 0, 0, 0, 0 );
		
		rcBar.top = barTop;
		rcBar.bottom = rcBar.top + barHeight;
		
		String strToDraw;
		
		// draw GPS Status
        if(!MyLocationManager.hasGpsSignal()){
        	// Both branches style the text the same way and differ only in the string chosen by
        	// the fix state.
        	strToDraw = mContext.getResources().getString(R.string.gps_status_locating);
   			mPaint.setColor(mContext.getResources().getColor(R.color.text_main));
   			mPaint.setTextAlign(Align.CENTER);
   			mPaint.setTextSize(mContext.getResources().getDimension(R.dimen.font_text_size_m));
   			canvas.drawText( strToDraw,  m_ptGPSState.x, m_ptGPSState.y, mPaint );   		
        }else{
        	strToDraw = mContext.getResources().getString(R.string.gps_status_finish);
   			mPaint.setColor(mContext.getResources().getColor(R.color.text_main));
   			mPaint.setTextAlign(Align.CENTER);
   			mPaint.setTextSize(mContext.getResources().getDimension(R.dimen.font_text_size_m));
   			canvas.drawText( strToDraw,  m_ptGPSState.x, m_ptGPSState.y, mPaint );              	
        }
		
		if (iSatellites != null) {
			
			//store valid sats only
			if (iSatellites.size() > 12) {
				// Scans from the end and removes a zero-SNR satellite when it finds one, then
				// restarts from the new last index. It stops once 12 remain or the scan passes
				// index 0. With 14 entries and zero SNR at 3 and 13, it removes 13, walks down to
				// 3, removes it and stops at 12. If too few have zero SNR, more than 12 stay, and
				// the loop below draws only the first 12.
				int i = iSatellites.size() - 1;
				while (i >= 0 && iSatellites.size() > 12) {
					if (iSatellites.get(i).getSnr() == 0) {
						iSatellites.remove(i);
						i = iSatellites.size() - 1;
					} else {
						i--;
					}
				}
			}

			mPaint.setTextSize( mContext.getResources().getDimension(R.dimen.font_text_size_s) );

			Iterator<MyGpsSatellite> iter = iSatellites.iterator();

			while (iter != null && iter.hasNext()) {
				if (nCount >= 12) {
					break;
				}
				
				MyGpsSatellite oSat = iter.next();
								
				//	distance from the plot center, from the elevation
				double d1 = radius * Math.cos( oSat.getElevation() * Math.PI / 180.0 );
				//	angle on the plot, from the azimuth with north at the top
				double d2 = oSat.getAzimuth() * Math.PI / 180.0 - Math.PI / 2.0;
				
				float xx = (float) (d1 * Math.cos(d2));
				float yy = (float) (d1 * Math.sin(d2));
				// SNR is scaled against 50. SNR 25 with maxWidth 100 gives 50 px, and an SNR above
				// 50 makes the filled bar longer than maxWidth.
				int Width = (int) (((double) oSat.getSnr()) / ((double) 50) * ((double) maxWidth));
				strToDraw = String.format("%d", oSat.getPrn() );				
				
				//draw Right Part (ID)
				mPaint.setColor(mContext.getResources().getColor(R.color.text_main));
				mPaint.setTextAlign(Align.RIGHT);
				float deltaX = mContext.getResources().getDimension(R.dimen.padding_size_s);
				// The PRN label is right-aligned just left of the bar, with its baseline on the
				// bar's bottom edge.
				canvas.drawText( strToDraw, barLeft - deltaX, ( rcBar.bottom ), mPaint );
				
				// Both branches draw a filled bar, a filled dot and a 3 px ring of radius plus 1.
				// They differ only in color, chosen by whether the satellite is used in the fix.
				if ( oSat.usedInFix() ){
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor( mContext.getResources().getColor( R.color.gps_status_fixed_color ) );
					
					rcBar.left = barLeft;
					rcBar.right = rcBar.left + Width;
					canvas.drawRect( rcBar, mPaint );

					canvas.drawCircle( (m_ptCirclrCenter.x + xx), (m_ptCirclrCenter.y + yy), circleRadius, mPaint );
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(3);	//width 3 px
					mPaint.setColor( mContext.getResources().getColor( R.color.gps_status_fixed_color ) );
					canvas.drawCircle( (m_ptCirclrCenter.x + xx), (m_ptCirclrCenter.y + yy), circleRadius + 1, mPaint );
				}else{
					mPaint.setStyle(Paint.Style.FILL);					
					
					mPaint.setColor( mContext.getResources().getColor( R.color.gps_status_not_fixed_color ) );
					rcBar.left = barLeft;
					rcBar.right = rcBar.left + Width;
					canvas.drawRect( rcBar, mPaint );
					
					canvas.drawCircle((m_ptCirclrCenter.x + xx), (m_ptCirclrCenter.y + yy), circleRadius, mPaint);
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(3);	//width 3 px
					mPaint.setColor( mContext.getResources().getColor( R.color.gps_status_not_fixed_color ) );					
					canvas.drawCircle( (m_ptCirclrCenter.x + xx), (m_ptCirclrCenter.y + yy), circleRadius + 1, mPaint );
				}
								
				//draw SatVehicles ID
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(  mContext.getResources().getColor(android.R.color.white) );
				mPaint.setTextAlign(Align.CENTER);
				// Moving the baseline down by half the dot radius roughly centers the number
				// inside the dot.
				canvas.drawText( strToDraw, (m_ptCirclrCenter.x + xx), (m_ptCirclrCenter.y + yy + ( circleRadius >> 1 )), mPaint );
								
				mPaint.setColor(gpsBgolor);
				
				// Fills the rest of the row, from the end of the filled part up to maxWidth, with
				// the transparent color.
				rcBar.left = rcBar.right;
				rcBar.right = rcBar.left + ( maxWidth - Width );
				canvas.drawRect( rcBar, mPaint );

				// Moves rcBar down to the next row, so row n sits at barTop plus n times
				// barOffset.
				rcBar.offset(0, barOffset);
				
				nCount++;
			}			
		}
				
		// Any rows not used by satellites are filled across the full width, continuing from where
		// rcBar stopped.
		mPaint.setStyle(Paint.Style.FILL);
		rcBar.left = barLeft;
		rcBar.right = rcBar.left + maxWidth;
		mPaint.setColor(gpsBgolor);
		
		for ( ; nCount < 12; nCount++ ) {
			canvas.drawRect( rcBar, mPaint );
			rcBar.offset(0, barOffset);
		}
	}		
}
