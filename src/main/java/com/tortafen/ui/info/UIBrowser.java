/*
 * An in-app browser screen. createIntent packs a title and a URL as extras, getBundle reads them
 * back, and findViews binds and configures the WebView. The URL is loaded only when the network
 * check passes; otherwise a dialog is shown. WebView callbacks drive the progress bar and the
 * window title, and they rebuild the options menu from the WebView's back/forward history whenever
 * a page finishes or fails. The history survives activity recreation through saveState and
 * restoreState, so the first load is skipped when saved state exists.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.MenuHelper;
import com.tortafen.utility.DialogAgent;

public class UIBrowser extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String pageTitle;
    private boolean initialized = false;

    /**
     * The extra keys must match the ones getBundle reads. A null pageTitle makes the page
     * callbacks fall back to the document title of the loaded page.
     */
    public static Intent createIntent(Context context, String pageTitle, String url) {
        Intent intent = new Intent(context, UIBrowser.class);

        intent.putExtra("page_title_name", pageTitle);
        intent.putExtra("BrowserUrl", url);

        return intent;
    }

    /**
     * These static accessors let the anonymous WebView clients below read the private fields of
     * the enclosing activity.
     */
    static String getPageTitle(UIBrowser selectorBrowser) {
        return selectorBrowser.pageTitle;
    }

    static ProgressBar getProgressBar(UIBrowser selectorBrowser) {
        return selectorBrowser.progressBar;
    }

    /**
     * When the network check fails, nothing is loaded, so the WebView stays blank behind the
     * dialog and has no history for the menu.
     */
    private void loadUrlOrShowError() {
        if (UtilityApi.isNetworkWorking(this)) {
            webView.loadUrl(url);
        } else {
            DialogAgent.getNetworkUnavaliableDialog(this).show();
        }
    }

    /**
     * This hook is empty here. onPageStarted calls it with each URL before the page loads, so a
     * subclass can override it to react to navigation.
     */
    public void onUrlChanged(String url) {

    }

    /**
     * A title that checkStringNotEmpty rejects is ignored, so the title already shown stays in
     * place.
     */
    protected void updateTitle(String title) {
        if (UtilityApi.checkStringNotEmpty(title)) {
            setTitle(title);
        }
    }

    public void updateMenuState() {
        // mMenu is only assigned in onCreateOptionsMenu, so page callbacks that fire before the menu
        // exists skip the update.
        if (mMenu != null && webView != null) {
            int actionMenuEvent = 0;

            if (webView.canGoBack() && webView.canGoForward()) {
                // back and forward both available
                actionMenuEvent = 1073741828;
            } else if (webView.canGoBack() && !webView.canGoForward()) {
                // only back available
                actionMenuEvent = 1073741829;
            } else if (!webView.canGoBack() && webView.canGoForward()) {
                // only forward available
                actionMenuEvent = 1073741830;
            } else {
                // neither available
                actionMenuEvent = 1073741831;
            }

            // Clearing first leaves the menu holding only the items added for the current mode.
            // Without the clear, every finished or failed page would append another set of items.
            mMenu.clear();

            // 先將 UI 顯示更新
            setActionMenuMode(actionMenuEvent);

            // 再動態抽換選單
            MenuHelper.addMenuItems(mMenu, actionMenuEvent);
        }
    }

    @Override
    public void findViews() {
        super.findViews();

        View v;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        v = findViewById(R.id.webview);
        webView = (WebView) v;
        setupWebView();
    }

    @Override
    public void getBundle(Bundle arguments) {
        // With no arguments, url and pageTitle stay null. The title then comes from each loaded
        // page.
        if (arguments == null) return;

        url = arguments.getString("BrowserUrl");
        pageTitle = arguments.getString("page_title_name");
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_browser;
    }

    /* -------------------------------------- *
     * ---------------- Event ---------------- *
     * -------------------------------------- */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again, and findViews binds and configures a fresh WebView. That
        // new view has no history, so the page is reloaded from url.
        setContentView(getLayoutId());
        findViews();
        loadUrlOrShowError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateTitle(pageTitle);

        // When saved state exists, onRestoreInstanceState puts back the WebView's current page and
        // history, so loading url again would replace them.
        if (savedInstanceState == null) {
            loadUrlOrShowError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only the first Menu object is kept. It starts empty, and updateMenuState fills it after
        // each page event.
        if (mMenu == null)
            mMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection returns true, including ids that match no case, so the event is always
        // treated as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            // Go forward
            case MenuHelper.ITEM_BROWSER_FORWARD:

                gaClickEvent("UiBrowser", R.string.ga_action_ui_browser_click_close);

                webView.goForward();
                break;

            // Go back
            case MenuHelper.ITEM_BROWSER_BACK:

                gaClickEvent("UiBrowser", R.string.ga_action_ui_browser_click_close);

                webView.goBack();
                break;

            // Reload
            case MenuHelper.ITEM_BROWSER_RELOAD:
                webView.reload();
                break;
        }

        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This reads back the history that onSaveInstanceState wrote into the same bundle.
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        webView.saveState(outState);
    }

    @Override
    public String getPageViewName() {
        return "UiBrowser";
    }

    public void setupWebView() {

        WebSettings settings;
        settings = webView.getSettings();

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);

        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen. Pinch zoom works, but the on-screen zoom buttons
        // are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar itself is shown in onPageStarted and hidden
                // in onPageFinished.
                getProgressBar(UIBrowser.this).setProgress(newProgress);

                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getProgressBar(UIBrowser.this).setVisibility(View.GONE);

                // A title passed in the Intent always wins over the page's document title.
                if (getPageTitle(UIBrowser.this) != null) {
                    UIBrowser.this.setTitle(getPageTitle(UIBrowser.this));
                } else {
                    updateTitle(view.getTitle());
                }

                super.onPageFinished(view, url);
                UIBrowser.this.updateMenuState();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                getProgressBar(UIBrowser.this).setVisibility(View.VISIBLE);

                if (getPageTitle(UIBrowser.this) != null) {
                    UIBrowser.this.setTitle(getPageTitle(UIBrowser.this));
                } else {
                    updateTitle(view.getTitle());
                }

                // Pre-load event
                UIBrowser.this.onUrlChanged(url);
                super.onPageStarted(view, url, favicon);
            }

            // Refresh the navigation menu when loading fails
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                UIBrowser.this.updateMenuState();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling it, so navigation stays inside this screen and its history. A
                // failing loadUrl only prints the stack trace.
                try{
                    view.loadUrl(url);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
    }


}
