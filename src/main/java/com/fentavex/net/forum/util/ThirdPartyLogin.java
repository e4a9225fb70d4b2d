package com.fentavex.net.forum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.model.item.ThirdLoginEvent;

/**
 * Signing in through QQ, WeChat or Weibo (ShareSDK's platforms). Those sign-in services are not
 * part of this build: an authorization is refused, so neither the handler (which gets the open
 * id, union id, type and nickname of an authorized account as a Bundle) nor the login screens
 * (a ThirdLoginEvent) hear of an account.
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
        onAuthorized(null);
    }

    /**
     * The platform's answer: an authorized account, or null when it refuses (always, here).
     */
    private void onAuthorized(Bundle account) {
        if (account == null) {
            loading = Toast.makeText(context, platform + " 授权失败", Toast.LENGTH_SHORT);
            loading.show();
        } else if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, account));
        } else {
            MyApplication.getBus().post(new ThirdLoginEvent("from_login", platform, account.getString("third_login_open_id"),
                    account.getString("third_login_unionId"), account.getString("third_login_nickname")));
        }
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
