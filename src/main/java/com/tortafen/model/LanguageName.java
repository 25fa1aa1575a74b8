/*
 * Maps a language code and voice value to a fixed display label, choosing the 3D or the N5 label
 * set by a boolean.
 */
package com.tortafen.model;

public class LanguageName {
	
	public static final String _3D_CHINESE_1 = "國語";
	public static final String _3D_CHINESE_2 = "國語 - 美莉";
	public static final String _3D_TAIWANESE = "台語 - 淑惠";
	public static final String _3D_ENGLISEH = "English - Emily";
	public static final String _3D_CHINESE_VR_MAN_1 = "夥計 + 李麥克";
	public static final String _3D_CHINESE_VR_MAN_2 = "國語 - 霹靂遊俠夥計+李麥克";
	public static final String _3D_CHINESE_VR_WOEMN_1 = "夥計 + 美莉";
	public static final String _3D_CHINESE_VR_WOEMN_2 = "國語 - 霹靂遊俠夥計+美莉";
	
	public static final String N5_CHINESE_1 = "國語";
	public static final String N5_CHINESE_2 = "國語 - 美莉";
	public static final String N5_CHINESE_VR_1 = "霹靂遊俠";
	public static final String N5_CHINESE_VR_2 = "國語 - 霹靂遊俠";
	public static final String N5_TAIWANESE = "台語 - 淑惠";
	public static final String N5_ENGLISEH = "English - Emily";
	
	public static String getDisplayName( boolean isIs3D, int language, int tts ){
		
		if ( isIs3D ) return getDisplayName3D( language, tts );
		else return getDisplayNameN5( language, tts );
		
	}	
	
	public static String getDisplayNameN5( int language, int tts ){
		
		String displayName;
		
		// Code 4 selects N5_CHINESE_VR_2, and 1 and 3 select the Taiwanese and English labels.
		// Every other code, including negatives, falls to N5_CHINESE_2.
		switch ( language ){
			case 4:
				
				displayName = N5_CHINESE_VR_2;
				
				break;
			case 1:
				
				displayName = N5_TAIWANESE;
				break;
			case 3:
				
				displayName = N5_ENGLISEH;
				break;
			default:
				displayName = N5_CHINESE_2;
				break;
		}
		
		
		return displayName;
		
	}
	
	public static String getDisplayName3D( int language, int tts ){
		
		String displayName;
		switch (language) {
			case 4:				
				// With code 4, tts 1 yields the MAN_2 label and any other tts value yields the
				// WOEMN_2 label.
				displayName = ( tts == 1 )? _3D_CHINESE_VR_MAN_2 : _3D_CHINESE_VR_WOEMN_2;
				break;
			case 1:
				displayName = _3D_TAIWANESE;
				break;
			case 3:
				displayName = _3D_ENGLISEH;
				break;
			// Any code other than 4, 1 or 3 gives _3D_CHINESE_2.
			default:
				displayName = _3D_CHINESE_2;
				break;
		}	
				
		return displayName;
		
	}

}
