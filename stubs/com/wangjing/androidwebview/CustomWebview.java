/* Stand-in for com.wangjing's androidwebview.CustomWebview (not served): the platform WebView, inflatable from
 * layouts. */
package com.wangjing.androidwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebview extends WebView {

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
