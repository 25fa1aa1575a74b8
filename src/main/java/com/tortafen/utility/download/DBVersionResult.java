package com.tortafen.utility.download;

import java.io.Serializable;

/**
 * One downloadable item of the update check: its category (0 map, 1 app, 7 VR data; 10 and 11
 * are list-only notes), version, size in bytes, intro text and download links. It is passed to
 * the download service, so it is serializable.
 */
public class DBVersionResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int mCatogory;
	public String mVersion;
	public long mSize;
	public String mIntro;
	public String mWebsite;
	public String mHighSpeedUrl;
	public String mlowSpeedUrl;

	public int getCategory()
	{
		return mCatogory;
	}

	public String getWebsite()
	{
		return mWebsite;
	}

	public void setWebsite(String website)
	{
		mWebsite = website;
	}

	public String getHighSpeedUrl()
	{
		return mHighSpeedUrl;
	}

	public String getLowSpeedUrl()
	{
		return mlowSpeedUrl;
	}

	public String getIntro()
	{
		return mIntro;
	}

	public long getSize()
	{
		return mSize;
	}
}
