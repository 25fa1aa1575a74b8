package com.tortafen.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose text shrinks to fit its width (see AutofitHelper) when it is made with
 * sizeToFit; the text grids' cells.
 */
public class AutofitTextView extends TextView {

	public AutofitTextView(Context context, boolean sizeToFit) {
		super(context);
		if (sizeToFit) {
			AutofitHelper.create(this);
		}
	}
}
