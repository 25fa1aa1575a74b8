/*
 * Full-screen dialog without a title bar that shows the teaching layout and closes when its button
 * is pressed.
 */
package com.tortafen.utility.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tortafen.naviking3d.R;

public class MyTeachingDialog extends Dialog {

	Button mButton;
	FrameLayout mFrameLayout;

	public MyTeachingDialog(Context context) {
		// This theme makes the dialog fill the screen on a black background.
		super(context, android.R.style.Theme_Black_NoTitleBar);
		
		init();
	}

	public void init() {
		setContentView( R.layout.dialog_teaching );
		findViews();
		setListeners();
	}

	public void findViews() {
		mFrameLayout = (FrameLayout) findViewById(R.id.FrameLayout);
		// The button id comes from a different resource class than the layout; it must resolve in
		// dialog_teaching, or setListeners throws on a null button.
		mButton = (Button) findViewById(com.kingwyatek.api.R.id.button);
	}

	public void setListeners() {

		mButton.setOnClickListener( new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyTeachingDialog.this.dismiss();
			}
		});
	}
}
