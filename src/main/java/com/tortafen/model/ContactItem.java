package com.tortafen.model;

import java.util.ArrayList;

/**
 * One contact of the phone book as the contacts list shows it: its id (for its photo), its name
 * and its addresses; no distance, direction (-1), phone number or list number is shown.
 */
public class ContactItem {

	long mId;
	String mName;
	ArrayList<String> mAddresses = new ArrayList<String>();
	String mDistant = "";
	int mAngle = -1;
	boolean bShowPhoneNumber = false;
	boolean bShowListNumber = false;

	public ContactItem(long id, String name) {
		mId = id;
		mName = name;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void addAddress(String address) {
		mAddresses.add(address);
	}

	/** The address at index, or "" when the contact has fewer. */
	public String getAddress(int index) {
		return index < mAddresses.size() ? mAddresses.get(index) : "";
	}

	/** The phone number at index: "", the list reads the contacts' addresses alone. */
	public String getPhone(int index) {
		return "";
	}

	public String getDistant() {
		return mDistant;
	}

	public int getAngle() {
		return mAngle;
	}

	public boolean isShowPhoneNumber() {
		return bShowPhoneNumber;
	}

	public boolean isShowListNumber() {
		return bShowListNumber;
	}
}
