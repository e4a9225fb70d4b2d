/* Stand-in for the Didi taxi SDK's DIOpenSDK (com.sdu.didi.openapi, not served; a taxi service): the app is
 * registered with its key, and the taxi page, which only the Didi service can show, opens nothing. */
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;

public class DIOpenSDK {

    public static void registerApp(Context context, String appKey, String secret) {
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
    }
}
