/*
 * Acts as a thin static front over the orhanobut Logger. Logger.t(tag) applies a tag to the next
 * log call, and the rest pass the message straight through. The alias methods all end in d, v, i
 * or log, so changing one of those changes every alias that calls it.
 */
package com.fentavex.net.forum.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

public class LogUtil {
    public static void d(String tag, String message) {
        Logger.t(tag).d(message, new Object[0]);
    }

    public static void json(String json) {
        Logger.json(json);
    }

    public static void i(String tag, String message) {
        Logger.t(tag).i(message, new Object[0]);
    }

    public static void logObject(String tag, String message) {
        // Casting to Object selects Logger's object overload, so the message is printed as an
        // object rather than as a format string.
        Logger.t(tag).d((Object) message);
    }

    public static void logObject(String message) {
        Logger.d((Object) message);
    }

    public static void v(String tag, String message) {
        Logger.t(tag).v(message, new Object[0]);
    }

    public static void log(final String message) {
        Logger.d(message, new Object[0]);
    }

    /**
     * Null or empty messages are dropped, and anything else is printed through Logger's JSON
     * formatting under the tag.
     */
    public static void dEmpty(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Logger.t(tag).json(message);
    }

    // The same logs under the names the callers use.

    public static void logVerbose(String tag, String message) {
        v(tag, message);
    }

    public static void logDebug(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void info(String message) {
        log(message);
    }

    public static void logDefault(String message) {
        log(message);
    }

    public static void logFormatted(String message) {
        log(message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }
}
