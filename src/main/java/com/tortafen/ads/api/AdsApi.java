package com.tortafen.ads.api;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tortafen.ads.dialog.UiExoPlayerDialog;
import com.tortafen.ads.dialog.UiVideoDialog;
import com.tortafen.ads.manager.AdsManager;
import com.tortafen.ads.model.AdImpression;
import com.tortafen.ads.model.AdsCallBack;
import com.tortafen.ads.model.GetVideoAdRealTimeResult;
import com.tortafen.ads.service.AdsService;
import com.tortafen.ads.utils.AdDebugHelper;
import com.tortafen.ads.utils.UtilityApi;
import com.tortafen.ads.web.api.GetPassTask;
import com.tortafen.ads.web.api.GetVideoAdRealTimeTask;
import com.tortafen.ads.web.api.WebApiInterface;

import java.util.concurrent.Executors;

/**
 * Static entry points for the ad flows. Each flow that reaches the server calls AdsManager.logIn
 * first.
 */
public class AdsApi {
	private static final String TAG = AdsApi.class.getSimpleName();
	
	/**
	 * Logs in and returns the intent for starting the ads service
	 * 
	 * @param context
	 * @param phonenumber
	 * @param password
	 * @param opid
	 * @param appid
	 * @return
	 */
	public static Intent getAdServiceIntent(Context context, String phonenumber, String password, String opid, String appid) {
		// Logs in before building the intent. The intent only names AdsService, so the caller
		// still has to start the service.
		AdsManager.logIn(context, phonenumber, password, opid, appid);
		Intent intent = new Intent(context, AdsService.class);
		return intent;
	}
	
