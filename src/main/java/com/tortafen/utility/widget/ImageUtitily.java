/*
 * Loads a photo file at screen width and fits an image view's height to it. rescaleImageView waits
 * for layout so the view's width is known, then asks getGPSPhotoBitmap for a bitmap. That method
 * decodes the whole file and crops it to the screen width at the photo's aspect ratio. On failure
 * it falls back to getThumbBmpFromExif, which returns the embedded EXIF thumbnail or null.
 */
package com.tortafen.utility.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.IOException;

public class ImageUtitily {

	/**
	 * @param gpsFilePath picture file path
	 * */
	public static void rescaleImageView(final ImageView imageView,final String gpsFilePath,final int SCREEN_WIDTH){
			try{
				final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
				// The listener stays registered, so every later layout pass decodes the file and
				// resizes the view again.
				viewTreeObserver.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
													
						try{
							Bitmap bitmap = getGPSPhotoBitmap(gpsFilePath,SCREEN_WIDTH);
							// Height follows the bitmap's ratio: a 720x540 bitmap in an 800 px
							// wide view gives 0.75 and a height of 600. A null bitmap throws here
							// and is caught below, leaving the view unchanged.
							float bmpRatio = (float)bitmap.getHeight() / bitmap.getWidth();

							float imageViewWidth = imageView.getWidth();
							float imageViewHeight = imageViewWidth * bmpRatio;								
							
							imageView.getLayoutParams().height = (int)imageViewHeight;
							imageView.setImageBitmap(bitmap);
							
						}catch(NullPointerException e){
							e.printStackTrace();
						}
						return;
					}
				});						
			}catch(NullPointerException e){
				e.printStackTrace();
			}
	}

	/**
	 * @param gpsPath GPSPic's full file path
	 * 
	 * if <strong>resize</strong> happen OutOfMemory Exception<br/>
	 * bmp will return <code>null</code><br/>
	 * and <strong>call getThumbBmpFromExif(gpsPath)</strong>.
	 * */
	private static Bitmap getGPSPhotoBitmap(String gpsPath, int SCREEN_WIDTH) throws NullPointerException{
		Bitmap bmp = null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(gpsPath,options);
			float _SCREEN_WIDTH = SCREEN_WIDTH;
			float RATION = (float)options.outWidth /options.outHeight;
			// For example, a 4000x3000 photo and a 720 px screen give a ratio of 1.333 and a 540
			// px target height.
			float _SCREEN_HEIGHT = _SCREEN_WIDTH / RATION;
			
			
			// RGB_565 uses two bytes per pixel instead of four, which halves the memory of the
			// full-size decode that follows.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			Bitmap _bmp = BitmapFactory.decodeFile(gpsPath,options);
			
			BitmapFactory.Options optionsForThumbnail = new BitmapFactory.Options();				
			optionsForThumbnail.inPreferredConfig = Bitmap.Config.RGB_565;				
			// extractThumbnail center-crops and scales to the target size and recycles the full
			// decode, so _bmp must not be used after this call.
			bmp = ThumbnailUtils.extractThumbnail( _bmp,(int)_SCREEN_WIDTH,(int)_SCREEN_HEIGHT,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);					

			
		}catch(OutOfMemoryError e){
			bmp = null;
			e.printStackTrace();
			System.gc();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		/**resize時發生OutOfMemory，使用thumb image，如無才回傳空物件*/
		if(bmp == null){
			bmp = getThumbBmpFromExif(gpsPath);
		}
		return bmp;
	}	


	
	/**
	 * @param filePath GPSPic's full file path
	 * 
	 * return <code>null</code> if Exception,OutOfMemoryError...
	 * */
	public static Bitmap getThumbBmpFromExif( String filePath){														    
	    // Returns null when the file has no thumbnail, cannot be read, or decoding runs out of
	    // memory.
	    Bitmap bmp = null;
	    try {
	    	ExifInterface exifInterface = new ExifInterface(filePath);
            byte[] thumbByteArray = null;
            if (exifInterface.hasThumbnail()) {
                thumbByteArray = exifInterface.getThumbnail();               
            }
            if( thumbByteArray != null ){
            	try {
            		bmp = BitmapFactory.decodeByteArray( thumbByteArray, 0, thumbByteArray.length);
            	}catch (OutOfMemoryError err) {
            		err.printStackTrace();
            		System.gc();
            	}
            }
	    } catch (IOException e) {
	        e.printStackTrace();	
	    }catch (OutOfMemoryError err) {
    		err.printStackTrace();
    		System.gc();
    	}
	    return bmp;
	}
	
}
