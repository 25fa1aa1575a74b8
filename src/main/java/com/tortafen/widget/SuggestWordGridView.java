package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of quick-pin suggestions (group names of a SearchResult, see SuggestWordAdapter).
 */
public class SuggestWordGridView extends GridView {

	public SuggestWordGridView(Context context) {
		super(context);
	}

	public SuggestWordGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
