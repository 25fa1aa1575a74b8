package com.tortafen.ui;

import android.content.Context;

import com.tortafen.naviking3d.R;

import java.util.Arrays;
import java.util.List;

/**
 * The pages of the feature page (UITmFeatureActivity): one text each, from tm_feature_pages.
 */
public class TmFeatureConfig {

	public static List<String> getItems(Context context) {
		return Arrays.asList(context.getResources().getStringArray(R.array.tm_feature_pages));
	}
}
