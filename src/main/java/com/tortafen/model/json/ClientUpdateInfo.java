/*
 * Describes the client's installed versions and device details for an update-info request, and
 * turns them into JSON. The static factory getClientUpdateInfo gathers brand, hardware ID, IP,
 * MCC, MNC, trimmed app version, map version and VR engine versions from the device. It fills the
 * bus, routing and SPOI fields with fixed no-update values and passes everything to the
 * constructor. getJSONResult then picks one of two payload shapes by download type.
 * setIsTestVersion changes a flag that only the general payload reads, so it must be called before
 * getJSONResult to take effect.
 */
package com.tortafen.model.json;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.n5.VRUtils;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.Utility;

import org.json.JSONException;
import org.json.JSONStringer;

public class ClientUpdateInfo extends WebPostImpl
{
	/**
	 * This is the only OS code the class sends; the constructor resets mOSType to it, so every
	 * instance reports 1.
	 */
	public static final int OS_TYPE_ANDROID = 1;
	int mOSType = OS_TYPE_ANDROID;
	String mMobileBrandName = "";
	String mHardwareID = "";
	String mIP = "";
	String mMCC = "";
	String mMNC = "";
	String mProgramVersion = "";
	String mMapVersion = "";
	String mBusVersion = "";
	String mRoutingVersion = "";
	String mCheckNewCpInfoUpdateTime = "";
	private int mDownloadType;
	private Context mContext;
	String mVRVer = "";
	String mSPOI_Ver = "";
	/**
	 * The factory always sends SPOI_Ver as this empty string and SPOI_New as
	 * SPIO_NEW_NO_NEED_TO_UPDATE.
	 */
	public static final String SPIO_EMPTY = "";
	public static final int SPIO_NEW_NO_NEED_TO_UPDATE = 0;
	int mSPOI_New = SPIO_NEW_NO_NEED_TO_UPDATE;
	/**
	 * The factory sends this string for both the bus version and the routing version.
	 */
	public static final String BUS_NO_NEED_TO_UPDATE = "0";
	boolean isManualUpdate;
	
	boolean isTestVersion = false; // forTestOnly
	
	
	/**
	 * Stores every argument as given, with no checks. The parameter order differs from the field
	 * declaration order, so callers must match it exactly, as the factory does.
	 */
	public ClientUpdateInfo(Context context, int downloadType, String inputCode, String mobile, String hardwareID, String ip, String mcc, String mnc, String naviKingVer, String mapVer, String busVer, String routingVer,String VR_Ver,String SPIO_Ver,String checkNewCpInfoUpdateTime,int SPOI_New,boolean _isManualUpdate )
	{
		this.mContext = context;
		this.mDownloadType = downloadType;
		this.mPassCode = inputCode;
		this.mOSType = OS_TYPE_ANDROID;
		this.mMobileBrandName = mobile;
		this.mHardwareID = hardwareID;
		this.mIP = ip;
		this.mMCC = mcc;
		this.mMNC = mnc;
		this.mProgramVersion = naviKingVer;
		this.mMapVersion = mapVer;
		this.mBusVersion = busVer;
		this.mRoutingVersion = routingVer;
		this.mVRVer = VR_Ver;
		this.mSPOI_Ver = SPIO_Ver;
		this.mCheckNewCpInfoUpdateTime = checkNewCpInfoUpdateTime;
		this.mSPOI_New = SPOI_New;
		this.isManualUpdate = _isManualUpdate;
	}

