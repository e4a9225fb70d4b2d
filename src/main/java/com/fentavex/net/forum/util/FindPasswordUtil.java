package com.fentavex.net.forum.util;

import android.content.Context;
import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Setting.FindPasswordActivity;
import com.fentavex.net.forum.activity.login.FindPasswordByPhoneActivity;

/**
 * Finding a forgotten password: offered while the build names a place for it (find_password_url).
 */
public class FindPasswordUtil {

    public static boolean isForgetPasswordEnabled(Context context) {
        return !StringUtils.isEmpty(context.getString(R.string.find_password_url));
    }

    public static boolean isFindPasswordEnabled(Context context) {
        return isForgetPasswordEnabled(context);
    }

    public static boolean canForgetPassword(Context context) {
        return isForgetPasswordEnabled(context);
    }

    /**
     * From the login screens: the password is set anew with a code sent to the phone or mail.
     */
    public static void openForgetPassword(Context context) {
        context.startActivity(new Intent(context, FindPasswordByPhoneActivity.class));
    }

    /**
     * From the password settings of a logged-in user.
     */
    public static void openFindPassword(Context context) {
        context.startActivity(new Intent(context, FindPasswordActivity.class));
    }
}
