/*
 * Checks whether the scratch-card serial and active code saved in settings match this device, and
 * produces the ids a user shows when registering. A device id is chosen according to edition and
 * vendor: the hardware id path, the IMEI's last ten characters, or a license file plus the Wi-Fi
 * MAC. CarHashCode recomputes the active code from it, and checkCarNaviSerial falls back to trying
 * every known hardware id. saveAllHashedId fills the shared hashed-id list and persists the raw
 * ids that later fallbacks read from settings; getHashHardwareIDList returns null until it has
 * run. encodeAsBitmap renders an id as a QR code for display.
 */
package com.tortafen.n5.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class ScratchCardHelper {

	public static final String IS_COME_FROM_SCRATCH_CARD_MAIN = "ScratchCardEntry";
	public static final String BUNDLE_MODE = "bundle_mode";
	public static final int BUNDLE_AUTO = 1;
	public static final int BUNDLE_MANUAL = 2;
	
	/**
	 * Short software version mixed into the active code; getSoftVer returns the same literals
	 * based on the 3D edition.
	 */
	static final String short_SoftVer_2D = "2";
	static final String short_SoftVer_3D = "7";
	
	/**
	 * Written only by saveAllHashedId and returned as-is by getHashHardwareIDList.
	 */
	private static ArrayList<String> mhashedHardwareIdList = null;
	
	/**
	 * Returns false when both saved strings are empty; otherwise the saved serial and active code
	 * go through the full check in checkCarNaviSerial.
	 */
	public static boolean isScratchCardRegisterSuccess(Context context){
		boolean result = false;
		
		if(isCarNaviSerialEmpty(context)){
			Log.i("IDCheck", "SerialNumberEmpty!!");
			
			result = false;
		}else{
			String _seriesNumber = SettingsManager.RegisterN5.getSoftMobileAppScratchCardSeriesNumber(context);
			String _activeCode = SettingsManager.RegisterN5.getSoftMobileAppScratchCardActiveCode(context);
			
			result = checkCarNaviSerial(context, _seriesNumber, _activeCode);
		}
		
		return result;
	}
	
	public static String getSoftVer(Context context ) {	
		String shortSoftVersion = DeviceHelper.Edition.isA5i3D(context) ? "7": "2";
		return shortSoftVersion;
	}
	
	private static String getHardwareIdShorter(Context context) {
		String result = "";

		try {
			// Three vendor variants use the build serial directly; JHYTS combines the license
			// file's first line with the Wi-Fi MAC; all others use the hardware id lookup with the
			// saved full Wi-Fi MAC passed to it.
			if ( DeviceHelper.IsPaxcomnVersion(context)||DeviceHelper.IsJoinLinkVersion(context)||DeviceHelper.IsSmartKingVersion(context)) {
				result = UtilityApi.getDeviceSERIAL( context );
			} else if ( DeviceHelper.IsJHYTSVersion( context ) ) {
				String hardwareId = UtilityApi.getWifiMac( context, false );
				String license = getLicenseID( context );
				if ( UtilityApi.checkStringNotEmpty( hardwareId ) && UtilityApi.checkStringNotEmpty( license ) ) {
					// return license + wifi
					result = license + hardwareId;
				} else {
					// wifi or sn still null, use saved ones.
					hardwareId = SettingsManager.getHardwareId_fullwifiMac(context);
					// The saved value is used only if it has at least 20 characters; otherwise the
					// result stays "".
					if ( hardwareId.length() >= 20 ) {
						result = hardwareId;
					}
				}
			} else {
				String hardwareId = UtilityApi.getHardwareIdWifiFirst(context, SettingsManager.getHardwareId_fullwifiMac(context));
				result = hardwareId;
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}



	private static String getLicenseID(Context context) {

		String rootpath = DataDirectoryHelper.findSdCardPathContainUserDataFolder(context);
		String SN = getJHYTSLicense( context, rootpath );
		return SN;
	}

	/**
	 * Reads only the first line of EasyConnected/License.ini under the given root; if opening or
	 * reading fails, SN stays "" and "" is returned.
	 */
	public static String getJHYTSLicense(Context context, String rootPath){
		String SN = "";
		try{
			FileReader fr = new FileReader(rootPath+"/EasyConnected/License.ini");
			BufferedReader br = new BufferedReader(fr);
			SN = br.readLine();//用戶證號(Serial Number)
			br.close();
			fr.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return SN.toUpperCase(Locale.US);
	}
	
	/*
	 * 取得IMEI碼後十碼+checkSum碼
	 */
	public static String getImeiShorterAddCheckSum(Context context) {
		// Keeps the IMEI's last ten characters and appends the four-character check sum, giving a
		// 14-character id.
		String imeiShorter = getShorterId( UtilityApi.getDeviceIMEI(context));
		
		return getAddCheckSumId(context, imeiShorter);
	}
	
	public static String getShorterHardwareIdThenAddCheckSum(Context context) {
		String hardwareIdShorter = getHardwareIdShorter(context);
		
		return getAddCheckSumId(context, hardwareIdShorter);
	}
	
	/**
	 * 擷取id後十碼
	 * 
	 * @param hardwareId
	 * @return
	 */
	public static String getShorterId(String hardwareId) {
		String result = "";
		
		if (hardwareId != null && hardwareId.length() > 0) {
			try {
				result = hardwareId.substring((hardwareId.length() - 10), hardwareId.length());
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 加上check sum碼
	 * 
	 * @param context
	 * @param shorterId
	 * @return
	 */
	public static String getAddCheckSumId(Context context, String shorterId) {
		boolean isA5i3D = DeviceHelper.Edition.isA5i3D(context);
		
		// null or zero-length checking in addCheckSum()
		return shorterId + CarHashCode.addCheckSum(shorterId, isA5i3D);
	}

	/**
	 * Check the hardwareID at once whether it passes Auth test
	 * @param context
	 * @param strServerSn
	 * @param strActive
	 * @return
	 */
	public static boolean checkCarNaviSerial(Context context, String strServerSn, String strActive) {
		boolean bSuccess = false;

		try {
			String macSubString = "";
			
			// The A5i edition derives its id from the vendor-dependent hardware id; other editions
			// use the IMEI's last ten characters.
			if (DeviceHelper.Edition.isA5i(context)) {
				macSubString = getHardwareIdShorter(context);
			} else {
				macSubString = getShorterId( UtilityApi.getDeviceIMEI(context) );
				
			}
			
			// The first four characters of the active code are the limit time used in the hash; a
			// code shorter than four throws, is caught, and the check returns false.
			String limitDate = strActive.substring(0, 4);
			bSuccess = CarHashCode.checkCarNaviActiveCode(strServerSn, macSubString, limitDate, getSoftVer(context), strActive);

			// JHYTS devices never get the fallback, so they must match the license-plus-MAC id
			// exactly.
			if (!bSuccess && !DeviceHelper.IsJHYTSVersion(context)) {
				bSuccess = checkAllHardwareId(context, strServerSn, strActive);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

	/**
	 * Tries each known id twice, first as given and then as its last ten characters, and returns
	 * true on the first match. The flag result is true until the loop runs out, after which false
	 * is returned.
	 */
	public static boolean checkAllHardwareId(Context context, String SN, String activeCode) {
		boolean result = true;
		
		String limitDate = activeCode.substring(0, 4);
		
		// The three saved settings values are appended to the list that getAllHardwareId returned,
		// so ids persisted by an earlier saveAllHashedId can still match after the live ones
		// change.
		ArrayList<String> hardwareIdList = UtilityApi.getAllHardwareId(context);		
					hardwareIdList.add( SettingsManager.getHardwareId_fullwifiMac( context ) );
					hardwareIdList.add( SettingsManager.getHardwareId_shorterwifiMac( context ) );
					hardwareIdList.add( SettingsManager.getHardwareId_serial( context ) );
		
		for (String hardwareId : hardwareIdList) {
			// Null entries are skipped; an empty shortened id still reaches the check and simply
			// fails to match.
			if (hardwareId == null) {
				continue;
			}
			
			Log.i("IDCheck_checkAll", hardwareId);
			
			boolean bSuccess = CarHashCode.checkCarNaviActiveCode(SN, hardwareId, limitDate, getSoftVer(context), activeCode);
			
			if (bSuccess) {
				return result;
			}
			
			String shorterId = getShorterId(hardwareId);
			
			if (CarHashCode.checkCarNaviActiveCode(SN, shorterId, limitDate, getSoftVer(context), activeCode)) {
				return result;
			}
		}
		
		return (result = false);
	}
	
	/**
	 * check the LimitDate of saved ActiveCode
	 * @param context
	 * @param currentDbDate - ex: "2016", "2020-201812", "2016-casino"
	 */
	public static boolean checkDataBaseLimitDate(Context context, String currentDbDate) {
		SettingsManager.RegisterN5.getSoftMobileAppScratchCardActiveCode(context);
		
		return true;
	}
	
	/**
	 * check is there any registered CarNavi Serial
	 * @param ctx
	 * @return
	 */
	public static boolean isCarNaviSerialEmpty(Context ctx) {
		// True only when both saved values are empty; if either is null, isEmpty throws, the
		// exception is caught, and the result stays false.
		boolean result = false;
		String _seriesNumber = SettingsManager.RegisterN5.getSoftMobileAppScratchCardSeriesNumber(ctx);
		String _activeCode = SettingsManager.RegisterN5.getSoftMobileAppScratchCardActiveCode(ctx);
		
		try {
			if (_seriesNumber.isEmpty() && _activeCode.isEmpty()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static void setupImageBarcode(ImageView imageView, String hardwareId) {
		try {
			// The 150 size is passed through Utility.getPixels before encoding.
			int QR_WIDTH = 150;
			int QR_HEIGHT = 150;
			
			Bitmap bitmap = encodeAsBitmap(
				hardwareId, BarcodeFormat.QR_CODE, 
				Utility.getPixels(QR_WIDTH), Utility.getPixels(QR_HEIGHT));
			
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	
	//QRcode - CODE START
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	@SuppressLint("NewApi")
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
	    String contentsToEncode = contents;
	    
	    if (contentsToEncode == null) {
	      return null;
	    }
	    Map<EncodeHintType,Object> hints = null;
	    // A character-set hint is only added when the text needs UTF-8; otherwise hints stay null
	    // and the writer uses its default.
	    String encoding = guessAppropriateEncoding(contentsToEncode);
	    if (encoding != null) {
	      hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
	      hints.put(EncodeHintType.CHARACTER_SET, encoding);
	    }
	    Bitmap bitmap = null;
	    
	    if (Build.VERSION.SDK_INT < 10) {
	         return null;
	    }
	    
	    MultiFormatWriter writer = new MultiFormatWriter();
	    BitMatrix result;
	    
	    try {
	    	result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
	    } catch (IllegalArgumentException iae) {
	      // Unsupported format
	      return bitmap;
	    }catch(Exception e) {
	      e.printStackTrace();
	      return null;
	    }

	    int width = result.getWidth();
	    int height = result.getHeight();
	    int[] pixels = new int[width * height];
	    
	    for (int y = 0; y < height; y++) {
	        // Pixels are stored row by row, so module (x, y) lands at index y * width + x.
	        int offset = y * width;
	        for (int x = 0; x < width; x++) {
	            pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
	        }
	    }

	    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	    
	    return bitmap;
	  }

	  private static String guessAppropriateEncoding(CharSequence contents) {
	    // Very crude at the moment
	    for (int i = 0; i < contents.length(); i++) {
	      // Any character above 0xFF cannot be held in a single-byte encoding, so UTF-8 is chosen.
	      if (contents.charAt(i) > 0xFF) {
	        return "UTF-8";
	      }
	    }
	    return null;
	  }
	  //QRcode -- CODE END
	
	private static FileWriter mLogStream;
	private static String mLogFileName = "";
	
	/**
	 * Expects getAllHardwareId to return at least five entries, read by position: 0 full Wi-Fi
	 * MAC, 1 shorter Wi-Fi MAC, 2 internal SD, 3 IMEI, 4 serial. Each is hashed with a check sum,
	 * logged, written to the map directory and persisted. A new list replaces the shared one on
	 * every call.
	 */
	public static void saveAllHashedId(Context ctx) {
		try{
			mhashedHardwareIdList = new ArrayList<String>();
			//hashed Hardware ids
			ArrayList<String> idArray = UtilityApi.getAllHardwareId(ctx);	
			String hashedfullWifiMac = getAddCheckSumId(ctx, idArray.get(0));
			// The shorter Wi-Fi MAC is cut to ten characters before hashing, while entries 0, 2, 3
			// and 4 are hashed in full.
			String shorterWifiMac = getShorterId(idArray.get(1));
			String hashedshorterWifiMac = getAddCheckSumId(ctx, shorterWifiMac);
			
			
			String hashedInternalSd = getAddCheckSumId(ctx, idArray.get(2));
			String hashedImei = getAddCheckSumId(ctx, idArray.get(3));
			String hashedSERIAL = getAddCheckSumId(ctx, idArray.get(4));
			
			Log.i("IDCheck", "IdArray[0] - " + idArray.get(0));
			Log.i("IDCheck", "IdArray[1] - " + idArray.get(1));
			Log.i("IDCheck", "IdArray[2] - " + idArray.get(2));
			Log.i("IDCheck", "IdArray[3] - " + idArray.get(3));
			Log.i("IDCheck", "IdArray[4] - " + idArray.get(4));
			Log.i("IDCheck", "FullWifi - " + idArray.get(0));									
			Log.i("IDCheck", "ShorterWifi - " + shorterWifiMac);
			Log.i("IDCheck", "ShorterInternalSd - " + idArray.get(2));	
			Log.i("IDCheck", "hashedFullWifi - " + hashedfullWifiMac);	
			Log.i("IDCheck", "hashedWifi - " + hashedshorterWifiMac);	
			Log.i("IDCheck", "hashedInternalSd - " + hashedInternalSd);	
			Log.i("IDCheck", "hashedIMEI - " + hashedImei);	
			Log.i("IDCheck", "hashedSerial - " + hashedSERIAL);	
			
			String content = "";
			content = content.concat("IdArray[0] - " + idArray.get(0) + "\n")
			.concat("IdArray[1] - " + idArray.get(1) + "\n")
			.concat("IdArray[2] - " + idArray.get(2) + "\n")
			.concat("FullWifi - " + idArray.get(0) + "\n")									
			.concat("ShorterWifi - " + shorterWifiMac + "\n")
			.concat("ShorterInternalSd - " + idArray.get(2)	 + "\n")	
			.concat("hashedFullWifi - " + hashedfullWifiMac	 + "\n")
			.concat("hashedShorterWifi - " + hashedshorterWifiMac + "\n")	
			.concat("hashedInternalSd - " + hashedInternalSd + "\n")	
			.concat("hashedIMEI - " + hashedImei + "\n")	
			.concat("hashedSerial - " + hashedSERIAL + "\n")	
			.concat("buildSerial - " + UtilityApi.getDeviceSERIAL(ctx) + "\n");	
			
			Utility.writeMessageToMapDirectory(ctx,  content);
			
			
			// 切換到hardwareIDList 裡面的下一個
			if (DeviceHelper.IsSmartKingVersion( ctx )){
				// SmartKing devices leave the internal SD id out of the hashed list; it is still
				// logged and persisted.
				hashedInternalSd = "";
			}
			
			// The list order is full Wi-Fi, shorter Wi-Fi, serial, internal SD, then IMEI, and
			// empty hashes are left out.
			if(!Utility.isStringEmptyOrNull(hashedfullWifiMac))
				mhashedHardwareIdList.add(hashedfullWifiMac);
			
			if(!Utility.isStringEmptyOrNull(hashedshorterWifiMac))
				mhashedHardwareIdList.add(hashedshorterWifiMac);
			
			if(!Utility.isStringEmptyOrNull(hashedSERIAL))
				mhashedHardwareIdList.add(hashedSERIAL);
			
			if(!Utility.isStringEmptyOrNull(hashedInternalSd))
				mhashedHardwareIdList.add(hashedInternalSd);
			
			if(!Utility.isStringEmptyOrNull(hashedImei))
				mhashedHardwareIdList.add(hashedImei);
			
			// Raw ids are persisted only when they have at least ten characters, so a short or
			// empty live value keeps the earlier saved one. On JHYTS the license line is put in
			// front of the full Wi-Fi MAC, the same form getHardwareIdShorter builds.
			if (idArray.get(0).length() >= 10) {
				
				if (DeviceHelper.IsJHYTSVersion(ctx)) {
					String hardwareid = getLicenseID(ctx) + idArray.get(0);
					SettingsManager.setHardwareId_fullwifiMac(ctx, hardwareid);
				} else {
					SettingsManager.setHardwareId_fullwifiMac(ctx, idArray.get(0));
				}
			}
			
			if (idArray.get(1).length() >= 10) {
				SettingsManager.setHardwareId_shorterwifiMac(ctx, idArray.get(1));
			}
			
			if (idArray.get(2).length() >= 10) {
				SettingsManager.setHardwareId_internalSd(ctx, idArray.get(2));
			}
			if(idArray.get(3).length() >= 10){
				SettingsManager.setHardwareId_imei(ctx, idArray.get(3));
			}
			if(idArray.get(4).length() >= 10){
				SettingsManager.setHardwareId_serial(ctx, idArray.get(4));
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the shared list itself, not a copy; it is null until saveAllHashedId has run.
	 */
	public static ArrayList<String> getHashHardwareIDList() {
		return mhashedHardwareIdList;
	}
}
