package com.tortafen.utility;

import android.content.Context;

/**
 * The favourites screen's handle on the phone's contacts; it holds the context the contacts are
 * read through (ContactHelper).
 */
public class ContactDBAdpater {

	final Context mContext;

	public ContactDBAdpater(Context ctx) {
		mContext = ctx;
	}
}
