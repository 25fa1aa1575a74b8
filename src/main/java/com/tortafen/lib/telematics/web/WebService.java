/*
 * Resolves the API base URL and performs HTTP calls with OkHttp. The URL is picked from a
 * build-config flag read by reflection, then a debug switch, then the production address. A
 * WebItem's URL and JSON payload become a POST, or a GET when there is no payload. The body text
 * of a successful response is returned and every other outcome gives null. The getResponseByType
 * path rethrows a ConnectTimeoutException when it catches one.
 */
package com.tortafen.lib.telematics.web;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.lib.telematics.utility.DebugHelper;
import com.tortafen.lib.telematics.utility.DebugLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class WebService {
	
	private static final String TAG = "WebService";
	public static final int TIMEOUT_MILLISEC = 20000;  // = 20 seconds
	public static String URL_TEST = "http://dev-api.example/api/";
	public static String URL = "https://api.example/api/";

	public static boolean isInternalNetworkVersion(Context context) {
		boolean isInternal = false;
		try {
			// Looks up IS_INTERNAL_NETWORK in the app's own BuildConfig class. Because the field
			// is static, the argument to getBoolean is ignored. A missing class or field leaves
			// the result false.
			String className = UtilityApi.AppInfo.getAppPackageName(context).concat(".BuildConfig");
			Class c = Class.forName(className);
			Field filed = c.getDeclaredField("IS_INTERNAL_NETWORK");
			isInternal = filed.getBoolean(c);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return isInternal;
	}
	
	public static String getBaseUrl(Context context) {
		// The internal flag takes precedence over the dev switch. When neither applies, the
		// production URL is used.
		return ServerAddress.pointAt(isInternalNetworkVersion(context) ? "http://203.0.113.4/api/" : DebugHelper.checkOpenDevUrl() ? URL_TEST : URL);
	}
	
	/**
	 * These overloads fill in the item's own post data and/or the 20-second default timeout.
	 */
	public static String getResponseByType(WebItem item, int TIMEOUT_MSEC) throws ConnectTimeoutException{
		return getResponseByType(item, item.getPostData(), TIMEOUT_MSEC);
	}
	
	public static String getResponseByType(WebItem item) throws ConnectTimeoutException{
		return getResponseByType(item, item.getPostData(), TIMEOUT_MILLISEC);
	}
	
	public static String getResponseByType(WebItem item, String POST_JSON_PAYLOAD) throws ConnectTimeoutException{
		return getResponseByType(item, POST_JSON_PAYLOAD, TIMEOUT_MILLISEC);
	}
	
	public static String getResponseByType(WebItem item, String POST_JSON_PAYLOAD, int TIMEOUT_MSEC) throws ConnectTimeoutException{
		String requestUrl = null;
		String result = null;
		// The flag defers the rethrow until the trace and debug log are written. Any other
		// exception is swallowed and leaves result null.
		boolean bTimeOut = false;
		try {
			requestUrl = item.getRequestUrl();
			result = fetchResultByPostData(requestUrl, POST_JSON_PAYLOAD, TIMEOUT_MSEC);
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

			bTimeOut = true;			
			DebugLog.debugLog(TAG, "Service socket timeout.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(bTimeOut){
			throw new ConnectTimeoutException(item.mRequestActionName + " TimeOut.");
		}
		
		return result;
	}
	
	
	/**
	 * 觸發POST URL並回傳Response資料
	 * @param _BASE_URL
	 * @param _POST_DATA
	 * @return 回傳Response資料
	 * @throws Exception 
	 */
	public static String fetchResultByPostData(String _BASE_URL,String _POST_DATA, int TIMEOUT_MSEC) throws Exception {

		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		// A new client is built per call, and only the read timeout comes from TIMEOUT_MSEC.
		// Connect and write timeouts keep OkHttp's defaults.
		OkHttpClient client = new OkHttpClient.Builder().readTimeout(TIMEOUT_MSEC, TimeUnit.MILLISECONDS).build();

		Request request;
		// A null or empty payload sends a GET to the same URL.
		if (_POST_DATA != null && !_POST_DATA.isEmpty()) {
			okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, _POST_DATA);
			request = new Request.Builder().url(_BASE_URL).post(body).build();
		} else {
			request = new Request.Builder().url(_BASE_URL).build();
		}

		return getResponseText(client, request);
	}

	private static String getResponseText(OkHttpClient client, Request request) {
		String result = null;

		try {
			okhttp3.Response okHttpResponse = client.newCall(request).execute();
			// A non-2xx status returns null after the response is closed. An IOException also
			// returns null.
			if(okHttpResponse != null && okHttpResponse.isSuccessful()){
				result = okHttpResponse.body().string();
				okHttpResponse.body().close();
			} else if (okHttpResponse != null) {
				okHttpResponse.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
