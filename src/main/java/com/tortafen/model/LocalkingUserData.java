package com.tortafen.model;

/**
 * The member account signed in by phone number, as SettingsManager.Member stores it. An empty id
 * means no such account is signed in.
 */
public class LocalkingUserData {

	String mId;
	String mName;
	String mPassword;
	String mBirthday;
	String mSex;
	String mEmail;

	public LocalkingUserData(String id, String name, String password, String birthday, String sex,
			String email) {
		mId = id;
		mName = name;
		mPassword = password;
		mBirthday = birthday;
		mSex = sex;
		mEmail = email;
	}

	public String getId() {
		return mId;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getEmail() {
		return mEmail;
	}
}
