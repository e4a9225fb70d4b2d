/*
 * Static helpers the screens share, using MyApplication's instance for resources and UserManager
 * for the login state. Many public methods are second names forwarding to one main method, such as
 * getBoolRes and isEnabled to getBoolean, or openUrl and jump to openDirect, so a change to the
 * main method reaches every caller. Links go through buildIntent and then openDirect: web
 * addresses go to the web view, others become in-app ACTION_VIEW intents, and an action needing a
 * login opens LoginActivity instead. The click timer is the only mutable static field; other marks
 * live in PreferenceUtil.
 */
package com.fentavex.net.forum.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.myFriends.MyFriendActivity;
import com.fentavex.net.forum.activity.photo.CaptureActivity;
import com.fentavex.net.forum.service.DraftService;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the screens: resources, sizes, directories, the app's links and the login gate.
 */
public class AppUtil {

    /**
     * Results of openDirect; handleSkip compares against OPENED.
     */
    private static final int OPENED = 0;
    private static final int NEEDS_LOGIN = 1;
    private static final int NOT_OPENED = -1;

    /**
     * Shared by every caller in the process, so a tap on one button can make a quick tap on
     * another read as fast.
     */
    private static long lastClickTime;

    // Resources.

    public static String getString(int id) {
        return MyApplication.getInstance().getString(id);
    }

    public static String getStringRes(int id) {
        return getString(id);
    }

    public static String getResString(int id) {
        return getString(id);
    }

    public static String getStringById(int id) {
        return getString(id);
    }

    /**
     * A bool resource, or a string resource that reads "true".
     */
    public static boolean getBoolean(int id) {
        // R.bool ids report the type name "bool"; any other id is read as a string, where only
        // exactly "true" gives true, so "True" gives false.
        if ("bool".equals(MyApplication.getInstance().getResources().getResourceTypeName(id))) {
            return MyApplication.getInstance().getResources().getBoolean(id);
        }
        return "true".equals(getString(id));
    }

    public static boolean getBoolRes(int id) {
        return getBoolean(id);
    }

    public static boolean getBoolConfig(int id) {
        return getBoolean(id);
    }

    public static boolean getBooleanConfig(int id) {
        return getBoolean(id);
    }

    public static boolean isStringTrue(int id) {
        return getBoolean(id);
    }

    public static boolean isEnabled(int id) {
        return getBoolean(id);
    }

    public static boolean isResourceEnabled(int id) {
        return getBoolean(id);
    }

    public static boolean setupThirdPartyItem(int id) {
        return getBoolean(id);
    }

