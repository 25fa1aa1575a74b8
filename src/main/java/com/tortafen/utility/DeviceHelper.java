/*
 * Identifies which build variant and edition of the app is running and whether the device may run
 * it. getAppVerion turns the package name plus the second dot-separated number of the version name
 * into a variant code through isVersion bands, falling back to getN5AppVerion, and
 * DebugHelper.FakeVersion can replace the whole lookup. The Is...Version helpers pass a variant
 * code to AuthManager.CheckTargetVersion, while IsNonLicenseVersion combines that with hardware-id
 * or installed-package checks. Edition and N5 group checks built on VersionIdentifier.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.n5.VRUtils;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.auther.AuthManager;
import com.tortafen.utility.auther.VersionIdentifier;
import com.tortafen.utility.encode.AuthEncode;

public class DeviceHelper
{
	public static final String TAG = "DeviceHelper";
	/**
	 * Captured once when the class loads, so it reflects developer mode as it was at that moment.
	 */
	public static final boolean DEBUG = DebugHelper.checkOpen();
	
    /**
     * Returned when no variant matches; getFakeVersion and getN5AppVerion return the same value as
     * a literal -1.
     */
    public static final int VERSION_UNDEFINE = -1;
	
    /**
     * Edition numbers, compared with VersionIdentifier.getEditionNumber in Edition; they form a
     * separate scheme from the variant codes below.
     */
    public static final int OFFICIAL = 0;
    public static final int NAVIKING_3D = 2;
    public static final int NAVIKING_A5i_2D = 3;
    public static final int NAVIKING_A5i_3D = 4;

    public static final int NAVIKING_N5 = 1;
    /**
     * N5 variant codes returned by getN5AppVerion and FakeVersion; they are result values, not
     * band starts for isVersion.
     */
    public static final int N5_OFFICIAL = 1000;
	public static final int N5_HAMIAPPS_STD = 1002;
	public static final int N5_HAMIAPPS_PRO = 1003;
	public static final int N5_GOOGLEPLAY_STD = 1005;
	public static final int N5_GOOGLEPLAY_PRO = 1006;
	public static final int N5_SAMSUNG_PRO = 1011;
	public static final int N5_SAMSUNG_STD_NO_VR = 1012;
	
	public static final int N5_MIO = 1008;
	public static final int N5_TWNTEL_STD = 1009;
	public static final int N5_TWNTEL_PRO = 1010;
	
	public static final int N5_XIAO_MI = 1013;
	
    public static final int N5_SOFT_MOBILE_APP = 1014;
	
    /**
     * Codes handed to AuthManager.CheckTargetVersion by the Is...Version helpers;
     * NAVIKING_A5i_3D_PLUS is also what getAppVerion returns for the 600 band.
     */
    public static final int NAVIKING_A5i_STD = 100;
    public static final int TRYWIN_PND_VERION = 110;
	public static final int NAVIKING_A5i_3D_PLUS = 300;
	public static final int PIG_BEAR_VERION = 320;
    public static final int JOIN_LINK_VERION = 380;
    public static final int FREEWAY_VERSION = 430;
    public static final int ALPINE_VERSION = 460;
    public static final int SMARTKING_VERSION = 470;
    public static final int PAXCOMN_VERSION = 480;
    public static final int CARDIO_VERSION = 490;
    public static final int POWERNAVI_VERSION = 510;   
    public static final int STB_VERSION = 520;
    
    public static final int NECVOX_VERSION = 400;
    
	/**
	 * Band starts for isVersion: a variant matches when the version-name number lies in [start,
	 * start+10), so HAMI_ONE_YEAR covers 20 to 29; getAppVerion also returns these same values as
	 * its result.
	 */
	public static final int HAMI_PRO = 10; // NaviKing 3D Pro
	public static final int HAMI_ONE_YEAR = 20; // NaviKing 3D(Std)
	public static final int GOOGLE_PRO = 60;
	public static final int GOOGLE_STD = 50; // Google_Std version
	
	public static final int HAMI_SIXTY = 220; // NaviKing 3D 6.0 Test
	
	public static final int SAMSUNG_PRO = 90;
	public static final int SAMSUNG_STD = 120;
	
	public static final int DESAYSV_VERSION = 530;
	
	public static final int FLYAUDIO_VERSION = 540;
	
	public static final int JHYTS_VERSION = 550;
	
	/**
	 * Shares the value 100 with NAVIKING_A5i_STD, so any comparison against one also matches the
	 * other.
	 */
	public static final int KINGWAY_STD_VERION = 100;
	
	/**
	 * Hardware ids accepted by IsTrywinDevice, compared as exact strings.
	 */
	public static final String TRYWIN_PND_HWID = "288356632883566";
	public static final String TRYWIN_MIRROR_HWID = "288356632883567";

	/**
	 * Result codes of IsNonLicenseVersion.
	 */
	public static final int NOT_NON_LICENSE_VER = 0;
	public static final int NON_LICENSE_CHECK_SUCCESS = 1;
	public static final int NON_LICENSE_CHECK_FAILED = 2;

    public static class Edition
    {
        public static boolean isN5(Context context)
        {
     		return VersionIdentifier.getEditionNumber(context) == NAVIKING_N5;
        }
        
        // 區隔3D與A5i
        public static boolean is3D(Context context)
        {
     		return VersionIdentifier.getEditionNumber(context) == NAVIKING_3D;
        }
        
        public static boolean isA5i2D(Context context)
        {
     		return VersionIdentifier.getEditionNumber(context) == NAVIKING_A5i_2D;
        }
        
        public static boolean isA5i3D(Context context)
        {
     		return VersionIdentifier.getEditionNumber(context) == NAVIKING_A5i_3D;
        }
        
        public static boolean isA5i(Context context)
        {
        	// Queries the edition number up to twice, once per sub-check.
        	return isA5i2D(context)||
        		    isA5i3D(context);
        }
    }
    
    public static class N5
    {
    	// N5通用版，就是N5
		public static boolean isNaviKingN5(Context context)
		{
			// Every build that VersionIdentifier.isNaviKing3D rejects counts as N5 here.
			return !VersionIdentifier.isNaviKing3D(context);
		}
    }
	
	public static boolean isShowVrFunction(Context context)
	{
		// IS_PASS_N5_VOICE_PREMISSION follows developer mode, so the VR gating below is bypassed
		// only there.
		if(DebugHelper.IS_PASS_N5_VOICE_PREMISSION)
			return true;
		
		// N5 builds defer to VRUtils.enableFunction; all other builds show VR unconditionally.
		if( N5.isNaviKingN5(context) )
		{
			return VRUtils.enableFunction(context);
		}
		else
		{
			return true;
		}

	}
	
	/**
	 * Check the main App version match the given app value.</br>
	 * If given app value is {@link #VERSION_UNDEFINE}, return the result of
	 * the request {@link #getAppVerion(Context)} is version undefine or not.</br>
	 * 
	 * @see {@link DeviceHelper#HAMI_PRO} <br/>
	 * {@link DeviceHelper#HAMI_ONE_YEAR}  <br/>
	 * {@link DeviceHelper#GOOGLE_PRO}  <br/>
	 * {@link DeviceHelper#GOOGLE_STD}  <br/>
	 * {@link DeviceHelper#TRYWIN_PND_VERION}  <br/>
	 * {@link DeviceHelper#NECVOX_VERSION}  <br/>
	 * 
	 * @param ctx
	 * @param version
	 * 
	 * @return True if app value is match;<br/>
	 * 		   
	 */
	public static boolean checkAppVersionMatch(Context ctx,int version)
	{
		boolean isMatch = false;
		// Plain equality against the resolved code, so passing VERSION_UNDEFINE asks whether
		// resolution failed; the full lookup and its version-name parsing run on every call.
		int appVersion = getAppVerion(ctx);
		
		isMatch = (appVersion==version);
		
		return isMatch;
	}
	
	
	/**
	 * Resolves the app version from the package name and the second part of the version name.
	 * 
	 * @return correct app version
	 */
    public static int getAppVerion(Context ctx)
    {
    	int ret = VERSION_UNDEFINE;
    	
    	if (DebugHelper.FakeVersion.IS_FAKE_VERSION) {
    		ret = DebugHelper.FakeVersion.getFakeVersion();
    	}
    	else {
    		final String versionName = UtilityApi.AppInfo.getAppVersionName(ctx);
    		final String packagename = ctx.getPackageName();
    		// The version name needs at least two dot-separated parts with a numeric second part,
    		// otherwise indexing throws ArrayIndexOutOfBoundsException or parseInt throws
    		// NumberFormatException; "5.23.1" gives 23.
    		final String[] slices = versionName.split("\\.");    		
    		int version = Integer.parseInt(slices[1]); // 0 => Main Version
    		
    		// Branches are tried in order and the first match wins; isVersion compares package
    		// names with equals, so the order of its first two arguments makes no difference.
    		// Example: package com.tortafen.naviking3d.std with 23 falls in the 20 band and yields
    		// HAMI_ONE_YEAR.
    		if (isVersion(packagename,"com.tortafen.naviking3d",version,OFFICIAL)) {
    			ret = OFFICIAL;
    		} else if (isVersion(packagename,"com.tortafen.naviking3d",version,HAMI_PRO)) {
    			ret = HAMI_PRO;
    		} else if (isVersion("com.tortafen.naviking3d.std",packagename,version,HAMI_ONE_YEAR)) {
    			ret = HAMI_ONE_YEAR;
    		} else if (isVersion("com.tortafen.naviking3d.hami.sixty",packagename,version,HAMI_SIXTY)) {
    			ret = HAMI_SIXTY;
    		} else if (isVersion(packagename,"com.tortafen.naviking3d",version,GOOGLE_PRO)) { //GooglePlay Pro
    			ret = GOOGLE_PRO;
    		} else if (isVersion("com.tortafen.naviking3d.google.std",packagename,version,GOOGLE_STD)) {
    			ret = GOOGLE_STD;
    		} else if (isVersion(packagename,"com.tortafen.naviking3d",version,SAMSUNG_PRO)) {
    			ret = SAMSUNG_PRO;
    		} else if (isVersion("com.tortafen.naviking3d.samsung.std",packagename,version,SAMSUNG_STD)) {
    			ret = SAMSUNG_STD;
    		} else if (isVersion("com.tortafen",packagename,version,600)
        		||isVersion("com.tortafen.naviking3d",packagename,version,600)) { //AutoKing 3D Plus
            	ret = NAVIKING_A5i_3D_PLUS;
            } else if (Edition.isA5i2D(ctx)||Edition.isA5i3D(ctx)) { //單一地圖庫app version
            	ret = version;
            } else {
            	// Example: package com.tortafen with 13 matches nothing above when the edition is
            	// not A5i, and getN5AppVerion maps it to N5_HAMIAPPS_PRO through the 10 band.
            	ret = getN5AppVerion(ctx, packagename, version);
            }
    	}
    	
		return ret;
    }

	static int getN5AppVerion(Context ctx, final String packagename, int version) {
		// Starts at -1, the VERSION_UNDEFINE value, which is returned when no band matches.
		int ret = -1;
		// Same band rule as getAppVerion. The package name separates bands with the same start,
		// e.g. 20 to 29 counts only for com.tortafen.hami.std.
		if (isVersion(packagename,"com.tortafen",version,0)) {
			ret = N5_OFFICIAL;
		}
		//hami std
		else if (isVersion("com.tortafen.hami.std",packagename,version,20)) {
			ret = N5_HAMIAPPS_STD;
		}
		//hami pro
		else if (isVersion(packagename,"com.tortafen",version,10)) {
			ret = N5_HAMIAPPS_PRO;
		}
		//google pro
		else if (isVersion("com.tortafen.naviking",packagename,version,60)) {
			ret = N5_GOOGLEPLAY_PRO;
		}
		//google std
		else if (isVersion("com.tortafen.naviking.std",packagename,version,50)) {
			ret = N5_GOOGLEPLAY_STD;
		}
		//samsung NoVR
		else if (isVersion("com.tortafen.samsung",packagename,version,120)) {
			ret = N5_SAMSUNG_STD_NO_VR;
		}
		else if(isVersion("com.tortafen",packagename,version,130)){
			ret = N5_XIAO_MI;
		}
		else if ( isVersion("com.tortafen",packagename,version,600)
				|| isVersion("com.tortafen.naviking3d",packagename,version,600) ) {
			ret = N5_SOFT_MOBILE_APP;
		}
		return ret;
	}

	public static boolean isVersion(String FixedpackageName,String checkedPackageName,int checkVersionIndex , int versionIndex)
	{
		// Lower bound inclusive, upper bound exclusive: with versionIndex 20, values 20 through 29
		// match and 30 does not; a null first argument throws NullPointerException.
		if(FixedpackageName.equals(checkedPackageName)&&
				checkVersionIndex>=versionIndex&&
				checkVersionIndex<versionIndex+10)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isDemoDevices(String demoModelName,String demoBrandName)
	{
		final String MODEL_NAME = Build.MODEL;
		final String BRAND_NAME = Build.BRAND;
		
		if (DebugHelper.checkOpen())
		{
			Log.i(TAG,"MODEL_NAME: " + MODEL_NAME);
			Log.i(TAG,"BRAND_NAME: " + BRAND_NAME);
		}

		// Model and brand must both match, ignoring case; a null expected name makes
		// equalsIgnoreCase return false.
		if ( MODEL_NAME.equalsIgnoreCase(demoModelName) && BRAND_NAME.equalsIgnoreCase(demoBrandName) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isInternalDevices(Context ctx)
	{
		boolean is = false;
		
		// The hardware id is hashed with AuthEncode.getMD5String and must equal one entry of the
		// encode_list resource array exactly, case included; an empty array yields false.
		String[] md5List = ctx.getResources().getStringArray(R.array.encode_list); //key值
		String imei = UtilityApi.getHardwareId(ctx);
		
		String devicesMd5 = AuthEncode.getMD5String(imei);
		
		for(String md5 : md5List)
		{
			if(md5.equals(devicesMd5))
			{
				is = true;
				break;
			}
		}
		
		return is;
	}
	
	public static boolean IsSamsungVersion(Context context)
	{
		// Delegates to AuthManager.CheckTargetVersion with SAMSUNG_STD; the helpers below follow
		// the same pattern with their own code, and what counts as a match is decided there.
		return AuthManager.CheckTargetVersion(context, SAMSUNG_STD);
	}
	
	//A5i Trywin Device & AutoKing 3D Plus
	/**
	 * @return {@link #NON_LICENSE_CHECK_SUCCESS} Check success. <br/>
	 * <br/>
	 * {@link #NON_LICENSE_CHECK_FAILED} Check failed.<br/>
	 * <br/>
	 * {@link #NOT_NON_LICENSE_VER} Not belong non licese version.<br/>
	 */
	public static int IsNonLicenseVersion(Context context)
	{
		// Starts at success so that, while IS_A5i_NON_LICENCE_DEBUG is on (it follows developer
		// mode), every build passes with no check at all.
		int ret = NON_LICENSE_CHECK_SUCCESS;
		
    	if(!DebugHelper.IS_A5i_NON_LICENCE_DEBUG)
    	{
			// The 3D Plus check runs before the TRYWIN_PND_VERION one, so a build matching both is
			// judged only by its installed packages.
			if(isA5i3DPlus(context))
			{
				ret = (isA5i3DPlusDevice(context))?NON_LICENSE_CHECK_SUCCESS:NON_LICENSE_CHECK_FAILED;					
			}
			else if(IsTrywinVersion(context))
			{
				ret = (IsTrywinDevice(context))?NON_LICENSE_CHECK_SUCCESS:NON_LICENSE_CHECK_FAILED;			
			}
			else
			{
				//other versions
				ret = NOT_NON_LICENSE_VER;
			}
		}

		return ret;
	}
	
	public static boolean IsTrywinVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, TRYWIN_PND_VERION);
	}
	
	public static boolean IsTrywinDevice(Context context)
	{
		String imei = UtilityApi.getDeviceIMEI(context);
		// compareTo(...)==0 is exact string equality; either of the two fixed ids passes.
		return imei.compareTo(TRYWIN_MIRROR_HWID)==0||
				imei.compareTo(TRYWIN_PND_HWID)==0;
	}
	
	public static boolean isA5i3DPlus(Context context)
	{
		boolean isA5i3Plus = false;
		
		// Resolves the full app version, so the version-name requirements of getAppVerion apply
		// here too.
		if(getAppVerion(context)==NAVIKING_A5i_3D_PLUS)
		{
			isA5i3Plus = true;
		}

		return isA5i3Plus;
	}
	
	public static boolean isA5i3DPlusDevice(Context context)
    {
        boolean allPass=true;
        String []strAutoKingPkgs=context.getResources().getStringArray(R.array.a5iplus_needed_packages);
        // Every package listed in a5iplus_needed_packages must be installed; the loop checks all
        // entries without stopping early, and an empty array passes.
        for(int index=0;index<strAutoKingPkgs.length;index++)
        {
            boolean packageInstalled=appInstalledOrNot(context,strAutoKingPkgs[index].toString());
            if((packageInstalled)?false:true)
                allPass=false;
        }
        return allPass;
    }
	
    private static boolean appInstalledOrNot(Context context, String uri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed=true;
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // GET_ACTIVITIES only widens the returned info, which is discarded here.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);            
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        
        return app_installed ;
    }
    
    public static boolean IsPigBearVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, PIG_BEAR_VERION);
	}
    
    public static boolean IsJoinLinkVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, JOIN_LINK_VERION);
	}
    
    public static boolean IsFreeWayVersion(Context context)
   	{
   		return AuthManager.CheckTargetVersion(context, FREEWAY_VERSION);
   	}
    
    public static boolean IsALPINEVersion(Context context)
   	{
   		return AuthManager.CheckTargetVersion(context, ALPINE_VERSION);
   	}
    
    public static boolean IsSmartKingVersion(Context context)
 	{
 		return AuthManager.CheckTargetVersion(context, SMARTKING_VERSION);
 	}
    
    public static boolean IsPaxcomnVersion(Context context)
 	{
 		return AuthManager.CheckTargetVersion(context, PAXCOMN_VERSION);
 	}
    
    public static boolean IsCardioVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, CARDIO_VERSION);
	}

	public static boolean IsPowerNaviVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, POWERNAVI_VERSION);
	}
	
	
	public static boolean IsSTBVersion(Context context)
	{
		return AuthManager.CheckTargetVersion(context, STB_VERSION);
	}
    
    public static boolean IsNECVOXVersion(Context context)
   	{
   		return AuthManager.CheckTargetVersion(context, NECVOX_VERSION);
   	}
    
    /**
     * DESAYSV_VERSION, FLYAUDIO_VERSION and JHYTS_VERSION use the same AuthManager delegation as
     * the helpers above.
     */
    public static boolean IsDESAYSVVersion(Context context)
   	{
    	return AuthManager.CheckTargetVersion(context, DESAYSV_VERSION);
   	}
    
    public static boolean IsFLYAUDIOVersion(Context context)
   	{
    	return AuthManager.CheckTargetVersion(context, FLYAUDIO_VERSION);
   	}
    
    public static boolean IsJHYTSVersion(Context context)
   	{
    	return AuthManager.CheckTargetVersion(context, JHYTS_VERSION);
   	}
}
