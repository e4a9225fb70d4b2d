/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served; a renderer), which hands its work to the
 * platform's android.webkit.WebView: the answer to a JavaScript dialog. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
