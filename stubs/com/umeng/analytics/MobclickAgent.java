/* Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, not served; an analytics service): takes the
 * page and event reports and sends them nowhere. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
