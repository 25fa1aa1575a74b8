package com.tortafen.model;

import java.util.ArrayList;

/**
 * One contact of the phone book as the contacts list shows it: its id (for its photo), its name,
 * its addresses and phone numbers (the first shown when it has one), and the distance and
 * direction to its address (none, -1, while the map has not found it); no list number is shown.
 */
public class ContactItem {

	long mId;
	String mName;
	ArrayList<String> mAddresses = new ArrayList<String>();
	ArrayList<String> mPhones = new ArrayList<String>();
	String mDistant = "";
	int mAngle = -1;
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

	public void addPhone(String phone) {
		mPhones.add(phone);
	}

	/** The phone number at index, or "" when the contact has fewer. */
	public String getPhone(int index) {
		return index < mPhones.size() ? mPhones.get(index) : "";
	}

	public void setDistant(String distant) {
		mDistant = distant;
	}

	public String getDistant() {
		return mDistant;
	}

	public void setAngle(int angle) {
		mAngle = angle;
	}

	public int getAngle() {
		return mAngle;
	}

	public boolean isShowPhoneNumber() {
		return !mPhones.isEmpty();
	}

	public boolean isShowListNumber() {
		return bShowListNumber;
	}
}