	public static void playAdVideo(Context context) {
		AdsManager.playAdVideo(context);
	}
	
	
	/**
	 * Used to get ads information for showing ad video as video view dialog
	 * 
	 * @param context
	 * @param phonenumber
	 * @param password
	 * @param opid
	 * @param appid
	 * @param callBack
	 */
	public static void playAdVideoDialog(Context context, String phonenumber, String password, String opid, String appid, final AdsCallBack callBack) {
		// Show debug information
		if(AdDebugHelper.checkOpen()) {
			String info = "VERSION.RELEASE:" + Build.VERSION.RELEASE + "  Build.MODEL:" + Build.MODEL + "  VERSION.SDK_INT" + Build.VERSION.SDK_INT;
			AdDebugHelper.debugToast(context, info);
		}
		
		// A null context is reported as an error and nothing else runs. callBack must not be null
		// on any path.
		if(context == null)
			callBack.onResultErrorListener();
		
		// Check using exoPlayer flag
		else if(AdDebugHelper.checkUsingExoplayer() && Build.VERSION.SDK_INT >= 16) {
			// The ExoPlayer path is taken only when the debug flag is on and the SDK is 16 or
			// higher. Listed devices then report a pass instead of showing a dialog.
			if(byPassExoplayer(context))
				callBack.onResultPassListener();
			else
				exoPlayerDialog(context, phonenumber, password, opid, appid, callBack);
		}
		
		// Default use VideoView
		else
			playVideoViewDialog(context, phonenumber, password, opid, appid, callBack);
	}
	
	
	// Check this device need to be by pass
	public static boolean byPassExoplayer(Context context) {
		// Matches the release string exactly and the model by substring, so a longer model name
		// containing the listed text also matches.
		if((Build.VERSION.RELEASE.equals("Car System") && Build.MODEL.indexOf("CQA83 BV3") >= 0) 
			|| (  Build.VERSION.RELEASE.equals("4.2.2") && (Build.MODEL.indexOf("PTA-100") >= 0 || Build.MODEL.indexOf("AC822X") >= 0)   ))
			return true;
		else
			return false;
	}
	
	
	// call exoplayer dialog
	public static void exoPlayerDialog(final Context context, String phonenumber, String password, String opid, String appid, final AdsCallBack callBack) {		
		AdsManager.logIn(context, phonenumber, password, opid, appid);
		
		// Get Video Ad
		new GetVideoAdRealTimeTask(context, true, new WebApiInterface() {
			@Override
			public void onResultDone(String result) {
				// An empty or null response reports a fixed failure message instead of being
				// parsed.
				if(UtilityApi.checkStringNotEmpty(result)) {
					GetVideoAdRealTimeResult videoAdRealTimeResult = new GetVideoAdRealTimeResult(result);
					
					// Only output code 1 counts as success. Any other code forwards the server
					// message to onResultFailListener.
					switch(videoAdRealTimeResult.getOutputCode()) {
						case 1: {  // success
							// Even on success, the ad must be non-null with a non-empty id.
							// Otherwise the server message is reported as a failure.
							if(videoAdRealTimeResult.getVideoAdRealTime() != null && UtilityApi.checkStringNotEmpty(videoAdRealTimeResult.getVideoAdRealTime().getAdId())) {
								// The ad data is delivered first, then the dialog is handed to the
								// caller before show() is called.
								callBack.onResultAdDataListener(videoAdRealTimeResult.getVideoAdRealTime());
								Dialog dialog = UiExoPlayerDialog.createDialog(context, videoAdRealTimeResult.getVideoAdRealTime(), callBack);
								callBack.onResultDialogListener(dialog);
								dialog.show();
							}
							else
								callBack.onResultFailListener(videoAdRealTimeResult.getOutputMsg());
						}
						break;
						
						default: // GET error
							callBack.onResultFailListener(videoAdRealTimeResult.getOutputMsg());
					}
				}
				else
					callBack.onResultFailListener("GetVideoAdRealTimeTask result is null");
			}
			
		}).executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	
	// call default popup video view dialog
	public static void playVideoViewDialog(final Context context, String phonenumber, String password, String opid, String appid, final AdsCallBack callBack) {
		// Bypassed devices skip login and the network request entirely and only receive a pass.
		if(AdsManager.byPassAdVideoDialog(context))
			callBack.onResultPassListener();
		
		else {		
			AdsManager.logIn(context, phonenumber, password, opid, appid);
			
			// Get Video Ad
			new GetVideoAdRealTimeTask(context, true, new WebApiInterface() {
				@Override
				public void onResultDone(String result) {
					if(UtilityApi.checkStringNotEmpty(result)) {
						GetVideoAdRealTimeResult videoAdRealTimeResult = new GetVideoAdRealTimeResult(result);
						
						switch(videoAdRealTimeResult.getOutputCode()) {
							case 1: {  // success
								if(videoAdRealTimeResult.getVideoAdRealTime() != null && UtilityApi.checkStringNotEmpty(videoAdRealTimeResult.getVideoAdRealTime().getAdId())) {
									callBack.onResultAdDataListener(videoAdRealTimeResult.getVideoAdRealTime());
									Dialog dialog = UiVideoDialog.createDialog(context, videoAdRealTimeResult.getVideoAdRealTime(), callBack);
									callBack.onResultDialogListener(dialog);
									dialog.show();
								}
								else
									callBack.onResultFailListener(videoAdRealTimeResult.getOutputMsg());
							}
							break;
							
							default: // GET error
								callBack.onResultFailListener(videoAdRealTimeResult.getOutputMsg());
						}
					}
					else
						callBack.onResultFailListener("GetVideoAdRealTimeTask result is null");
				}
			}).executeOnExecutor(Executors.newCachedThreadPool());
		}
	}
	
	
	/**
	 * Used to upload an ad click when user clicks on ads video
	 * 
	 * @param context
	 * @param adId
	 */
	public static void uploadAdClickTask(Context context, String adId) {
		// A null context or empty adId is ignored without any callback.
		if(context != null && UtilityApi.checkStringNotEmpty(adId)) {
			AdImpression adImpression = new AdImpression();
			adImpression.setAdImpression(context, adId);
			
			AdsManager.UploadAdClickTask(context, adImpression);
		}
	}
	
	
	/**
	 * <p>Used for log in and get "pass" token, then use it to continue ads process</p>
	 * 
	 * @param context
	 * @param phonenumber
	 * @param password
	 * @param opid
	 * @param appid
	 */
	public static void logInAndGetPass(Context context, String phonenumber, String password, String opid, String appid) {
		// Uses the default of no processing indicator.
		logInAndGetPass(context, false, phonenumber, password, opid, appid);
	}
	
	
	/**
	 * <p>Used for log in and get "pass" token, then use it to continue ads process</p>
	 * 
	 * @param context
	 * @param showProcessing
	 * @param phonenumber
	 * @param password
	 * @param opid
	 * @param appid
	 */
	public static void logInAndGetPass(Context context, boolean showProcessing, String phonenumber, String password, String opid, String appid) {
		if(context != null) {
			AdsManager.logIn(context, phonenumber, password, opid, appid);
			
			// Using a new thread to make get pass token
			new GetPassTask(context, showProcessing, new WebApiInterface() {
				// The pass request's outcome is not reported to the caller.
				@Override
				public void onResultDone(String result) {
					// Result is not used here
				}
			}).executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

}
