package com.fentavex.net.forum.js;

import android.content.Context;
import android.view.View;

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
}
