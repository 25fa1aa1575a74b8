/*
 * Shows an underpass image in the car-centred view. The engine's status, width and height arrive
 * in WrapInt holders, and its RGB_565 pixel bytes arrive in resultData. These are copied into a
 * static bitmap that persists across calls along with mWidth and mHeight, then set on the
 * ImageView, scaled to the screen height in portrait.
 */
package com.tortafen.utility.navi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.tortafen.utility.Utility;

import java.nio.ByteBuffer;

import kr.co.evvovo.engine.wrap.WrapInt;

public class UnderCrossHelper {

	private static Bitmap mUnderCrossBmp = null;
	static private int mWidth = 0;
	static private int mHeight = 0;
	
	public static void setUnderPassImageView(Activity activity, ImageView imageView, int underpass, boolean isPortrait, int mViewMode, boolean isCarCenter, WrapInt wrapWidth, WrapInt wrapHeight, WrapInt wrapErrorCode, byte[] resultData) {
		// Outside the car-centred view the image view is left untouched.
		if(!isCarCenter){
			return;
		}
		int ret;
		int width, height;
		// Only an underpass value above 0 in view mode 1 can show the image; every other case
		// hides it.
		if((underpass > 0) && (mViewMode == 1)) {	
			ret = wrapErrorCode.value;
			width = wrapWidth.value;
			height = wrapHeight.value;
						
			if(resultData == null && width == 0 && height == 0) {
				return;
			}
			
			try {	
				
				// Status 2 shows the view with whatever bitmap it already holds, and any other
				// status changes nothing.
				if(ret == 1) /* image data received */
				{
					if(resultData == null) {
						return;
					}
					try {
						if((mUnderCrossBmp == null) || ((width != mWidth) || (height != mHeight)) )
						{
							mWidth = width;
							mHeight = height;

							mUnderCrossBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
						}
						
						ByteBuffer byteBuffer = ByteBuffer.wrap(resultData);
						
						mUnderCrossBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
						// The buffer must hold at least width × height × 2 bytes; a 400×300 image
						// needs 240000.
						mUnderCrossBmp.copyPixelsFromBuffer(byteBuffer);
						
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						// When memory runs out, the image is hidden instead of showing a partial
						// bitmap.
						e.printStackTrace();
						System.gc();
						imageView.setVisibility(View.GONE);
						return;
					}
					
					if(mUnderCrossBmp != null) {
						if(isPortrait){
							Point screenSize = Utility.getScreenSize2(activity);
							
							// Keeps the aspect ratio: a 400×300 image on a screen 1920 pixels tall
							// becomes 2560×1920.
							int dstWidth = (screenSize.y * width)/mUnderCrossBmp.getHeight();
							int dstHeight = screenSize.y;
							Bitmap scaleUnderPassImg = Bitmap.createScaledBitmap(mUnderCrossBmp, dstWidth, dstHeight, false);						
							imageView.setImageBitmap(scaleUnderPassImg);
						}else {
							imageView.setImageBitmap(mUnderCrossBmp);
						}

						imageView.setVisibility(View.VISIBLE);
						imageView.postInvalidate();
					}
				}
				else if(ret == 2) {
					imageView.setVisibility(View.VISIBLE);

				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}	
		} // underpass 
		else { // no underpass
			imageView.setVisibility(View.GONE);
		}
	}
}
