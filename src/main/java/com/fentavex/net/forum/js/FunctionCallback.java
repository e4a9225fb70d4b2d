package com.fentavex.net.forum.js;

import com.alibaba.fastjson.JSON;

/**
 * Runs script in the post pages (the system web view or the X5 one), and answers the page's
 * calls: callBack runs the page's function name(status, data), data being the answer's JSON as a
 * string and status 1 for success, 0 for failure, 2 for cancelled.
 */
public class FunctionCallback {

    public static void loadJavaScript(android.webkit.WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    public static void loadJavaScript(com.tencent.smtt.sdk.WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    private static String call(int status, String data, String function) {
        return function + "(" + status + "," + JSON.toJSONString(data) + ");";
    }

    public static void callBack(android.webkit.WebView webView, int status, String data, String function) {
        loadJavaScript(webView, call(status, data, function));
    }

    public static void callBack(com.tencent.smtt.sdk.WebView webView, int status, String data, String function) {
        loadJavaScript(webView, call(status, data, function));
    }
}
