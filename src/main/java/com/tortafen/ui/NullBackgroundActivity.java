package com.tortafen.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base for the start screens (splash, opening, permission, restart). The window gets no
 * background drawable, so nothing is drawn behind the screen's own layout.
 */
public class NullBackgroundActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.setBackgroundDrawableNull(this);
	}
}
