/*
 * Static helpers shared across the app's screens: building dialogs and toasts, showing and hiding
 * the soft keyboard, and starting outside activities such as the dialer (or a Bluetooth-call
 * broadcast), the browser, the store, and the share and mail choosers. Other helpers format sizes,
 * distances and times, validate form input, and convert between byte, short, int and RGB565 pixel
 * data. Most methods are stateless and act on the Context or Activity they are given. Helpers that
 * take a BaseActivity and start an activity on it call stopAppendCallingActivity first. The
 * countTime field ties caculateTimeStart to stopCaculateTimeThenPrintToLog, so those two must be
 * called in that order. The delayed helpers post to a Handler created on the calling thread, so
 * that thread needs a Looper.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.api.caller.LocalKingFunCaller;
import com.tortafen.api.exception.ApiException;
import com.tortafen.api.exception.NotInstalledException;
import com.tortafen.api.exception.VersionNotSupportException;
import com.tortafen.api.utility.FileApi;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.KwPosition;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.navi.KindSearch;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.ui.BaseActivity;
import com.tortafen.widget.MyAlertDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

public class Utility {
    public static final String TAG = "Utility";

    public static final String RANKING_BY_PEOPLE = "人評分";//TODO : 字串要抽至xml中
    public static final String SHARE_INTENT_TYPE = "text/plain";

    private static final String NAVIKING_FANS_FB_PAGE_ID = "343042916127";

    private static final String URL_NAVIKING_FANS_HTTP = "https://www.facebook.com/examplefanpage";
    /**
     * Prefix that goToGooglePlay completes with a package name; openPackageName builds its own
     * market: and https store URIs and does not read this constant.
     */
    private static final String GOOGLE_PLAY_HTTPS = "http://play.google.com/store/apps/details?id=";

    /** 記錄現在計算時間 */
    static long countTime;

    /**
     * The local part is letters, digits, underscore, hyphen or plus, with optional dot-separated
     * segments. Then come @, a domain label, optional further labels, and a final label of at
     * least two letters. EMAIL_PATTERN compiles it once, and isEditTextEmailFormat requires the
     * whole text to match.
     */
    private static final String EMAIL_FORMAT = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static String VIEW_TIME_FORMAT = "yyyy/M/d HH:mm";
    public static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_FORMAT);


    // 台灣範圍測試
    static final float TAIWAN_LAT_MIN = 21;
    static final float TAIWAN_LAT_MAX = 27;
    static final float TAIWAN_LON_MIN = 118;
    static final float TAIWAN_LON_MAX = 124;

    /**
     * Same area as the TAIWAN_* floats, kept as doubles for calculateDistance;
     * isCooridateInTaiwanRange reads only the float copies, so moving the area means editing both
     * sets.
     */
    private static final double LAT_LOW = 21;
    private static final double LAT_HIGH = 27;
    private static final double LON_LOW = 118;
    private static final double LON_HIGH = 124;

    /**
     * Equatorial radius in meters, so calculateDistance returns meters.
     */
    private static final double EARTH_RADIUS = 6378137;// 赤道半徑

    public static final String MORE = "更多";
    public static final String LESS = "收起";

    /**
     * Carries one of the three mode constants into doVibrator; any other int reaches its default
     * branch and vibrates once.
     */
    public static class VibratorMode {
        public static final int VIBRATOR_MODE_TOUCH = 1;
        public static final int VIBRATOR_MODE_DEMOTOUCH = 2;
        public static final int VIBRATOR_MODE_KEYBOARD = 3;
        int mType;
        public VibratorMode(int kind){
            mType = kind;
        }
        public int getType(){
            return mType;
        }
    }

    /**
     * Returns an indeterminate dialog that is not yet shown; the caller shows it. The listener
     * fires whenever the dialog is dismissed, whether by code or by the user.
     */
    public static ProgressDialog buildProgressDialog(Context ctx, int titleResId, int messageResId,
                                                     DialogInterface.OnDismissListener onDismissListener) {
        ProgressDialog progessDialog = new ProgressDialog(ctx);
        progessDialog.setOnDismissListener(onDismissListener);
        progessDialog.setIndeterminate(true);
        progessDialog.setTitle(titleResId);

        // -1 means no message line; any other value must be a valid string resource or getString
        // throws.
        if (messageResId != -1) {
            progessDialog.setMessage(ctx.getString(messageResId));
        }

        return progessDialog;
    }

    public static ProgressDialog buildProgressDialogAndSetCancelIfDismiss(Context ctx, int titleResId, int messageResId, final AsyncTask asyncTask) {

        // Dismissing the dialog for any reason cancels the task with interruption allowed, so a
        // still-running task gets onCancelled instead of onPostExecute. With a null task the
        // dialog just closes.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
            }
        };

        return buildProgressDialog(ctx, titleResId, messageResId, onDismissListener);
    }

    public static boolean isSupportPhoneFeature(Activity activity) {
        TelephonyManager mgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return (mgr != null && mgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    /**
     * Only null-ness and length are checked. More than five characters passes, so "12345" fails
     * and "123456" passes, whether or not the characters are digits.
     */
    public static boolean processPhoneNubmer(String phoneNumber) {
        return ((phoneNumber != null) && (phoneNumber.length() > 5));
    }

    /**
     * Returns true whenever the raw number passes processPhoneNubmer, without knowing whether the
     * call or broadcast succeeds; a null or short number returns false and starts nothing.
     */
    public static boolean dailPhoneNumber(BaseActivity activity, String phoneNumber) {
        boolean bResult = false;
        boolean isPhoneFormat = processPhoneNubmer(phoneNumber);
        // The prefix is computed up front, but the check runs on the raw number, so a
        // five-character number fails even though its prefixed form would be longer.
        String phoneNumberWithPrefix = appendPrefixNumber(phoneNumber);

        if (isPhoneFormat) {
            // A5i-3DPlus支援藍芽撥號
            if (DeviceHelper.isA5i3DPlus(activity)) {
                /* 開啟藍牙撥號 */
                Intent intent = new Intent(ITS_COMMON_API_BLUETOOTH_CALL);
                // On this device the call goes out as a broadcast with the prefixed number in the
                // "phonenumber" extra, for any receiver of ITS_COMMON_API_BLUETOOTH_CALL. No
                // activity starts, so stopAppendCallingActivity is not called here.
                intent.putExtra("phonenumber", phoneNumberWithPrefix);
                activity.sendBroadcast(intent);
            } else {
                String DIAL_NUMBER = "tel:" + phoneNumberWithPrefix;
                // ACTION_CALL dials at once instead of opening the dialer, which the platform
                // allows only with the CALL_PHONE permission; without it startActivity throws a
                // SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(DIAL_NUMBER));
                activity.stopAppendCallingActivity();
                activity.startActivity(intent);
            }

            bResult = true;
        }

        return bResult;
    }

    /**
     * Same as dailPhoneNumber: the Bluetooth branch is chosen inside it by device check, not by
     * this entry point.
     */
    public static boolean dailPhoneNumberViaBT(BaseActivity activity, String phoneNumber) {
        return dailPhoneNumber(activity, phoneNumber);
    }

    /**
     * Broadcast action used by dailPhoneNumber; the receiver must listen for this exact string.
     */
    public static final String ITS_COMMON_API_BLUETOOTH_CALL = "ITS_COMMON_API_BLUETOOTH_CALL";

    /**
     * Adds "02" to any non-null text that does not start with 0. For example, "23456789" becomes
     * "0223456789", while "0912345678" and null come back unchanged. An empty string also gets the
     * prefix, since it does not start with 0.
     */
    public static String appendPrefixNumber(String searchText) {
        boolean isSearchNumber = ( searchText != null && !searchText.startsWith("0") );
        return isSearchNumber ? "02"+searchText : searchText;
    }

    /**
     * Replaces every occurrence of one fixed host token with a fixed host; a null url throws
     * NullPointerException.
     */
    public static String replacePhotoUrl(String url) {
        url = url.replace("np-ts2", "203.0.113.6");
        return url;
    }

    /**
     * Only the touch mode repeats. Demo touch is a single 500 ms pulse, and every other mode plays
     * a two-entry pattern once.
     */
    public static void doVibrator(Context context, VibratorMode vMode) {
        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        switch(vMode.getType()) {
            case VibratorMode.VIBRATOR_MODE_TOUCH:
                // Pattern entries alternate wait and buzz durations in ms, starting with a wait:
                // 10 ms off, 100 ms on, three times.
                final long[] pattern = {
                        10, 100, 10, 100, 10, 100
                };
                // The second argument is the pattern index to loop back to. Index 5 is the last
                // on-entry, so after one full pass the vibration continues until cancel() is
                // called on the Vibrator.
                myVibrator.vibrate(pattern, 5);
                break;
            case VibratorMode.VIBRATOR_MODE_DEMOTOUCH:
                myVibrator.vibrate(500);
                break;
            default:
                // one time
                final long[] pattern2 = {
                        10, 100
                };
                // -1 disables repeating, so this plays one 10 ms wait and one 100 ms pulse.
                myVibrator.vibrate(pattern2, -1);

                break;
        }
    }

    /**
     * Returns null when the file has no GPS tags or cannot be read; otherwise latitude then
     * longitude from the EXIF data, in decimal degrees.
     */
    public static KwPosition getPhotoGPSExifLatLong(String filePathName){
        KwPosition kwPosition = null;
        float[] latLong = {0,0};
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(filePathName);
            // getLatLong fills the array only when the GPS tags parse and returns false otherwise,
            // so the {0,0} seed never becomes a position.
            if(exifInterface.getLatLong(latLong)){
                kwPosition = new KwPosition(latLong[0], latLong[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return kwPosition;

    }

    public static boolean isStringValiable(String data){
        return (data != null && !data.isEmpty());
    }

    /**
     * Only the fully mounted state counts; a read-only or removed card returns false.
     */
    public static boolean isFileSystemMountExternalStorage(){
        boolean hasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return hasSDCard;
    }

    /**
     * Never returns null. If the update helper yields null or throws NullPointerException, a fixed
     * fallback version string is returned instead.
     */
    public static String getMapVersion(Context ctx) {
        String mapVer = null;

        try {
            mapVer = ClientUpdateHelper.getMapVersion(ctx);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (mapVer == null) {
            mapVer = "20000101";
        }

        return mapVer;
    }

    /**
     * Picks GB once the size reaches 1000 MiB. For example, 1,500,000,000 bytes is about 1430.5
     * MiB, so it goes to converByteToGbString and prints "1.40GB".
     */
    public static String convertByteToGbOrMbString(long byteSize){
        return (byteSize/(1024*1024.0) >= 1000.0) ? converByteToGbString(byteSize) : converByteToMbString(byteSize);
    }

    public static String converByteToGbString(long byteSize){
        String result = "0.0";

        // Zero and negative sizes skip formatting and print "0.0GB", with one decimal instead of
        // the two used otherwise.
        if(byteSize > 0){
            double gbSize = byteSize/(1024*1024*1024.0);

            // Tiny positive sizes are raised to 0.01 before formatting and then get a "< " prefix,
            // so 5 MiB prints "< 0.01GB" rather than "0.00GB". Formatting follows the default
            // locale, so the decimal separator can be a comma.
            result = String.format("%1.2f", getMinNumberIfSizeNotZero(gbSize));

            if(gbSize > 0 && gbSize < 0.01)
                result = "< " + result;
        }

        return result + "GB";
    }

    public static String converByteToMbString(long byteSize){
        String result = "0.0";

        if(byteSize > 0){
            double mbSize = byteSize/(1024*1024.0);

            // Same rule in MiB: 5000 bytes is about 0.0048 MiB and prints "< 0.01MB", while
            // 3,145,728 bytes prints "3.00MB".
            result = String.format("%1.2f", getMinNumberIfSizeNotZero(mbSize));

            if(mbSize > 0 && mbSize < 0.01)
                result = "< " + result;
        }

        return result + "MB";
    }
    // 大小不為零且小於0.01時，都回傳0.01
    private static double getMinNumberIfSizeNotZero(double size){
        double displaySize = size;

        if(size > 0 && size < 0.01)
            displaySize = 0.01;

        return displaySize;

    }

    /**
     * Check GPS if open.
     *
     * @param activity
     * @return If open , it will return true.
     */
    public static boolean checkIsGPSOpen(Activity activity) {
        boolean bGpsOpen = false;

        try{
            // LOCATION_PROVIDERS_ALLOWED holds the enabled provider names as one comma-separated
            // string, so a substring test for "gps" decides the result.
            String gpsKey = Settings.System.getString(activity.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // When the setting is absent the string is null and contains throws; the catch turns
            // that into false.
            bGpsOpen = gpsKey.contains("gps");
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        return bGpsOpen;
    }

    public static void startSystemGPSSetting(BaseActivity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.stopAppendCallingActivity();
        activity.startActivity(intent);
    }

    /**
     * Returns a cancelable builder that is not shown yet. The positive button opens location
     * settings through startSystemGPSSetting, and the negative button runs the caller's listener,
     * which may be null to just close the dialog.
     */
    public static AlertDialog.Builder getGPSOpenDialog(final BaseActivity activity, final DialogInterface.OnClickListener onCancleListener) {
        // GPS not open
        AlertDialog.Builder gpsDialog = new AlertDialog.Builder(activity);
        gpsDialog.setTitle(R.string.gps_not_open);
        gpsDialog.setMessage(R.string.gps_not_open_desc);
        gpsDialog.setCancelable(true);
        gpsDialog.setPositiveButton(R.string.goto_setting,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startSystemGPSSetting(activity);
                    }
                });
        gpsDialog.setNegativeButton(R.string.cancle, onCancleListener);

        return gpsDialog;
    }


    //hide system keyboard
    public static void hideSystemKeyboard(final Activity activity, final IBinder editTextBinder) {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one; the hide runs 300 ms later.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable(){
            public void run() {
                InputMethodManager inputManager = 	Utility.getInputMethodManager(activity);

                if(inputManager != null)
                {
                    // HIDE_NOT_ALWAYS leaves the keyboard up if it was originally shown with
                    // SHOW_FORCED.
                    inputManager.hideSoftInputFromWindow(editTextBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }, 300);
    }

    public static void showSystemSoftKeyboard(final Activity activity, final EditText editText) {
        final InputMethodManager inputManager = 	Utility.getInputMethodManager(activity);

        if(inputManager != null)
        {
            ViewTreeObserver viewTreeObserver = editText.getViewTreeObserver();
            // Showing waits for the next global layout, when the EditText is attached and sized.
            // The listener removes itself so later layouts do not ask again. If there is no input
            // method manager, nothing is registered.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if(editText.getViewTreeObserver().isAlive()){
                        editText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                }
            });
        }
    }

    public static void showSystemSoftKeyboardByForced(final Activity activity, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike the
            // SHOW_IMPLICIT request in showSystemSoftKeyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showSystemSoftKeyboardByForced(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        {
            // toggleSoftInput flips the keyboard's current state, so calling this while the
            // keyboard is already showing hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideSystemSoftKeyboardByForced(final Activity activity){
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        {
            // Also a toggle: if the keyboard is currently hidden, this call can show it instead of
            // leaving it hidden.
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    public static InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Installs the list's only scroll listener, replacing any set earlier. Every scroll-state
     * change (touch scroll, fling, idle) schedules another delayed hide through
     * hideSystemKeyboard.
     */
    public static void hideKeyboardOnScrolledList(final Activity activity, ListView scrolledListView, final IBinder editTextBinder) {
        scrolledListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideSystemKeyboard(activity, editTextBinder);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * Changes the window's soft-input mode, so the keyboard stays hidden when views in this window
     * gain focus, until the mode is changed again.
     */
    public static void hiddenSystemKeyboardWhileOnRequestFocus(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static boolean isNetworkWorking(Context ctx) {
        return UtilityApi.isNetworkWorking(ctx);
    }


    /**
     * Returns a single-bit mask for position idx within a byte, counting from the most significant
     * bit: idx 0 gives 128, idx 7 gives 1, and idx 9 wraps to 64. A negative idx gives a negative
     * remainder and a mask outside the byte; for example, -1 gives 256.
     */
    public static int crashDex2Jar(int idx){
        int result = 1<<(0x7 - (idx % 8));

        return result;
    }

    public static void share(final BaseActivity activity, String title, String content) {
        // The content is wrapped by appendToShareContent first, so the chooser always receives the
        // footer text, even when content is null.
        content = appendToShareContent(activity, content);

        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(SHARE_INTENT_TYPE);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);

        activity.stopAppendCallingActivity();
        activity.startActivity(Intent.createChooser(sharingIntent, "分享到.."));

    }

    static String appendToShareContent(Activity activity, String content) {
        // Produces a newline, then the content (nothing for null), another newline, and the
        // share_infomation resource text.
        return "\n" + ((content == null) ? "" : content) + "\n" + activity.getString(R.string.share_infomation);
    }

    public static boolean isStringEmptyOrNull(String src){
        return (src == null || src.length() == 0);
    }

    public static boolean isPhotoCoorianteInTaiwanRange(String filePath){

        KwPosition kwPosition = getPhotoGPSExifLatLong(filePath);

        // 照片沒有 GPS 資訊時不在範圍內
        return kwPosition != null && isCooridateInTaiwanRange(kwPosition);
    }

    /**
     * Bounds are exclusive and compare float copies of the position, so a point exactly on
     * latitude 21 or longitude 124 is outside. A null position throws NullPointerException;
     * isPhotoCoorianteInTaiwanRange checks for null first.
     */
    public static boolean isCooridateInTaiwanRange(KwPosition kwPosition){
        float lon = (float) kwPosition.getLon();
        float lat = (float) kwPosition.getLat();

        return (lon > TAIWAN_LON_MIN && lon < TAIWAN_LON_MAX) && (lat > TAIWAN_LAT_MIN && lat < TAIWAN_LAT_MAX);

    }

    /**
     * Waits one second on a Handler tied to the calling thread's Looper, then asks UtilityApi to
     * force-close the task; once posted, nothing here can cancel it.
     */
    public static void finishDelay(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                UtilityApi.forceCloseTask();
            }
        }, 1000);
    }

    /**
     * Reads the last known position from MyLocationManager and converts its WGS84 longitude and
     * latitude to map coordinates through EvvovoApi.
     */
    public static Point getEvvovoXYFromLastKnowLocation(Context ctx){
        KwPosition kwPosition = MyLocationManager.getLastKnowKwPositionLocation(ctx);
        Point evvovoXY = EvvovoApi.convertWgs84LonLatToMap(kwPosition);

        return evvovoXY;
    }

    /**
     * Moves the voice stream by one step for the volume-down or volume-up key and clamps the
     * result to 0..max; for example, at 15 of 15, volume-up computes 16 and stores 15. Other key
     * codes keep the level, but it is still written and FLAG_SHOW_UI shows the volume panel.
     */
    public static void setNaviVoice(Context ctx, AudioManager sndManager, int keyCode){
        int nCurrentVol = sndManager.getStreamVolume(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(ctx));
        int maxVal = sndManager.getStreamMaxVolume(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(ctx));

        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){

            nCurrentVol--;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            nCurrentVol++;
        }

        if(nCurrentVol > maxVal)
            nCurrentVol = maxVal;

        if(nCurrentVol < 0)
            nCurrentVol = 0;

        sndManager.setStreamVolume(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(ctx), nCurrentVol, AudioManager.FLAG_SHOW_UI);
    }


	/** 
	 * 將螢幕旋轉角度轉換為 ActivityInfo 的螢幕方向
	 */  
	public static int getCurrentOreintation(Activity activity){

        // Display rotation is measured from the device's natural orientation, and this table
        // treats 0 degrees as portrait. Values outside the four cases are returned unchanged.
        // Results are ActivityInfo constants, not the Configuration values from
        // getScreenOreintation.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch(rotation) {
            case Surface.ROTATION_0:
                rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                break;

        }

        Log.i("WindowManager", "current orientation is " + rotation);

		return rotation;
		
	}

	/** 取得listview內容的最大可呈現高度  **/
	public static int getItemHeightofListView(ListView listView, int items){
	    // Sums the measured heights of the first items rows; each is inflated fresh, with no
	    // recycled view, and measured without constraints. Dividers and padding are not added.
	    // items must not exceed the adapter count, and a list without an adapter yields 0.
	    ListAdapter mAdapter = listView.getAdapter();     

	    int listviewElementsHeight = 0;
	    if(mAdapter!=null){
	        for (int i=0;i<items;i++){
	            View childView = mAdapter.getView(i, null, listView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                listviewElementsHeight += childView.getMeasuredHeight();
	        }
	    }
	    return listviewElementsHeight;
	}

    /**
     * Stores the start stamp in the shared countTime field; a later start overwrites it, so two
     * timings cannot overlap.
     */
    public static void caculateTimeStart(){
        countTime = System.currentTimeMillis();
    }

    /**
     * Logs the milliseconds since the last caculateTimeStart. Without a prior start countTime is
     * 0, and the logged value is the full current epoch time.
     */
    public static void stopCaculateTimeThenPrintToLog(String _TAG){
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - countTime;
        DebugHelper.debugLog(_TAG, "SpendTime:" + diffTime);
    }

    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Same result as getScreenSize, but falls back to the older width and height getters below API
     * 13, where Display.getSize is not available.
     */
    public static Point getScreenSize2(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screenSize);
        } else {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        return screenSize;
    }

    /**
     * Returns Configuration.ORIENTATION_* values, not the ActivityInfo constants from
     * getCurrentOreintation; the two sets are not interchangeable.
     */
    public static int getScreenOreintation(Activity activity){
        int result = activity.getResources().getConfiguration().orientation;
        return result;
    }

    /**
     * Unlike share, the text is sent as given, with no footer; strs fills the recipient field of
     * the chosen mail app.
     */
    public static void sendMail( BaseActivity activity, String[] strs, String subject, String text ) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, strs );
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        activity.stopAppendCallingActivity();
        activity.startActivity(Intent.createChooser(intent, "Send Email"));

    }

    public static void showDebugToast(Activity activity, String msg) {
        // Shows nothing unless DebugHelper reports debug output as on.
        if (DebugHelper.checkOpen()) {
            showToast(activity, msg);
        }
    }

    public static void showToast(final Activity activity, final String msg) {
        // runOnUiThread lets the toast helpers be called from background threads; on the UI thread
        // the runnable runs immediately.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToast(Activity activity, int msg) {
        // The resource lookup happens on the calling thread; only the toast itself moves to the UI
        // thread.
        showToast(activity, activity.getString(msg));
    }

    /**
     *
     * @param str
     * @return 可能是 str 也可能是空字串
     */
    public static String adjustNull(String str){
        // Null, empty and the literal four-letter text null all become an empty string; anything
        // else is returned as is.
        return !checkStringNotEmpty(str) ? "" : str;
    }

    public static boolean checkStringNotEmpty(String str) {
        // The literal text null counts as empty, while whitespace-only text passes.
        return str != null && str.length() > 0 && !str.equals("null");
    }

    /**
     * Returns true only when the network check passes; otherwise it shows the network-unavailable
     * dialog and returns false. A null activity returns false with no dialog.
     */
    public static boolean checkWorkStatusThenShowAlertDialogIfUnavailable(Activity activity) {
        boolean result = false;

        if (activity != null) {
            boolean isConnecting = UtilityApi.isNetworkWorking(activity);
            if (isConnecting) {
                // 代表連線狀態良好
                result = true;
            } else {
                AlertDialog.Builder dialog = DialogAgent.getNetworkUnavaliableDialog(activity);
                dialog.show();
            }
        }

        return result;
    }

    public static String getTimeMillis(){
        long mTime;
        mTime = System.currentTimeMillis();
        return String.valueOf(mTime);
    }

    public static Long getTimeMillisFromString(String millinTime){
        // Inverse of getTimeMillis; text that is not a whole number, including null, throws
        // NumberFormatException.
        return Long.parseLong(millinTime);
    }

    public static boolean isEditTextEmailFormat(Context context, EditText editTexts){
        // Only the text is tested, and unlike the validators below, no dialog appears when it
        // fails.
        if(EMAIL_PATTERN.matcher(editTexts.getText().toString()).matches()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isEditTextEmpty(Context context, EditText et) {
        boolean isEmpty = false;
        // Only the exact empty string counts, so spaces pass; on empty text a warning dialog is
        // shown before returning true.
        if(et.getText().toString().equals("")){
            String msg = context.getString(R.string.warning_empty);
            setDialog(context, msg);
            isEmpty = true;
        }
        return isEmpty;
    }

    public static boolean isEditTextEmpty(Context context, EditText et, int warning_id) {
        boolean isEmpty = false;

        if(et.getText().toString().equals("")){
            String msg = context.getString(warning_id);
            setDialog(context, msg);
            isEmpty = true;
        }
        return isEmpty;
    }

    public static boolean isEditTextEmpty(Context context, String content, int warning_id) {
        boolean isEmpty = false;
        // Same check on a plain string; a null content throws NullPointerException rather than
        // counting as empty.
        if(content.equals("")){
            String msg = context.getString(warning_id);
            setDialog(context, msg);
            isEmpty = true;
        }

        return isEmpty;
    }

    public static boolean isPhoneNumFormat(Context context, EditText et){
        boolean isValid = true;

        // matches() covers the whole text: "09" followed by exactly eight digits, e.g. "0912345678".
        if(et.getText().toString().matches("09\\d{8}")){
            isValid = true;
        }else{
            String msg = context.getString(R.string.warning_account_format);
            setDialog(context, msg);
            isValid = false;
        }

        return isValid;
    }

    public static boolean isPasswordFormat(Context context, EditText et){
        boolean isValid = true;

        // Accepts 6 to 20 ASCII letters or digits across the whole text; anything shorter, longer
        // or containing another character shows the format warning and returns false.
        if(et.getText().toString().matches("[a-zA-Z\\d]{6,20}")){
            isValid = true;
        }else{
            // 字數至少六碼，不可包含特殊字元(~!@#$%^&*()-+=|[]{};..)
            String msg = context.getString(R.string.warning_password_format);
            setDialog(context, msg);
            isValid = false;
        }

        return isValid;
    }

    public static void setDialog(Context context, String msg){
        new MyAlertDialog(context, msg).show();
    }

    public static void setDialog(Context context, String title, String msg){
        new MyAlertDialog(context, title, msg).show();
    }

    public static void setSoftInputVisible(Context context, EditText edittext){
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(edittext, 1);
    }

    public static void openWeb(Activity activity, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Only a BaseActivity gets stopAppendCallingActivity; a plain Activity opens the browser
        // directly. A URL no app can handle makes startActivity throw ActivityNotFoundException.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).stopAppendCallingActivity();
        }


        activity.startActivity(intent);
    }

    private static boolean appInstalledOrNot(Context context,String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // A presence test only: a missing package makes getPackageInfo throw
            // NameNotFoundException, and the returned info is discarded.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Launches the installed app through its launcher intent. Otherwise it opens the app's store
     * page, first through the market: scheme and, when no app handles that, through the https
     * store page.
     */
    public static void openPackageName(Context context, String packageName){
        boolean installed = appInstalledOrNot(context, packageName);

        if(installed){
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }else{
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="+packageName)));
            }
        }
    }

    /**
     * Every failure prints its stack trace. A missing app offers a store link to the coupon app,
     * an unsupported version shows a dialog, and any other ApiException is only logged.
     */
    public static void openCpid(final Activity activity, String cpId){
        try {
            LocalKingFunCaller.goToCoupon(activity, cpId);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (NotInstalledException e) {
            e.printStackTrace();

            DialogAgent.showDialogNotInstall(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utility.goToGooglePlay(activity, "com.tortafen.localkingfun.tw");
                }
            });
        } catch (VersionNotSupportException e) {
            e.printStackTrace();

            DialogAgent.showDialogVersionNotSupport(activity);

        }
    }

    public static void openBrowserWithScoreRuleLink(BaseActivity acitvity){
        String url = acitvity.getResources().getString(R.string.score_rule_link);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        acitvity.stopAppendCallingActivity();
        acitvity.startActivity(intent);
    }

    /**
     * Returns kilometers with one decimal from 1000 m up, whole meters below that, and an empty
     * string for negative input. For example, 1500 gives " 1.5km" and 45 gives "  45m", because
     * width 4 pads short numbers with leading spaces.
     */
    public static String adjustDistaUnit(double distance){
        String dis = "";
        if ( distance >= 1000 ){
            dis = String.format("%4.1f", distance/1000.0) + "km";
        } else if( distance >= 0 ){
            dis = String.format("%4.0f", distance) +"m";
        }
        return dis;
    }

    /**
     * Great-circle distance in meters, from the haversine formula on a sphere of EARTH_RADIUS,
     * rounded to four decimals; two points 0.01 degrees of latitude apart give about 1113.19 m. A
     * coordinate of exactly 0 throws IllegalArgumentException.
     */
    public static double calculateDistance(double latSrc, double lonSrc, double latitude, double longitude) throws IllegalArgumentException {

        if (latSrc == 0.0 || lonSrc == 0.0 || latitude == 0.0 || longitude == 0) {
            throw new IllegalArgumentException("Lon or lat can not be zero.");
        }

        // Only the destination is range-checked, and one coordinate inside its window is enough;
        // when neither is inside, the method returns -1.
        if ((LON_LOW < longitude && longitude < LON_HIGH) || (LAT_LOW < latitude && latitude < LAT_HIGH)) {
            double latDst = latitude;
            double lonDst = longitude;

            double radLat1 = (latSrc * Math.PI / 180.0);
            double radLat2 = (latDst * Math.PI / 180.0);
            double a = radLat1 - radLat2;
            double b = (lonSrc - lonDst) * Math.PI / 180.0;
            double d;
            try {
                d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))));
                d = d * EARTH_RADIUS;
                // Rounds to four decimals, but dividing by a float literal drops the value to
                // float precision before it widens back to double, so large distances keep fewer
                // digits.
                d = Math.round(d * 10000) / 10000F;
                if(d >= 0.0)
                    return d;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Hashes each signing certificate of the fixed package with SHA-1 and Base64-encodes the
     * digest. With several signatures, only the last one is returned; any failure returns an empty
     * string.
     */
    public static String getFbHashKey (Context ctx) {
        PackageInfo pi = null;
        String keyResult = "";
        String packName = "com.tortafen.naviking3d";

        try {
            pi = ctx.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);

            Signature[] signatures = pi.signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the text with a newline.
                keyResult = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.d(TAG, "facebook hash key:"+keyResult);
            }
        }
        catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        }
        catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return keyResult;
    }

    public static void lauchFacebookApp(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Falls back to the browser when the app is missing or nothing handles the URI. It
            // also falls back when the installed version name equals "3.7" and no process of the
            // app is running.
            if (packageInfo.versionName.equals("3.7") && !isFbRunningBackground(activity)){
                DebugHelper.debugLog(TAG, "Facebook is not running, fb versionName:" + packageInfo.versionName);
                openFacebookByBrowser(activity);
            } else {
                String uri = "fb://page/" + NAVIKING_FANS_FB_PAGE_ID;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(i);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            openFacebookByBrowser(activity);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openFacebookByBrowser(activity);
        }
    }

    private static void openFacebookByBrowser(Activity activity) {
        openWeb(activity, URL_NAVIKING_FANS_HTTP);
    }

    /**
     * Looks for a running process whose name equals the package name exactly; processes of the
     * same app with suffixed names do not count. Each process is logged when debug output is on.
     */
    private static boolean isFbRunningBackground(Activity activity) {
        // Get the Activity Manager
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean bRunning = false;

        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid; // pid
            String processName = appProcess.processName; // 進程名
            if (DebugHelper.checkOpen()) {
                Log.i(TAG, "processName: "
                        + processName + "  pid: " + pid);
            }

            if (processName.equals("com.facebook.katana")) {
                bRunning = true;
            }
        }
        return bRunning;
    }

    /**
     * Reports available system memory in whole MiB, truncated; for example, 1,610,612,736 bytes
     * gives 1536.
     */
    public static final long getRemainMemory(Context ctx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        return availableMegs;
    }

    public static void deleteLastUpdateTempFileOfDownloadApkIfExist(Context ctx) {
        String path = SettingsManager.getDownloadApkPath(ctx);
        FileApi.deleteFile(path);
    }

    public static void goToGooglePlay(final Activity activity, String packageName) {
        final Intent Web = new Intent(Intent.ACTION_VIEW,
                Uri.parse(GOOGLE_PLAY_HTTPS + packageName));
        Web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity)activity).stopAppendCallingActivity();
        activity.startActivity(Web);
    }

    /**
     * Returns 0 if the app's own package cannot be found.
     */
    public static int getCurrentApkVersionCode(Context ctx) {
        int ver = 0;
        try {
            ver = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ver;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = UtilityApi.getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = UtilityApi.getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static String getScreenInches(Activity activity) {
        String screenInches = "0.00";

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels divided by the dpi of each axis give inches, and the diagonal is their
        // Pythagorean sum. For example, 1080 by 1920 at 440 dpi gives 2.45 and 4.36 inches, a
        // diagonal of about 5.007, formatted as "5.01".
        double x = Math.pow(Utility.getScreenWidth(activity) / dm.xdpi, 2);
        double y = Math.pow(Utility.getScreenHeight(activity) / dm.ydpi, 2);

        DecimalFormat df = new DecimalFormat("#.##");
        screenInches = df.format(Math.sqrt(x + y));

        return screenInches;
    }

    /**
     * Uses the system resources, so the result follows the device density, and the cast truncates:
     * 15 dp at density 1.5 gives 22.
     */
    public static int getPixels(int dipValue) {
        Resources res = Resources.getSystem();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                res.getDisplayMetrics());
    }


    /**
     * Requires strictly taller than wide, so a square display counts as not portrait.
     */
    public static boolean isPortrait(Context ctx) {
        DisplayMetrics dm = UtilityApi.getDisplayMetrics(ctx);

        return (dm.heightPixels > dm.widthPixels);
    }

    public static String getCurrentTimeDateForamt(){
        Time tm = new Time();
        tm.set(System.currentTimeMillis());

        // Time.month counts from 0, hence the +1. Year, zero-padded month and zero-padded day are
        // joined with no separators, so March becomes "03".
        int monthValue = tm.month + 1;


        String year = String.valueOf(tm.year);
        String month = String.valueOf(monthValue < 10 ? "0" + monthValue : monthValue);
        String monthDay = String.valueOf(tm.monthDay < 10 ? "0" + tm.monthDay : tm.monthDay);

        String result = year + month + monthDay;

        return result;
    }

    public static String getCurrentTimeHoursForamt(){
        return getCurrentTimeHoursForamt(System.currentTimeMillis());
    }

    public static String getCurrentTimeHoursForamt(long curerntTimeMillis){
        Time tm = new Time();
        tm.set(curerntTimeMillis);

        int monthValue = tm.month + 1;


        String year = String.valueOf(tm.year);
        String month = String.valueOf(monthValue < 10 ? "0" + monthValue : monthValue);
        String monthDay = String.valueOf(tm.monthDay < 10 ? "0" + tm.monthDay : tm.monthDay);

        // The hour is appended without padding, so hours 0 to 9 add one digit and the result is 9
        // or 10 characters long.
        String hour = String.valueOf(tm.hour);
        String result = year + month + monthDay + hour;

        return result;
    }

    /**
     * True for null, or for an array holding exactly one empty string, as String.split returns for
     * empty input. An empty array or a longer array returns false, and a null first element
     * throws.
     */
    public static boolean isStringArrayEmpty(String[] data) {
        return (data == null || (data.length == 1 && data[0].isEmpty()));
    }

    public static boolean hasNdbResultExistByFindUbcode(String UbCode){

        boolean hasNdbResult = false;

        // Null or empty codes return false without querying the search engine.
        if(UbCode != null && UbCode.length() > 0){
            ArrayList<NDB_RESULT> mArray = SearchEngine.getNdbResultByUbcode(UbCode);
            if(mArray != null && mArray.size() > 0)
                hasNdbResult = true;
        }

        return hasNdbResult;
    }

    /**
     * 將shorts[]轉回成byte array, 原理跟逆向很像
     * @param shorts
     * @return
     * @throws NullPointerException
     */
    public static byte [] shortsToBytes(short[] shorts) throws NullPointerException {
        // Each short becomes two bytes, high byte first, because a new ByteBuffer is big-endian;
        // {0x0102} gives {0x01, 0x02}. Null input throws at once.
        if(shorts == null) throw new NullPointerException();

        int len = shorts.length * 2;
        ByteBuffer buffer = ByteBuffer.allocate(len);
        for(short shortData : shorts) {
            buffer.putShort(shortData);
        }
        return buffer.array();
    }
    public static short[] bytesToShorts(byte[] bytes) throws NullPointerException {
        // Reads big-endian pairs, the inverse of shortsToBytes. An odd length drops the last byte
        // because the array size rounds down.
        if(bytes == null) throw new NullPointerException();

        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        short[] dataShort = new short[bytes.length / 2];
        byteBuffer.order(ByteOrder.BIG_ENDIAN).asShortBuffer().get(dataShort);

        return dataShort;
    }

    /**
     * Groups each four bytes into one big-endian int; up to three trailing bytes are dropped, and
     * null input throws.
     */
    public static int[] bytesToInts(byte [] bytes){
        IntBuffer intBuf =
                ByteBuffer.wrap(bytes)
                        .order(ByteOrder.BIG_ENDIAN)
                        .asIntBuffer();
        int[] array = new int[intBuf.remaining()];
        intBuf.get(array);
        return array;
    }

    /**
     * RGB565 byte[] -> int[] -> ARGB_8888 Bitmap
     * @param resultData
     */
    public static Bitmap getRgb565Byteto8888IntArrayBimap(byte[] resultData, int width, int height){
        // Two input bytes per pixel, high byte first; the data must hold at least width times
        // height pixels for createBitmap to succeed.
        int[] result = new int[resultData.length/2];

        for(int i = 0 ; i < result.length ; i++){
            byte firstByte = resultData[i * 2];
            byte secondByte = resultData[i * 2 + 1];

            result[i] = getRgb565to8888Pixel(firstByte, secondByte);
        }

        // Offset 0 and stride width read the pixels row by row, with no gap between rows.
        Bitmap bmp = Bitmap.createBitmap(result, 0, width, width, height, Bitmap.Config.ARGB_8888);

        return bmp;
    }

    /**
     * 將兩個 byte 的 RGB565 像素轉成 int 像素值
     */
    public static int getRgb565to8888Pixel(byte first, byte second){
        // Example: bytes 0xF8 and 0x00 form 0xF800, giving red 31 and green and blue 0. Red
        // expands to (31<<3)|(31>>2) = 255, so the pixel is opaque red, 0xFFFF0000.
        int pixel = ((first & 0xFF) << 8) | (second & 0xFF);
        int red = (pixel >> 11) & 0x1F;
        int green = (pixel >> 5) & 0x3F;
        // blue 取低五位元
        int blue = pixel & 0x1F;
        // Each channel is widened by copying its top bits into the new low bits, so full 5- or
        // 6-bit values reach 255 and 0 stays 0; alpha is always opaque.
        return 0xFF000000 | (((red << 3) | (red >> 2)) << 16)
                | (((green << 2) | (green >> 4)) << 8) | ((blue << 3) | (blue >> 2));
    }

    public static long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * Returns 0 for text that is not a number; null text makes Float.valueOf throw
     * NullPointerException, which this catch does not handle.
     */
    public static float convertFloat(String text){
        float result = 0;
        try{
            result = Float.valueOf(text);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }

    public static void writeLogToMapDirectory(Context context, String logLevel)
    {
        // Targets the map folder on the external card when one is found, and on the internal card
        // otherwise.
        File mapDir;
        String sdPath = DataDirectoryHelper.findExternalSdCardPath(context);

        // null的話，代表有內建SD卡
        if(sdPath == null)
            sdPath = DataDirectoryHelper.findInternalSdCardPath(context);

        String mapPath = "/" + DataDirectoryHelper.FOLDER_NAME_MAP;
        mapDir = new File(sdPath + mapPath, "log_sys.txt");
        // Removes any earlier log first. If that delete fails, a same-named file in the app's
        // private storage is deleted instead, and the card file stays in place.
        if(mapDir.delete() == false){
            context.getApplicationContext().deleteFile(mapDir.getName());
        }

        // -d dumps the buffer and exits, so the read loop ends, and -v time adds timestamps. -s
        // with *:level keeps only messages at that priority or higher, so logLevel must be one of
        // logcat's priority letters.
        String cmd = "logcat -d -v time -s *:" + logLevel;//debug, verbose, i, e, v, w
        Process process = null;
        BufferedReader bufferedReader = null;
        FileOutputStream stream = null;
        try
        {
            process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // The whole dump is held in memory before the file is opened, so a failed exec or read
            // writes nothing.
            StringBuilder log = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                log.append(line).append("\n");
            }


            stream = new FileOutputStream(mapDir);
            stream.write(log.toString().getBytes());
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs after success too: closing the stream a second time has no effect, and destroy
            // ends the logcat process if it is still alive.
            closeQuietly(bufferedReader);
            closeQuietly(stream);
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends msg and a line separator to the debug log in the same map folder, creating the file
     * on first use; nothing here ever truncates it.
     */
    public static void writeMessageToMapDirectory(Context context, String msg){
        File mapDir;
        String sdPath = DataDirectoryHelper.findExternalSdCardPath(context);

        // null的話，代表有內建SD卡
        if(sdPath == null)
            sdPath = DataDirectoryHelper.findInternalSdCardPath(context);

        String mapPath = "/" + DataDirectoryHelper.FOLDER_NAME_MAP;
        mapDir = new File(sdPath + mapPath, "log_debug.txt");

        BufferedWriter writer;

        try {
            if(!mapDir.exists()){
                mapDir.createNewFile();
            }
            writer = new BufferedWriter(new FileWriter(mapDir, true));
            writer.append(msg);
            writer.newLine();

            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得交通點Ndb kind info
     * @param kind2Name
     * @return
     */
    public static BD_NDB_KIND_INFO getTransportationNdbKindInfo(String kind2Name){
        BD_NDB_KIND_INFO info = null;
        //交通
        ArrayList<NDB_KIND_INFO> mKind2List = KindSearch.getKind2List(60000);
        // Returns the first kind-2 entry under the fixed kind code whose name equals kind2Name,
        // wrapped in a new bundle object. It returns null when nothing matches, and a null name
        // throws as soon as the list has an entry.
        for(int i = 0; i < mKind2List.size(); i++){
            if(kind2Name.equals(mKind2List.get(i).kind2_name)){
                info = new BD_NDB_KIND_INFO(mKind2List.get(i));
                break;
            }
        }
        return info;
    }

    public static class SqlUtility{
        static final int SEARCH_LENGHT_AFTER_POINT = 5;

        /**
         * Doubles each single quote so the text can sit inside a quoted SQL literal, e.g. it's
         * becomes it''s; null and empty input pass through.
         */
        public static String replaceDot(String str){
            String result = str;
            if(str != null && !str.isEmpty()){
                result = str.replace("'", "''");
            }
            return result;
        }

        /**
         * Reverses replaceDot by collapsing each doubled quote back to one.
         */
        public static String restoreDot(String str){
            String result = str;
            if(str != null && !str.isEmpty()){
                result = str.replace("''", "'");
            }
            return result;
        }

        /**
         * Truncates, without rounding, to at most SEARCH_LENGHT_AFTER_POINT decimals through the
         * string form: 121.5654321 gives 121.56543, while 121.5 is returned unchanged.
         */
        public static double getCompareWgs84Number(double num){
            String strNum = String.valueOf(num);

            if(strNum.indexOf(".") + 1 + SEARCH_LENGHT_AFTER_POINT <= strNum.length()){
                String newNum = strNum.substring(0, strNum.indexOf(".") + SEARCH_LENGHT_AFTER_POINT + 1);
                num = Double.valueOf(newNum);
            }


            return num;
        }

    }

    /**
     * Sends a broadcast instead of starting an activity; any receiver registered for that action
     * handles it.
     */
    public static void openAutoKingPrivacyAndTermsActivity(Context context){
        context.sendBroadcast(new Intent("com.tortafen.register"));
    }
}
