package com.tortafen.utility;

import android.app.Activity;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.tortafen.model.FacebookData;

import java.util.Arrays;

/**
 * Facebook sign-in of the member screens through the Facebook SDK's active session. Until a
 * sign-in brings a profile, {@link #getFbData()} holds the profile stored for the member; a
 * sign-in stores the profile it brings, a logout erases it. The screen passes its activity results
 * on to {@code Session.getActiveSession()}.
 */
public class FBHelper {

	private static final String TAG = "FBHelper";

	private final Activity mActivity;
	private final FBInterface mListener;
	private FacebookData mFbData;

	public FBHelper(Activity activity, FBInterface listener) {
		mActivity = activity;
		mListener = listener;
		mFbData = SettingsManager.Member.getFbUserData(activity);
	}

	public FacebookData getFbData() {
		return mFbData;
	}

	/**
	 * Opens the session (asking the user when needed), then asks for the user's profile and hands
	 * it to the listener.
	 */
	public void login() {
		Session.openActiveSession(mActivity, true, Arrays.asList("public_profile", "email", "user_birthday"),
				new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (exception != null)
							Log.w(TAG, "login: " + exception);
						// the state of this change: the callbacks run later, when the session may be further on
						if (state.isOpened()) {
							mListener.OnLogIn();
							requestProfile(session);
						}
					}
				});
	}

	void requestProfile(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user == null) {
					Log.w(TAG, "no profile: " + response.getError());
					return;
				}
				Object gender = user.getProperty("gender");
				Object email = user.getProperty("email");
				mFbData = new FacebookData(user.getId(), "",
						user.getName(), gender == null ? "" : gender.toString(), email == null ? "" : email.toString(),
						user.getBirthday());
				SettingsManager.Member.setFbUserData(mActivity, mFbData.getId(), mFbData.getName(),
						gender == null ? "" : gender.toString(), email == null ? "" : email.toString(), "", mFbData.getBirthday());
				mListener.onGetDataDone(mFbData);
			}
		}).executeAsync();
	}

	/** Closes the session, forgets its token and erases the stored profile. */
	public void logout() {
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		SettingsManager.Member.setFbUserData(mActivity, "", "", "", "", "", "");
		mFbData = SettingsManager.Member.getFbUserData(mActivity);
		mListener.OnLogOut();
	}
}
