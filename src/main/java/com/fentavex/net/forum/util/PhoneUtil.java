package com.fentavex.net.forum.util;

/**
 * Phone numbers by their country prefix: their length and form.
 */
public class PhoneUtil {

    /**
     * The prefix of the numbers when the country isn't chosen.
     */
    public static final String DEFAULT_PREFIX = "+86";
    public static final String defaultPrefix = DEFAULT_PREFIX;
    public static final String defaultPattern = DEFAULT_PREFIX;
    public static final String PATTERN = DEFAULT_PREFIX;

    /**
     * The most digits a number of the prefix has: 11 in China, 15 elsewhere.
     */
    public static int getMaxLength(String prefix) {
        return isChina(prefix) ? 11 : 15;
    }

    /**
     * China's prefix, with its "+" or without it ("86", as the server's settings give it).
     */
    private static boolean isChina(String prefix) {
        return DEFAULT_PREFIX.equals(prefix) || DEFAULT_PREFIX.equals("+" + prefix);
    }

    public static int getPhoneLength(String prefix) {
        return getMaxLength(prefix);
    }

    /**
     * A Chinese mobile number is 1 and ten digits; elsewhere 5 to 15 digits.
     */
    public static boolean isValid(String prefix, String phone) {
        if (phone == null) {
            return false;
        }
        return isChina(prefix) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}");
    }

    public static boolean isPhoneValid(String prefix, String phone) {
        return isValid(prefix, phone);
    }

    public static boolean isValidPhone(String prefix, String phone) {
        return isValid(prefix, phone);
    }

    public static boolean checkPhone(String prefix, String phone) {
        return isValid(prefix, phone);
    }
}
