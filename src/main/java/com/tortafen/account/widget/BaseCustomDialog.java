/*
 * Builds a dialog from either the default message layout or a layout id, caches its title,
 * message, divider, content and bottom-bar views, and sizes the window to 680 by 420. Every
 * constructor runs initialize, so setContentView comes before findViews, and the setters below use
 * the cached views. Callers then fill in the title, message, buttons or a custom content view.
 */
package com.tortafen.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.accountsystem.R;

public class BaseCustomDialog extends Dialog {
	RelativeLayout mLayoutContent;
	LinearLayout mLayoutBottom;
	TextView mTextViewTitle, mTextViewMessage;
	ImageView mImageViewDividerTop;

	public static final int DEFAULT_DIALOG_WIDTH = 680;
	public static final int DEFAULT_DIALOG_HEIGHT = 420;

	public BaseCustomDialog(Context context) {
		super(context);
		initialize();
	}

	public BaseCustomDialog(Context context, int theme) {
		super(context, theme);
		initialize();
	}


	/**
	 * The given layout should hold the same ids that findViews looks up, or the setters using
	 * those views will fail.
	 */
	public BaseCustomDialog(Context context, int theme, int layout_id) {
		super(context, theme);

		initialize(layout_id);
	}

	protected BaseCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initialize();
	}

	/**
	 * without custom view
	 */

	protected void initialize() {

		setContentView(R.layout.dialog_custom_message);

		findViews();
		setWindowSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);

	}

	protected void initialize(int layout_id) {

		setContentView(layout_id);

		findViews();
		setWindowSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
	}

	/**
	 * Must run after setContentView, because findViewById searches the content set there.
	 */
	protected void findViews() {
		mLayoutContent = (RelativeLayout) findViewById(R.id.linearlayout_content);
		mLayoutBottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		mTextViewTitle = (TextView) findViewById(R.id.textview_title);
		mTextViewMessage = (TextView) findViewById(R.id.textView_message);
		mImageViewDividerTop = (ImageView)findViewById(R.id.imageView_divider_top);
	}

	public void setTitle(String title) {
		mTextViewTitle.setText(title);
	}
	
	/**
	 * The top divider is hidden too, so no line is left above the message.
	 */
	public void disableTitle(){
		mTextViewTitle.setVisibility(View.GONE);
		mImageViewDividerTop.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(int titleId) {
		mTextViewTitle.setText(getContext().getString(titleId));
	}

	public void setMessage(String message) {
		mTextViewMessage.setText(message);
	}

	public void setMessage(int messageId) {
		mTextViewMessage.setText(getContext().getString(messageId));

	}

	/**
	 * The cast needs the content container's parent to be a RelativeLayout; setLayoutParams
	 * reapplies the params so the new margin takes effect.
	 */
	public void setCustomViewMarginTop(int marginTop) {

		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mLayoutContent
				.getLayoutParams();
		params.topMargin = marginTop;
		mLayoutContent.setLayoutParams(params);

	}

	/**
	 * Removing the ABOVE rule unpins the content from the now hidden button bar.
	 */
	public void setBottomButtonsGone() {
		mLayoutBottom.setVisibility(View.GONE);
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mLayoutContent
				.getLayoutParams();
		params.removeRule(RelativeLayout.ABOVE);

	}

	/**
	 * The button is looked up on each call rather than cached, and it is shown once it has text
	 * and a listener.
	 */
	public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.button_negative);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.button_positive);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
	
	public void setPositiveButtonClickEnable(Boolean click) {
		Button button = (Button) findViewById(R.id.button_positive);
		button.setEnabled(click);
	}
	
	/**
	 * Sizes go straight to Window.setLayout as pixels; returning the dialog allows chained calls.
	 */
	public Dialog setWindowSize(int width, int height) {
		getWindow().setLayout(width, height);

		return this;
	}

	/**
	 * The container is cleared first, so repeated calls replace the view rather than stack it; the
	 * view fills the width and wraps its height.
	 */
	public void setView(View view) {
		mLayoutContent.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mLayoutContent.addView(view, params);
	}
	
	

}
