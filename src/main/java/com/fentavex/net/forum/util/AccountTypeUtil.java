package com.fentavex.net.forum.util;

/**
 * What accounts are (phone numbers or mail addresses) and whether videos may be added.
 */
public class AccountTypeUtil {

    /**
     * 0 when accounts are phone numbers, 1 when they are mail addresses.
     */
    public static int getAccountType() {
        return SettingManager.getInstance().getAccountHintType();
    }

    public static int getType() {
        return getAccountType();
    }

    public static int getLoginMethod() {
        return getAccountType();
    }

    public static int getLoginType() {
        return getAccountType();
    }

    public static int getVerifyType() {
        return getAccountType();
    }

    /**
     * Whether a video may be added to what is published (the video setting).
     */
    public static boolean isRecordVideo(int type) {
        return PreferenceUtil.getInstance().isVideoEnabled();
    }

}
