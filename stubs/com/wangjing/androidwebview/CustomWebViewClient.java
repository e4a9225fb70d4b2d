/* Stand-in for com.wangjing's androidwebview WebViewClient subclass (not served): the base client that the app's
 * web screens extend; it keeps the platform's behaviour. */
package com.wangjing.androidwebview;

import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
}
