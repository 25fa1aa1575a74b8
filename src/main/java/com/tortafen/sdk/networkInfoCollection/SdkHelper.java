package com.tortafen.sdk.networkInfoCollection;

import android.content.Context;

import androidx.annotation.Keep;

import com.tortafen.sdk.networkInfoCollection.jobservice.JobMapCheckUpdate;

import config.SdkConfig;

import core.JobHelper;
import core.SdkInitializer;

@Keep
public class SdkHelper {
    private static SdkHelper sdkHelper;
    private CrashCallback crashCallback = null;

    /**
     * Schedules or cancels the job before collection starts. The callback is stored only after
     * setUp, startCollecting and registerListeners have run.
     */
    private SdkHelper(Context context, boolean schedule, CrashCallback callback) {
        // schedule the collection job, or cancel it when it is not wanted
        if (schedule) {
            JobHelper.getInstance().schedule(context, JobMapCheckUpdate.class, 20, 1, 0);
        } else {
            JobHelper.getInstance().cancel(context, 0);
        }

        SdkInitializer sdkInstance = new SdkInitializer(context);
        sdkInstance.setUp();
        sdkInstance.startCollecting();
        sdkInstance.registerListeners();
        crashCallback = callback;
    }

    /**
     * Returns the existing instance, or null if the four-argument overload has not run yet.
     */
    public static SdkHelper newInstance() {
        if (sdkHelper == null) {
            return null;
        }
        return sdkHelper;
    }

    /**
     * @param context  context
     * @param apiKey   api key of this sdk
     * @param schedule whether to schedule the collection job
     * @param callback callback for crashes
     * @return the sdk instance
     */
    public static SdkHelper newInstance(Context context, String apiKey, boolean schedule, CrashCallback callback) {
        // Only the first call builds the instance. Later calls ignore their key, schedule flag and
        // callback.
        if (sdkHelper == null) {
            SdkConfig.Companion.setApiKey(context, apiKey);
            sdkHelper = new SdkHelper(context, schedule, callback);
        }
        return sdkHelper;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }

    public interface CrashCallback {
        void onCrash(Exception exception);
    }
}
