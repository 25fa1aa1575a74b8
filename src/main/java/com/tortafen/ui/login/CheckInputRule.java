package com.tortafen.ui.login;

/**
 * Input rules of the sign-in form, the same as Utility's format checks but without their warning
 * dialogs: the callers show their own message.
 */
public class CheckInputRule {

	/** A mobile number: "09" and eight more digits, e.g. "0912345678". */
	public static boolean isMatchPhoneNumber(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("09\\d{8}");
	}

	/** Six to twenty ASCII letters or digits. */
	public static boolean isMatchPassWord(String password) {
		return password != null && password.matches("[a-zA-Z\\d]{6,20}");
	}
}
