/*
 * Builds the oil-price request body: the pass code as input_code and an input_datas array holding
 * one empty object, giving {"input_code":...,"input_datas":[{}]}.
 */
package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

public class GetOilPriceInfo extends WebPostImpl
{
	public GetOilPriceInfo(String PASS_CODE)
	{
		this.mPassCode = PASS_CODE;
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
					/*** RequestInformations ***/
					jsonText.object();
					{
						
					}
					// The object stays empty but is still emitted, so input_datas always has one
					// element.
					jsonText.endObject();
					/*** RequestInformations ***/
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
    	
		// Null when serialization throws.
		return result;
	}

}
