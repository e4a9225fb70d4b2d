package com.fentavex.net.forum.activity.My;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.Scanner;

/**
 * The personal area's tests: users registered on the API stand-in, and its screens opened as the app opens them.
 */
public final class MyArea {

    private static int phones;

    private MyArea() {
    }

    /**
     * Registers a new user (name plus a number) and keeps the login as the app does.
     */
    public static UserDataEntity register(String name) throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
        phones++;
        return TestAccounts.logIn(name + phones,
                String.valueOf(13700000000L + System.nanoTime() % 10000000L * 10 + phones % 10)).getData();
    }

    /**
     * Logs the registered user in again, as the login screen does.
     */
    public static void logIn(UserDataEntity user) throws Exception {
        UserManager.getInstance().clear();
        ApiAnswer<UsersEntity> login = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().loginByAccount(user.getUsername(), TestAccounts.PASSWORD, login);
        UsersEntity answer = login.await();
        AccountManager.recordPasswordLogin(answer.getData(), TestAccounts.PASSWORD);
        AccountManager.onLoginSuccess(RuntimeEnvironment.getApplication(), answer);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the screen that the given one started last, as the system would.
     */
    public static Activity next() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    }

    /**
     * A new picture picked in the album that screen opened for a result, then cropped on the crop
     * screen that it opens, as the user does; the picture picked is returned.
     */
    public static File pickAndCrop(Activity screen) throws Exception {
        File picture = picture();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        MyApplication.getmSeletedImg().add(picture.getPath());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
        cropper.findViewById(R.id.btn_ok).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        return picture;
    }

    /**
     * A new picture, as a photo in the album.
     */
    public static File picture() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Runs the main looper until the stand-in's answers have come.
     */
    public static void settle() throws InterruptedException {
        for (int tick = 0; tick < 50; tick++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The page that a web screen's web view loaded, fetched with the login cookies that the app gives it.
     */
    public static String webPage(Activity web) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        URLConnection page = new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream html = page.getInputStream()) {
            return new Scanner(html, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static String shown(Activity activity) {
        return StartLauncher.texts(activity).toString();
    }

    /**
     * The texts in a part of a screen, such as one page of a pager.
     */
    public static String shown(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
