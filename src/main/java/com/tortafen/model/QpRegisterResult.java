package com.tortafen.model;

/**
 * Answer of the licence server to a Google Std QP registration.
 */
public class QpRegisterResult
{
	public String mStatus;
	public String mPhoneNumber;
	public String mAuthKey;
	public String mServerTime;
	public String mExpiredTime;
}
