/*
 * Shows a live camera stream in an image view by running one MJPGDecoder at a time, built from the
 * stored URL and the caller's callback. showCctvAndShowView replaces any running decoder and makes
 * the view visible, while stopCctv and setViewGoneThenStopCCTV send the stop command to it.
 */
package com.tortafen.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortafen.utility.MJPGDecoder;

public class CctvImageView extends ImageView {

	MJPGDecoder mJpegDecoder;
	String mUrl = "";
	
	public CctvImageView(Context context) {
		super(context);
		init();
	}

	public CctvImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CctvImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		this.setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Each call stops and drops the current decoder, then starts a new one; the loading image is
	 * set only when the URL differs from mUrl, so repeating the same URL keeps the last shown
	 * frame on screen.
	 */
	public void showCctvAndShowView(String url, int loadingCctvResId, MJPGDecoder.MjpegDecoderCallBack decoderCallback) {
		try {
			if( (mJpegDecoder != null) ) {
				// command 2 stops the running decoder
				mJpegDecoder.sendCommandMsg(2);
				mJpegDecoder=null;
			}
			if( mJpegDecoder==null ) {
				
				// mUrl starts empty, so the first call with a non-empty URL shows the placeholder.
				if( mUrl.equals(url) == false ) {
					mUrl = url;
					try{
						this.setImageResource(loadingCctvResId);						
					}catch(Exception e){
						e.printStackTrace();
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						System.gc();
					}
				}
				mJpegDecoder = new MJPGDecoder(mUrl,decoderCallback);
				mJpegDecoder.start();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		this.setVisibility( VISIBLE );
	}

	/**
	 * The decoder reference is kept after stopping, so a later showCctvAndShowView sends the stop
	 * command to it again before replacing it.
	 */
	public void stopCctv() {
		if( mJpegDecoder != null ) {
			try {
				mJpegDecoder.sendCommandMsg( 2 );				
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}

		}
	}

	public void setViewGoneThenStopCCTV() {
		if( this.getVisibility() == VISIBLE ) {
			this.stopCctv();
		}
		this.setVisibility( GONE );
	}
}
