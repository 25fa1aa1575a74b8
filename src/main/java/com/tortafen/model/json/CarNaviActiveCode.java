/*
 * Builds the JSON request body for an activation call. getJSONResult writes the pass code as
 * input_code, then a one-element input_datas array holding the hardware ID, serial number and
 * software version, plus the option unless it equals LIMIT_DATE_RENEW. All values are fixed by the
 * constructor, so repeated calls give the same string.
 */
package com.tortafen.model.json;

import org.json.JSONStringer;

public class CarNaviActiveCode extends WebPostImpl
{
	String mHardwareId;
	String mSerialNumber;
	String mSoftVersion;
	String mOption;
	/**
	 * Option value that is not sent to the server
	 */
	public static final String LIMIT_DATE_RENEW = "-1";
	
	public CarNaviActiveCode(String passCode ,String hardwareId, String serialNumber, String softVersion, String option)
	{
		mPassCode = passCode;
		mHardwareId = hardwareId;
		mSerialNumber = serialNumber;
		mSoftVersion = softVersion;
		mOption = option;
	}

	@Override
	public String getJSONResult() 
	{
		String requestJSONData = "";
		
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
						jsonText.key("HardwareID").value(mHardwareId);
						
						jsonText.key("SN").value(mSerialNumber);
						
						jsonText.key("SoftVer").value(mSoftVersion);
						
						// A null option throws here; the catch below swallows it and the method
						// returns the empty string.
						if(!mOption.equals(LIMIT_DATE_RENEW))
							jsonText.key("Options").value(mOption);
					}jsonText.endObject();
				}jsonText.endArray();
			}jsonText.endObject();
			
			requestJSONData = jsonText.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return requestJSONData;
	}

}
