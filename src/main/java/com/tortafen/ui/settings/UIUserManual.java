/*
 * Shows the HTML user manual packaged with the app in a WebView of the shared user-manual layout.
 * No bundle data or listeners are handled.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.webkit.WebView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

public class UIUserManual extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.user_manual;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_about_naviking);
	}
	
	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void findViews() {
		super.findViews();

		WebView myWebView = (WebView) findViewById(R.id.webview_manual);
		String url = "file:///android_asset/HTML_Manual/UserManual_A5i.html";
		myWebView.loadUrl(url);
	}
}
