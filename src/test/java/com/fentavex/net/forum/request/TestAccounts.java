package com.fentavex.net.forum.request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Users made through the app's request classes, for the screens that need one, and the wait for
 * what a screen shows.
 */
public final class TestAccounts {

    public static final String PASSWORD = "abc123";

    private TestAccounts() {
    }

    /**
     * Registers the user with the code that the server sends to the phone, as the registration
     * screens do after the start; the answer holds the new login.
     */
    public static UsersEntity register(String name, String phone) throws Exception {
        loadSettings();
        ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
        sent.await();
        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().checkVerifyCode(phone, ApiAnswer.server().sentCode(phone), null, checked);
        checked.await();
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().registerFull(0, "", "", name, PASSWORD, phone, 1, "", "", user);
        return user.await();
    }

    /**
     * Registers the user and keeps the login as the login screen does; the main tabs then fetch
     * the settings again and log the user in to the chat.
     */
    public static UsersEntity logIn(String name, String phone) throws Exception {
        UsersEntity user = register(name, phone);
        AccountManager.recordPasswordLogin(user.getData(), PASSWORD);
        AccountManager.onLoginSuccess(RuntimeEnvironment.getApplication(), user);
        loadSettings();
        EMClient.getInstance().logout(true, NO_ANSWER);
        EMClient.getInstance().login("" + UserManager.getInstance().getUserId(), UserManager.getInstance()
                .getPassword(), NO_ANSWER);
        return user;
    }

    /**
     * Keeps the server's settings, as the start and the main tabs after a login do.
     */
    public static void loadSettings() throws Exception {
        ApiAnswer<BaseSettingEntity> settings = new ApiAnswer<BaseSettingEntity>() {};
        new FeedApi<BaseSettingEntity>().getBaseSetting(settings);
        SettingManager.getInstance().saveBaseSetting(settings.await().getData());
    }

    /**
     * Logs the user out as the settings do.
     */
    public static void logOut() {
        AccountManager.logout(RuntimeEnvironment.getApplication(), new AccountManager.ProgressCallback() {
            public void onStart() {
            }

            public void onSuccess() {
            }

            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
    }

    private static final EMCallBack NO_ANSWER = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /**
     * Runs the main looper, the app's clock ten times as fast as the real one, for 0.1 s of the
     * app's time and then until done holds (at most 10 s, or 20 s of real time on a busy machine).
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        int tick = 0;
        long deadline = System.nanoTime() + 20_000_000_000L;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((++tick < 100 || System.nanoTime() < deadline) && !done.getAsBoolean());
        assertTrue(done.getAsBoolean());
    }
}
