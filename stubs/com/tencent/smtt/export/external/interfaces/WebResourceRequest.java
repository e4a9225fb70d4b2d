/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served; a renderer), which hands its work to the
 * platform's android.webkit.WebView: a request of a page. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
