/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric, not served). with() records the kits it was
 * given and starts nothing; no crash report is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

	private static Fabric sInstance;
	private final List<Kit> mKits;

	private Fabric(List<Kit> kits) {
		mKits = kits;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		sInstance = new Fabric(new ArrayList<Kit>(Arrays.asList(kits)));
		return sInstance;
	}

	/** The kits of the last with() call. */
	public List<Kit> getKits() {
		return Collections.unmodifiableList(mKits);
	}
}
