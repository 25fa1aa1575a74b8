/*
 * Computes short keyed check codes for device ids and verifies activation codes, with no state of
 * its own. addCheckSum and checkCarNaviActiveCode each build a string from their inputs plus a
 * fixed pass string. They hash it with encodeToMD5ThenBase64 (MD5, then Base64) and turn the
 * leading characters into symbols with getAuthKey. The check sum keeps four symbols; the
 * activation code keeps six and puts the limit time in front.
 */
package com.tortafen.n5.utility;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CarHashCode {
	public static final String Hash_Pass = "CarNavi";		
	public static final String Hash_Pass_A53D = "s9itbsvrmudg1nld";
	
	
	/**
	 * 加上check sum 字串
	 * 
	 * @param inSource
	 * @param is3DVersion
	 * @return
	 */
	public static String addCheckSum(String inSource, boolean is3DVersion) {
		String result = "";
		
		if (inSource == null || inSource.length() == 0) {
			return result;
		}

		char[] source = inSource.toCharArray();
		int len = source.length;
		String tail = "";
	
		// Appends the input reversed, so "ab" becomes "abba" before the pass string is added.
		for(int i = 0; i < len; i++){ //get reverse char
			tail += source[len - 1 - i];
		}
	
		String strTmep = new String(source) + tail;
	
		if (is3DVersion) {
			strTmep += Hash_Pass_A53D;
		} else {
			strTmep += Hash_Pass;
		}
		
		// Keeps the first four table symbols and upper-cases them, so a check sum is always four
		// characters for non-empty input.
		String buf = getAuthKey(encodeToMD5ThenBase64(strTmep), 4);
		result = buf.toUpperCase();
		
		return result;
	}

	@SuppressLint("NewApi")
	public static String encodeToMD5ThenBase64(String encode) {
		String output = "";
		
		try {
			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			mdEnc.update(encode.getBytes(), 0, encode.length());					
			// Flag 0 is Base64.DEFAULT, so the 16-byte digest becomes 24 characters followed by a
			// line break; if MD5 is unavailable the result stays "".
			output = Base64.encodeToString(mdEnc.digest(), 0);			//base64 encode
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 
			
		return output;
	}

	public static String getAuthKey(String source, int count) {
		char[] temp_Key = new char[256];
	
		char[] KeyChar_Table = { '1', '2', '3', '4', '5', '6', '7', '8', '9', 
								 'b', 'c', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 
								 'm', 'n', 'p', 'q', 'r', 's','t', 'v', 'w', 
								 'x', 'y', 'z' };
	
		for(int i = 0; i < source.length(); i++){
			temp_Key[i] = KeyChar_Table[source.getBytes()[i]%30];					
		}
			
		String str = String.valueOf(temp_Key);//前幾個字
		String authkey = str.substring(0, count);

		return authkey;
	}

	public static String getMd5(String input) {
		MessageDigest mdInst = null;
		
		try {
			mdInst = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}		
		
		mdInst.update(input.getBytes());
		
		byte[] md = mdInst.digest();
		
		String ret = String.valueOf(md);
		
		return ret;
	}
	
	public static boolean checkCarNaviActiveCode(String carNaviSN, String strHW_key, String strLimitTime, String short_SoftVer, String checkActive) {
		
		String localActive = "";
		String ACTIVITE_Hash_Pass = "2y8a8w3g5n6i6k3";
		
		// short_SoftVer is "2" or "7"

		String source = carNaviSN + strHW_key + (strHW_key.length() > 10 ? "" : "00") + strLimitTime + short_SoftVer + ACTIVITE_Hash_Pass;
	
		String pAuth = getAuthKey(encodeToMD5ThenBase64(source), 6);

		// The expected code is the limit time plus six upper-cased symbols, for example "2016"
		// plus six symbols for ten characters; the comparison with checkActive is case-sensitive.
		localActive = strLimitTime + pAuth;							
		localActive = localActive.toUpperCase();
		
		return (checkActive.equals(localActive)) ? true : false;
	}
	
}
