/*
 * Loads the web page whose address is stored in a string resource into the WebView of the shared
 * user-manual layout. No bundle data or listeners are handled.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.webkit.WebView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

public class UITaipeiNotice extends BaseActivity {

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
		// The address comes from resources rather than code, so the page can change without
		// touching this class. The WebView is created by the layout that getLayoutId returns.
		String url = getResources().getString(R.string.taipei_notice_link);
		myWebView.loadUrl(url);	
	}

}
