package com.fentavex.net.forum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Signing in through QQ, WeChat or Weibo (ShareSDK's platforms). Those sign-in services are not
 * part of this build: an authorization is refused, so neither the handler (which gets the open
 * id, union id, type and nickname of an authorized account as a Bundle) nor the login screens
 * hear of an account.
 */
public class ThirdPartyLogin {

    private final String platform;
    private final Context context;
    private Handler handler;
    private Toast loading;

    public ThirdPartyLogin(String platform, Context context, boolean useWebAuthorization, Activity host) {
        this.platform = platform;
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void login() {
        loading = Toast.makeText(context, platform + " 授权失败", Toast.LENGTH_SHORT);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.cancel();
        }
    }

    public void release() {
        dismissLoading();
        handler = null;
    }
}
