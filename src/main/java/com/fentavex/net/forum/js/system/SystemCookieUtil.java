package com.fentavex.net.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;

import java.util.List;

/**
 * The login cookies of the forum's web pages: given to the pages of the domains that the
 * settings allow, removed at logout.
 */
public class SystemCookieUtil {

    public static void syncBBSCookie(Context context, String url, WebView webView) {
        if (webView != null) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        setLoginCookies(url);
    }

    /**
     * Sets uid and token for url when the user is logged in and its domain is allowed.
     */
    public static void setLoginCookies(String url) {
        if (!UserManager.getInstance().isLogin() || !isAllowed(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, "uid=" + UserManager.getInstance().getUid());
        manager.setCookie(url, "token=" + UserManager.getInstance().getToken());
        manager.flush();
    }

    private static boolean isAllowed(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            host = url;
        }
        if (getAllowdomainsIsEmpty()) {
            return false;
        }
        for (String domain : SettingManager.getInstance().getBaseSettingData().getAllow_domains()) {
            String bare = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(bare) || host.endsWith("." + bare)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while no settings say which domains get the cookies.
     */
    public static boolean getAllowdomainsIsEmpty() {
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSettingData();
        List<String> domains = setting == null ? null : setting.getAllow_domains();
        return domains == null || domains.isEmpty();
    }

    public static void removeCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
