package com.fentavex.net.forum.util;

import android.text.TextUtils;

import com.orhanobut.logger.f;

public class LogUtil {
    public static void d(String tag, String message) {
        f.a(tag).c(message);
    }

    public static void json(String json) {
        f.b(json);
    }

    public static void i(String tag, String message) {
        f.a(tag).b(message, new Object[0]);
    }

    public static void logObject(String tag, String message) {
        f.a(tag).a((Object) message);
    }

    public static void logObject(String message) {
        f.a((Object) message);
    }

    public static void v(String tag, String message) {
        f.a(tag).a(message, new Object[0]);
    }

    public static void log(final String message) {
        f.a(message, new Object[0]);
    }

    public static void dEmpty(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        f.a(tag).b(message);
    }
}
