package com.fentavex.net.forum.util;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Settings of the X5 web views that follow the app's own.
 */
public class WebViewUtil {

    /**
     * The text of pages at the font size chosen in the settings.
     */
    public static void applySettings(WebSettings settings) {
        settings.setTextZoom((int) (PreferenceUtil.getInstance().getFloat("font", 1.0f) * 100));
    }
}
