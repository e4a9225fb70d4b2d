/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served; a renderer), which hands its work to the
 * platform's android.webkit.WebView: holds the callback of a full-screen (video) view. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
