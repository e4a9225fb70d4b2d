package com.fentavex.net.forum.js;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.params.TypedParams;

/**
 * The object a post page reaches as "QFNew" and "QFH5": the page of thread tid shown in webView
 * (the system or the X5 web view).
 */
public class WebAppInterface {

    private final Context context;
    private final View webView;
    private final boolean fromWebviewActivity;
    private final String tid;

    public WebAppInterface(Context context, View webView, boolean fromWebviewActivity, String tid) {
        this.context = context;
        this.webView = webView;
        this.fromWebviewActivity = fromWebviewActivity;
        this.tid = tid;
    }

    /**
     * The page's follow button of the thread's author: type 1 when the author is followed (the tap
     * unfollows); the page's function callback gets the new state. Handed to the screen on the
     * main thread.
     */
    @JavascriptInterface
    public void followUser(final int type, final String callback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(new TypedParams(String.valueOf(webView.getTag()), type, callback));
            }
        });
    }
}
