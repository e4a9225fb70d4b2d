/*
 * Shows one web page on the X5 web view and otherwise mirrors SystemWebviewActivity. The
 * differences are that it uses X5 types throughout, syncs cookies through CookieUtil rather than
 * the system variant, and uses a plain chrome client with no full-screen video container.
 * WebPageActivity drives the bar through the hooks below.
 */
package com.fentavex.net.forum.webviewlibrary;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.WebAppInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page ("url") on the X5 web view, which WebviewActivity picks when the server's setting
 * asks for it. The page reaches the app as "QFH5"; phone, app and other non-web links open
 * outside.
 */
public class X5WebviewActivity extends WebPageActivity {

    LinearLayout rel_root;

    private WebView webView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_x5_webview);
        // Binding and setUpBar come first, so the bar's buttons and the intent's title are ready
        // before the page starts loading.
        ButterKnife.bind(this);
        setUpBar();
        String url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webview);
        // The X5 view uses CookieUtil, which runs before loadUrl so the first request already has
        // what it sets up.
        CookieUtil.syncBBSCookie(this, url, webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentDevice);
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true, ""), "QFH5");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false for http and https links so they load in place; any other link
                // goes to an outside app.
                return openOutside(X5WebviewActivity.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                showProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the bar title only when the intent supplied none.
                showPageTitle(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void reloadPage() {
        webView.reload();
    }

    @Override
    protected boolean pageCanGoBack() {
        return webView.canGoBack();
    }

    @Override
    protected void pageGoBack() {
        webView.goBack();
    }

    @Override
    protected String getPageUrl() {
        return webView.getUrl();
    }

    @Override
    protected String getPageTitle() {
        return webView.getTitle();
    }

    @Override
    protected void onDestroy() {
        // Destroys the X5 web view before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