	@Override
	public String getJSONResult() 
	{
		// Starts as null, so a JSONException in either branch makes the method return null rather
		// than an empty string.
		String requestJSONData = null;
		// Download type 3 sends only the OS type and the VR version; every other type gets the
		// full update payload with the nested NaviKingUpdate array.
		if(mDownloadType == 3) 
		{
			// This part is for VR parser only
			try 
			{
				JSONStringer jsonText = new JSONStringer();
				jsonText.object();
				{
					/**
					 * input_code
					 */
					jsonText.key("input_code").value(mPassCode);
					/**
					 * input_datas
					 */
					jsonText.key("input_datas");
					jsonText.array();
					{
						jsonText.object();
						{
							/**
							 * 客戶端OS類型
							 */
							jsonText.key("OSType").value(mOSType);
							/**
							 * VR
							 */
							jsonText.key("VR_Ver").value(mVRVer);
						}
						jsonText.endObject();
					}
					jsonText.endArray();
					/**
					 * input_datas
					 */
				}
				jsonText.endObject();
				requestJSONData = jsonText.toString();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			
			return requestJSONData;
		}
		else
		{
			try 
			{
				JSONStringer jsonText = new JSONStringer();
				jsonText.object();
				{
					/**
					 * input_code
					 */
					jsonText.key("input_code").value(mPassCode);
					/**
					 * input_datas
					 */
					jsonText.key("input_datas");
					jsonText.array();
					{
						jsonText.object();
						{
							
							/**
							 * 測試版旗標, true表示是測試版;false表示為一般版
							 */
							jsonText.key("IsTestVersion").value(isTestVersion);
							
							/**
							 * 客戶端OS類型
							 */
							jsonText.key("OSType").value(mOSType);
							
							/**
							 * 優惠卷眾包資訊-檢查更新時間
							 */
							jsonText.key("CheckNewCpInfo").value(mCheckNewCpInfoUpdateTime);
								
										/*** NaviKingUpdate 更新內容 ****/
										jsonText.key("NaviKingUpdate");
										jsonText.array();
										{
											
												jsonText.object();
												{
														/**
														 * 客戶端OS類型
														 */
														jsonText.key("OS_Type").value(mOSType);
														
														/**
														 * 手機型號
														 */
														jsonText.key("Mobile").value(mMobileBrandName);
														
														/**
														 * 硬體流水號
														 */
														jsonText.key("HardwareID").value(mHardwareID);
														
														/**
														 * 手機網路IP
														 */			
														jsonText.key("IP").value(mIP);
														
														/**
														 * 行動國家代碼
														 */
														jsonText.key("MCC").value(mMCC);
														
														/**
														 * 行動網路代碼
														 */
														jsonText.key("MNC").value(mMNC);
	
														/**
														 * 客戶端版本號
														 */
														jsonText.key("ProgramVersion").value(mProgramVersion);
																			
														/**
														 * 地圖版本號
														 */
														jsonText.key("MapVersion").value(mMapVersion);
														
														/**
														 * 公車資料版本
														 */
														jsonText.key("BusVersion").value(mBusVersion);
														
														/**
														 * 路徑資料版本
														 */
														jsonText.key("RoutingVersion").value(mRoutingVersion);
														
														/**
														 * VR
														 */
														if(Utility.checkStringNotEmpty(mVRVer))
														{
															// Written only when Utility.checkStringNotEmpty
															// accepts the VR version, whereas the type-3 branch
															// writes VR_Ver unconditionally.
															jsonText.key("VR_Ver").value(mVRVer);
														}
														
														/**
														 * SPOI
														 */
														jsonText.key("SPOI_Ver").value(mSPOI_Ver);
														// SPOI_New is sent as a number, not a string.
														jsonText.key("SPOI_New").value(mSPOI_New);
														
														//區分Update Info請求是自動觸發還是手動點擊觸發
														jsonText.key("ManualUpdate").value(isManualUpdate);
												}
												jsonText.endObject();
										}
										jsonText.endArray();
									/*** NaviKingUpdate 更新內容 ****/
						}
						jsonText.endObject();
					}
					jsonText.endArray();
					/**
					 * input_datas
					 */
	
				}
				jsonText.endObject();
				requestJSONData = jsonText.toString();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		
			return requestJSONData;
		}
		
	}
	
	public static ClientUpdateInfo getClientUpdateInfo(Context ctx, int downloadType, String _passCode, String couponCheckedUpdateTime, boolean isManualUpdate)
	{
		ClientUpdateInfo clientUpdateInfo = null;

		// mPassCode
		String passCode = _passCode;

		// mMobileBrandName
		String brandName = UtilityApi.getBrandName();
		
		// mHardwareID
		String hardwareID = UtilityApi.getHardwareId(ctx);
		
		// mIP
		String ip = UtilityApi.getMobileIPAddres();
		
		// mMCC
		String mmc = String.valueOf(UtilityApi.getMMC(ctx));
		
		// mMNC
		String mnc = String.valueOf(UtilityApi.getMNC(ctx));
		
		// mNaviKingVersion
		String appVersion = UtilityApi.AppInfo.getAppVersionName(ctx);
		// Keeps the text before the first '(' or space, so "3.2.1(45)" and "3.2.1 beta" both
		// become "3.2.1". A name that starts with either character yields an empty version.
		appVersion = appVersion.split("\\(| ")[0];
		
		// mMapVersion
		String mapVersion = Utility.getMapVersion(ctx);
		
		// mBusVersion
		String busVersion = BUS_NO_NEED_TO_UPDATE;
		
		// mRoutingVersion
		String routingVersion = BUS_NO_NEED_TO_UPDATE;

		// Check VR purchase state
		VRHelper.checkVRPurchased(ctx);

		// With this debug flag on, the real map version is replaced by a fixed value before it is
		// sent.
		if(DebugHelper.IS_TEST_SHOW_DOWNLOAD_INFO)	// forTestOnly
		{
			mapVersion = "20000101";
		}
		
		// The VR engine versions are read after the purchase check above, and the result feeds
		// VR_Ver in both payload shapes.
		String vrVersion = VRUtils.getAllEngineVersion(ctx);
		String spoiVersion = SPIO_EMPTY;
		
		//優惠卷眾包資訊-檢查更新時間
		String cpCheckUpdateTime = couponCheckedUpdateTime;
		// SPOI_New is fixed at SPIO_NEW_NO_NEED_TO_UPDATE here; only a direct constructor call can
		// send another value.
		int spoiNew = SPIO_NEW_NO_NEED_TO_UPDATE;

		// Every call builds a new instance; nothing is cached between requests.
		clientUpdateInfo = new ClientUpdateInfo(ctx, downloadType, passCode, brandName, hardwareID,
				ip, mmc, mnc, appVersion, mapVersion, busVersion, routingVersion,vrVersion,spoiVersion,cpCheckUpdateTime,spoiNew,isManualUpdate);
		
		return clientUpdateInfo;
	}

	/**
	 * Affects only the IsTestVersion key of the non-type-3 payload.
	 */
	public void setIsTestVersion(boolean _isTestVersion)
	{
		isTestVersion = _isTestVersion;
	}
}
