/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served; a renderer), which hands its work to the
 * platform's android.webkit.WebView: answers a page's HTTP authentication request. */
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void cancel();
}
