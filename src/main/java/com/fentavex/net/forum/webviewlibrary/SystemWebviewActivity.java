/*
 * Shows one web page on the system web view, using the bar and the back, share and close behaviour
 * that WebPageActivity provides. initViews sets the layout and the bar, fills in cookies for the
 * "url" extra, configures the view, and then loads the page. The five page hooks below are what
 * the base class calls for refresh, back, share and title.
 */
package com.fentavex.net.forum.webviewlibrary;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.wangjing.androidwebview.CustomWebViewClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.VideoEnabledWebChromeClient;

/**
 * A web page ("url") on the system web view, as WebviewActivity hands it on. The page reaches the
 * app as "QFH5"; phone, app and other non-web links open outside, and full-screen video plays
 * over the page.
 */
public class SystemWebviewActivity extends WebPageActivity {

    RelativeLayout rel_root;
    RelativeLayout rel_novideo;
    FrameLayout video_fullView;

    private CustomWebview webView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        // The layout and binding come before setUpBar, because setUpBar wires the bar's views and
        // reads the intent.
        ButterKnife.bind(this);
        setUpBar();
        String url = getIntent().getStringExtra("url");
        webView = (CustomWebview) findViewById(R.id.webview);
        // Runs before loadUrl so the first request already has what it sets up.
        SystemCookieUtil.syncBBSCookie(this, url, webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentDevice);
        // Unlike the fragment, this passes true as the interface's third argument.
        webView.addJavascriptInterface(new WebAppInterface(this, webView, true, ""), "QFH5");
        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false for http and https links so they load in place; any other link
                // goes to an outside app.
                return openOutside(SystemWebviewActivity.this, url);
            }
        });
        webView.setWebChromeClient(new VideoEnabledWebChromeClient(rel_novideo, video_fullView, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the progress line at exactly 100.
                showProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Has no effect when the intent supplied a title of its own.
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
        // Destroys the web view before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
