package com.fentavex.net.forum.activity.My;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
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
     * Registers a new user (name plus a number) with the SMS code the server sent, logged in as the app keeps it.
     */
    static UserDataEntity register(String name) throws Exception {
        ForumApiServer server = ApiAnswer.server();
        UserManager.getInstance().clear();
        String phone = String.valueOf(13800000000L + System.nanoTime() % 100000000L + phones++);
        ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
        sent.await();
        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().registerByPhone(phone, server.sentCode(phone), null, checked);
        checked.await();
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().registerFull(0, "", "", name + phones + System.nanoTime() % 1000, "abc123",
                phone, 1, "", "", user);
        UserDataEntity data = user.await().getData();
        data.save();
        return data;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until the stand-in's answers have come.
     */
    static void settle() throws InterruptedException {
        for (int tick = 0; tick < 20; tick++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String shown(Activity activity) {
        return StartLauncher.texts(activity).toString();
    }
}
