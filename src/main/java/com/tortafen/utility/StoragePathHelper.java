package com.tortafen.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.tortafen.naviking3d.R;

import java.io.File;

public class StoragePathHelper {
	
	private final static String TAG = StoragePathHelper.class.getSimpleName();
	
	/** Debug flag. */
	public static boolean DEBUG = false;
	


	/**
	 * Both caches are filled once and kept for the process; later calls ignore the context passed
	 * in.
	 */
	static String[] mSdCardData = null;
	static File[] mCompatExtDirs = null;
	
    /**
     * Return the available SDCARD nodes depends on each project's configurations.
     */
	public static String[] getSDCardList( Context ctx ) {
		if( mSdCardData == null ) {
			mSdCardData = ctx.getResources().getStringArray( R.array.sdcard_path );
		}
        
        return mSdCardData;
    }

	/** Get native storage root directory */
	public static String getCompatStorageDirPath( Context ctx ) {
		File compatDir = null;
		createCompatExternalDirs( ctx );
		if( mCompatExtDirs != null && mCompatExtDirs.length > 0 ) {
			compatDir = mCompatExtDirs[0];
		}
		return compatDir.getAbsolutePath();
	}

	public static File[] createCompatExternalDirs( Context ctx ) {
		// It is safe to get these path in any device.
		// If the path is unavailable, those who use the path must protect themselves with a null or exception catch.
		if( mCompatExtDirs == null ) {
			try {
				mCompatExtDirs = ContextCompat.getExternalFilesDirs( ctx, "" );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the lookup threw or the primary entry is unavailable, the internal cache dir takes
		// index 0. Index 0 is then non-null, and any secondary entries are kept.
		if( mCompatExtDirs == null || mCompatExtDirs[0] == null ) {
			File cacheDir = ctx.getCacheDir();
			if( mCompatExtDirs == null ) {
				mCompatExtDirs = new File[] { cacheDir };
			} else {
				mCompatExtDirs[0] = cacheDir;
			}
		}
		return mCompatExtDirs;
	}


	public static File getExternalSdcardCompatDir( Context ctx ) {
		createCompatExternalDirs( ctx );
		// Index 1 is the first secondary storage; null when only one entry exists.
		return mCompatExtDirs == null || mCompatExtDirs.length < 2 ? null : mCompatExtDirs[1];
	}

}
