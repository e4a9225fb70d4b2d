package com.fentavex.net.forum.activity.My;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The personal area's tests: users registered on the API stand-in, and its screens opened as the app opens them.
 */
final class MyArea {

    private static int phones;

    private MyArea() {
    }

    /**
     * Registers a new user (name plus a number) and keeps the login as the app does, with the server's settings
     * loaded as at the start.
     */
    static UserDataEntity register(String name) throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
        phones++;
        UserDataEntity user = TestAccounts.logIn(name + phones,
                String.valueOf(13700000000L + System.nanoTime() % 10000000L * 10 + phones % 10)).getData();
        SettingManager.getInstance().requestBaseSetting();
        TestAccounts.until(() -> SettingManager.getInstance().getGoldName() != null);
        return user;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the screen that the given one started last, as the system would.
     */
    static Activity next() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    }

    /**
     * Runs the main looper until the stand-in's answers have come.
     */
    static void settle() throws InterruptedException {
        for (int tick = 0; tick < 50; tick++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String shown(Activity activity) {
        return StartLauncher.texts(activity).toString();
    }
}
