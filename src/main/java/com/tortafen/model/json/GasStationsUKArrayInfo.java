/*
 * Builds a JSON request that sends all UK codes as one comma-joined string under ukcode, inside a
 * one-element input_datas array, together with the pass code.
 */
package com.tortafen.model.json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class GasStationsUKArrayInfo extends WebPostImpl
{
	ArrayList<String> mUKArrayList;
	
	public GasStationsUKArrayInfo(String PASS_CODE,ArrayList<String> UK_CODE_LIST)
	{
		this.mPassCode = PASS_CODE;
		this.mUKArrayList = UK_CODE_LIST;
	}
				
	@Override
	public String getJSONResult() {
		
		String result = null;
    	
    	try 
    	{
			JSONStringer jsonText = new JSONStringer();
			jsonText.object();
			{
				/**
				 * input_code
				 */
				jsonText.key("input_code");
				jsonText.value(mPassCode);
				
				/**
				 * input_datas
				 */
				jsonText.key("input_datas");
				jsonText.array();
				{
					String ukCodeTemp = ""; 
					
					// Each code is followed by a comma, so the loop leaves exactly one trailing
					// comma.
					for(String ukCode : mUKArrayList)
					{
						ukCodeTemp += ukCode + ",";
					}
					
					// drop the trailing comma
					ukCodeTemp = new StringBuffer(ukCodeTemp).reverse().toString();
					// Reversing makes the trailing comma the first one, so replaceFirst can drop
					// it. For example, ["A","B"] gives "A,B,", then ",B,A", then "B,A", which
					// reverses back to "A,B". An empty list stays "".
					ukCodeTemp = ukCodeTemp.replaceFirst(",", "");
					ukCodeTemp = new StringBuffer(ukCodeTemp).reverse().toString();
					
					/*** UKcode ***/
					jsonText.object();
					{
						/**
						 * UKcode
						 */
						jsonText.key("ukcode").value(ukCodeTemp);
						
					}
					jsonText.endObject();
					/*** UKcode ***/
				}
				jsonText.endArray();
				/**
				 * input_datas
				 */
			}
			jsonText.endObject();
			result = jsonText.toString();
		} 
    	catch (JSONException e) {
			e.printStackTrace();
		}
    	
		return result;
	}

}
