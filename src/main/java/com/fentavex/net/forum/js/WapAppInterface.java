package com.fentavex.net.forum.js;

import android.content.Context;
import android.view.View;

/**
 * The object a post page reaches as "QFNewPost", in webView (the system or the X5 web view).
 */
public class WapAppInterface {

    private final Context context;
    private final View webView;

    public WapAppInterface(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }
}
