/*
 * Stand-in for the Crashlytics NDK kit (com.crashlytics.android.ndk.CrashlyticsNdk, not served): a
 * Fabric kit that reports nothing.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
