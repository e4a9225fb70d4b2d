/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served; a renderer), which hands its work to the
 * platform's android.webkit.WebView: the X5 core's own extensions, which the platform WebView
 * lacks: WebView.getX5WebViewExtension() answers null. */
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