    public static String readAssetFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure to open or read gives the empty string, never null.
            return "";
        }
    }

    // Sizes.

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding backwards: 28 px at density 2.75 is about 10.18 + 0.5, cast to 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The display metrics of the resources can leave out system bars, unlike
        // getScreenRealHeight.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the whole display, system bars included.
     */
    public static int getScreenRealHeight(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimen; getIdentifier gives 0 when it is missing, and the height
        // is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // Input.

    /**
     * True for a click within half a second of the one before: callers ignore it.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Each call resets the timer, fast or not: clicks at 1000, 1400 and 1600 ms make the last
        // two fast, so steady rapid tapping stays blocked.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token names the window whose keyboard closes; a null manager makes
            // this do nothing.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Text.

    /**
     * 13812345678 becomes 138****5678.
     */
    public static String hidePhone(String phone) {
        // Null and anything under 7 characters come back as they are; otherwise the first 3 and
        // last 4 stay, so 12345678 becomes 123****5678, always with four stars.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String maskPhone(String phone) {
        return hidePhone(phone);
    }

    /**
     * name@mail.com becomes n****@mail.com.
     */
    public static String hideEmail(String email) {
        // A value without '@', or starting with it, comes back as it is; only the first character
        // is kept before four stars, whatever the name's length.
        if (email == null || email.indexOf('@') < 1) {
            return email;
        }
        return email.charAt(0) + "****" + email.substring(email.indexOf('@'));
    }

    public static String maskEmail(String email) {
        return hideEmail(email);
    }

    /**
     * 10.0 becomes "10", 0.5 "0.5".
     */
    public static String formatAmount(float amount) {
        // The pattern drops zero decimals and rounds to two places, so 1.256 becomes 1.26; the
        // decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(amount);
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        // Compares calendar days in the default time zone: 00:01 and 23:59 of one day match, 23:59
        // and 00:01 of the next don't.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(firstMillis).equals(format.format(secondMillis));
    }

    public static int getRandomValue() {
        // Any int, negatives included.
        return new Random().nextInt();
    }

    /**
     * AES with the upload key, in Base64: the form of the request signing key and of the
     * passwords that are sent.
     */
    public static String encrypt(String text, String key) {
        try {
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES, or init fails; every
            // failure comes out as IllegalStateException, unchecked.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 on one line with no newlines, so it can go into a request
            // as is.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String password) {
        // The key is the upload_key string resource; encryptPassword and encodePassword are this
        // same call.
        return encrypt(password, getString(R.string.upload_key));
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }

    public static String encodePassword(String password) {
        return encrypt(password);
    }

    public static String getDeviceId() {
        return MyApplication.getAndroidId();
    }

    // Directories.

    public static void prepareDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also makes missing parent folders; the other four names all forward here.
            dir.mkdirs();
        }
    }

    public static void prepareDirectory(String path) {
        prepareDir(path);
    }

    public static void initDirectory(String path) {
        prepareDir(path);
    }

    public static void createDirectory(String path) {
        prepareDir(path);
    }

    public static void refreshDirectory(String path) {
        prepareDir(path);
    }

    // The state of the device.

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info; NameNotFoundException is the only path to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager or no active network both give false.
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices is deprecated, and on newer Android versions it lists only the
        // caller's own services; matching is by full class name, which is how DraftService asks
        // about UpLoadService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // Marks of the items already opened, kept in the settings.

    public static boolean isSubscriptRead(int id) {
        // Keys join a prefix and the id, e.g. subscript_read_7; card_clicked_ keys work the same
        // way.
        return PreferenceUtil.getInstance().getBoolean("subscript_read_" + id);
    }

    public static void setSubscriptRead(int id) {
        PreferenceUtil.getInstance().putBoolean("subscript_read_" + id, true);
    }

    public static boolean isCardClicked(int id) {
        return PreferenceUtil.getInstance().getBoolean("card_clicked_" + id);
    }

    public static void markCardClicked(int id) {
        PreferenceUtil.getInstance().putBoolean("card_clicked_" + id, true);
    }

    // The login gate.

    /**
     * Whether the user may do the action (post, reply, publish...); a user who isn't logged in is
     * sent to the login screen.
     */
    public static boolean checkPostPermission(Context context, int action) {
        // action is not read: every action needs only a login.
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        // Started without FLAG_ACTIVITY_NEW_TASK, so the context must be an activity here.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    public static boolean canPublish(Context context, int action) {
        return checkPostPermission(context, action);
    }

    public static boolean checkPublishAllowed(Context context, int action) {
        return checkPostPermission(context, action);
    }

    public static boolean canOperate(Context context, int action) {
        return checkPostPermission(context, action);
    }

    public static boolean checkAuthorized(Context context, int action) {
        return checkPostPermission(context, action);
    }

    public static boolean checkPermission(Context context, int action) {
        return checkPostPermission(context, action);
    }

    /**
     * A publication failed: its draft is shown as such again.
     */
    public static void onPublishFailed() {
        // Only turns drafts still marked sending into failed, and only while UpLoadService isn't
        // running.
        DraftService.refreshDrafts();
    }

    // Opening screens.

    public static void startPublish(Context context) {
        // The 1 passed as action is not read by the gate.
        if (checkPostPermission(context, 1)) {
            context.startActivity(new Intent(context, ForumPublishActivity.class));
        }
    }

    public static void openPublish(Context context) {
        startPublish(context);
    }

    public static void openQrScanner(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    public static void openFansPage(Context context) {
        Intent intent = new Intent(context, MyFriendActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The data uri uses the scheme from app_name_pinyin and carries type=1 in its query.
        intent.setData(Uri.parse(getString(R.string.app_name_pinyin) + "://myfriend/?type=1"));
        context.startActivity(intent);
    }

    /**
     * The intent of a link: a web address opens in the web view, a link of the app's own scheme
     * (app_name_pinyin://thread/?tid=1...) opens the screen that declares it. Null for an empty link.
     */
    public static Intent buildIntent(Context context, String url, Bundle extras) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return ActivityNavigator.createWebviewIntent(context, url, extras);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setPackage limits matching to this app, so an unknown scheme finds no activity and
        // openDirect reports -1.
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static Intent buildUrlIntent(Context context, String url, Bundle extras) {
        return buildIntent(context, url, extras);
    }

    /**
     * Opens the link; 0 when it opened, 1 when the login screen opened instead, -1 when there is
     * nothing to open.
     */
    public static int openDirect(Context context, String direct, boolean needLogin) {
        // needLogin matters only for a guest; a logged-in user goes straight to the link.
        boolean login = needLogin && !UserManager.getInstance().isLogin();
        Intent intent = login ? new Intent(context, LoginActivity.class) : buildIntent(context, direct, null);
        // Only an empty link gives null here; the login intent never does.
        if (intent == null) {
            return NOT_OPENED;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that isn't an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (login) {
            // Returns 1 without opening the link.
            context.startActivity(intent);
            return NEEDS_LOGIN;
        }
        try {
            context.startActivity(intent);
            return OPENED;
        } catch (ActivityNotFoundException e) {
            // No activity of the app declares the link.
            return NOT_OPENED;
        }
    }

    public static int jumpByDirect(Context context, String direct, int needLogin) {
        // Only 1 means a login is needed; 0, 2 or any other number don't.
        return openDirect(context, direct, needLogin == 1);
    }

    public static int openLink(Context context, String direct, int needLogin) {
        return jumpByDirect(context, direct, needLogin);
    }

    public static int jumpTo(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static int jumpTo(Context context, String direct, boolean needLogin, int id) {
        // id is not read.
        return openDirect(context, direct, needLogin);
    }

    public static int openDirectWithId(Context context, String direct, boolean needLogin, int id) {
        return openDirect(context, direct, needLogin);
    }

    public static int openUrl(Context context, String url) {
        return openDirect(context, url, false);
    }

    public static int openUrl(Context context, String url, boolean needLogin) {
        return openDirect(context, url, needLogin);
    }

    public static int openUrlWithType(Context context, String url, int needLogin) {
        return jumpByDirect(context, url, needLogin);
    }

    /**
     * The target of an ad: its link.
     */
    public static int jump(Context context, int type, String id, String name, String url, int needLogin, String extra) {
        // type, id, name and extra are not read: only url and needLogin decide.
        return jumpByDirect(context, url, needLogin);
    }

    public static int openTarget(Context context, int type, String id, String name, String url, int needLogin, String extra) {
        return jump(context, type, id, name, url, needLogin, extra);
    }

    /**
     * A forum marked is_skip 1 with a link opens the link; false leaves the forum to the caller.
     */
    public static boolean handleSkip(Context context, int isSkip, String url) {
        // openDirect runs only for is_skip 1 with a non-empty url, asking no login; true only when
        // the activity started, so a -1 leaves the forum to the caller.
        return isSkip == 1 && !StringUtils.isEmpty(url) && openDirect(context, url, false) == OPENED;
    }
}
