/*
 * Shows a web page as a page of the main screen, inside a bar whose title and drawer avatar come
 * from the fragment's arguments. initAfterCreate reads the "url" argument, sets up the bar, fills
 * in cookies for that address, and prepares the system web view. It then hooks the page's links,
 * progress, title and video into the views, and only after all that loads the page. Pulling down
 * the refresh layout reloads the page, and its spinner stops in onPageFinished. The web view is
 * destroyed together with the fragment's views.
 */
package com.fentavex.net.forum.webviewlibrary;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.wedgit.DoubleTapSimpleDraweeView;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.wangjing.androidwebview.CustomWebViewClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.VideoEnabledWebChromeClient;

/**
 * A web page ("url" argument) as a page of the main screen, on the system web view, under a bar
 * with the page's title ("top_tab_name" until the page has its own) and the avatar that opens the
 * side drawer. Pulling down reloads it; full-screen video plays over it.
 */
public class SystemWebViewFragment extends BaseFragment {

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.tv_title)
    DoubleTapTextView tvTitle;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;
    @BindView(R.id.btn_share)
    SimpleDraweeView btn_share;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    /**
     * The views bound by the layout below are set up in initAfterCreate, after the base fragment
     * has inflated the layout.
     */
    @BindView(R.id.wb_live)
    CustomWebview webView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_root)
    RelativeLayout rel_root;
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;

    /**
     * The params are expected to carry "url" and, optionally, "top_tab_name"; without any
     * arguments the page address is empty.
     */
    public static SystemWebViewFragment newInstance(Bundle params) {
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    @Override
    protected void initAfterCreate() {
        // Falls back to "" so that the cookie sync and loadUrl below never get null, even if the
        // fragment has no arguments.
        String url = getArguments() != null ? getArguments().getString("url", "") : "";
        tool_bar.setContentInsetsAbsolute(0, 0);
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString("top_tab_name", ""));
        }
        // The avatar is wired only when the feature flag allows it and the host is
        // MainTabActivity, because the click casts the activity to that class; in every other case
        // it is hidden.
        if (!FeatureFlags.iconHidden && getActivity() instanceof MainTabActivity) {
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }
        // This runs before loadUrl, so what it sets up for this address is already in place for
        // the page's first request.
        SystemCookieUtil.syncBBSCookie(context, url, webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Keeps the web view's own agent and appends "; " plus the app's device tag.
        settings.setUserAgentString(settings.getUserAgentString() + "; " + AppConstants.userAgentDevice);
        webView.addJavascriptInterface(new WebAppInterface(context, webView, false, ""), "QFH5");
        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links return false and load here; any other scheme is handed to
                // an outside app and returns true, so the web view does not try to load it.
                return WebPageActivity.openOutside(getActivity(), url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-down spinner that onRefresh's reload started.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new VideoEnabledWebChromeClient(rel_novideo, video_fullView, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                // The bar shows while loading and is hidden once progress reaches 100.
                progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the tab name it started with.
                tvTitle.setText(title);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view before the base class tears down the views.
        webView.destroy();
        super.onDestroyView();
    }
}
