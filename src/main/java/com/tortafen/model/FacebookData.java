package com.tortafen.model;

/**
 * The Facebook profile of the signed-in member, as SettingsManager.Member stores it. An empty id
 * means no Facebook account is signed in.
 */
public class FacebookData {

	String mId;
	String mImageUrl;
	String mName;
	String mSex;
	String mEmail;
	String mBirthday;

	public FacebookData(String id, String imageUrl, String name, String sex, String email,
			String birthday) {
		mId = id;
		mImageUrl = imageUrl;
		mName = name;
		mSex = sex;
		mEmail = email;
		mBirthday = birthday;
	}

	public String getId() {
		return mId;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getName() {
		return mName;
	}

	public String getBirthday() {
		return mBirthday;
	}
}
