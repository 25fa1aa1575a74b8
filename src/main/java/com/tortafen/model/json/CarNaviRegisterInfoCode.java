/*
 * Builds a JSON body that holds only the pass code as input_code and the hardware ID, inside a
 * one-element input_datas array.
 */
package com.tortafen.model.json;

import org.json.JSONStringer;

public class CarNaviRegisterInfoCode extends WebPostImpl
{
	String mHardwareId;
	String mSoftVersion;
	public static final String LIMIT_DATE_RENEW = "-1";
	
	public CarNaviRegisterInfoCode(String passCode ,String hardwareId)
	{
		mPassCode = passCode;
		mHardwareId = hardwareId;
	}

	@Override
	public String getJSONResult() 
	{
		// Stays empty if building fails, so callers get "" rather than null on error.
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
				// The array always holds exactly one object, the same shape the other request
				// builders in this package use.
				jsonText.array();
				{
					jsonText.object();
					{
						jsonText.key("HardwareID").value(mHardwareId);
						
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
