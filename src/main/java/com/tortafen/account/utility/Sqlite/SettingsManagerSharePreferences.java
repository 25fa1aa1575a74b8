package com.tortafen.account.utility.Sqlite;

/**
 * Settings of the shared account system. The account data is kept under the account system's
 * package name, which differs for the OBU phone build.
 */
public class SettingsManagerSharePreferences
{
	public static final String ACCOUNT_SYSTEM_PACKAGE = "com.tortafen.accountsystem";
	public static final String ACCOUNT_SYSTEM_PACKAGE_OBU = "com.tortafen.accountsystem.obu";

	private static String mAccountSystemPackageName = ACCOUNT_SYSTEM_PACKAGE;

	public static void setAccountSystemPackagenameByVersion(boolean isOBUVersion)
	{
		mAccountSystemPackageName = isOBUVersion ? ACCOUNT_SYSTEM_PACKAGE_OBU : ACCOUNT_SYSTEM_PACKAGE;
	}

	public static String getAccountSystemPackagename()
	{
		return mAccountSystemPackageName;
	}
}
