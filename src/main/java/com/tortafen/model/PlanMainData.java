package com.tortafen.model;

/**
 * A trip as the trip lists show it. A suggested trip comes from the server, a member trip belongs
 * to the signed-in member, and a local trip was made here and is not backed up yet.
 */
public class PlanMainData {

	public static final int TYPE_SUGGEST = 0;
	public static final int TYPE_MEMBER = 1;
	public static final int TYPE_LOCAL = 2;

	public String mPlanId;
	public String mPlanName;
	public int mDays;
	public int mType;

	public PlanMainData(String planId, String planName, int days, int type) {
		mPlanId = planId;
		mPlanName = planName;
		mDays = days;
		mType = type;
	}
}
