package com.tortafen.utility;

import com.tortafen.model.FacebookData;

/**
 * What a screen hears from {@link FBHelper}: the session opened, the profile arrived, the user
 * logged out.
 */
public interface FBInterface {

	void onGetDataDone(FacebookData fbData);

	void OnLogOut();

	void OnLogIn();
}
