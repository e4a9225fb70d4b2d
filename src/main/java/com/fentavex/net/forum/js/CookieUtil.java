package com.fentavex.net.forum.js;

import android.content.Context;

import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * The login cookies of the X5 web view, which keeps its cookies with the system's.
 */
public class CookieUtil {

    public static void syncBBSCookie(Context context, String url, WebView webView) {
        SystemCookieUtil.setLoginCookies(url);
    }

    public static boolean getAllowdomainsIsEmpty() {
        return SystemCookieUtil.getAllowdomainsIsEmpty();
    }

    public static void removeCookie(Context context) {
        SystemCookieUtil.removeCookie(context);
    }
}
