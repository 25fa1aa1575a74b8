package com.tortafen.utility.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.widget.SettingsButtonWidget;

/**
 * The views of one row of the map data download list (layout inflate_download_list).
 */
public class ViewHolderDBN5 {

	public ImageView mImageViewIcon;
	public TextView mTextViewName;
	public TextView mTextViewSize;
	public TextView mTextViewVersion;
	public TextView mPrgressValueText;
	public CheckBox mCheckBox;
	public ProgressBar mProgressBar;
	public SettingsButtonWidget mSettingsButtonIntro;
	public TextView mTextViewIndex;
	public ImageView mImageViewDivider;
	/** The "Wi-Fi recommended" hint beside the row's size and version. */
	public TextView mTextViewWifiHint;
}
