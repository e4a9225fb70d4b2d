package com.fentavex.net.forum.util;

import android.util.Patterns;

/**
 * Checks of the text that users type.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Whether number is greater than limit, both read as decimal numbers; false when either isn't
     * one.
     */
    public static boolean isGreaterThan(String number, String limit) {
        try {
            return Double.parseDouble(number) > Double.parseDouble(limit);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isValidPasswordLength(String password) {
        return isValidPassword(password);
    }

    /**
     * 2 to 16 letters (Chinese ones too), digits or underscores.
     */
    public static boolean isValidUsername(String username) {
        return username != null && username.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}");
    }
}
