package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumApi;
import com.fentavex.net.forum.request.ForumApi2;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.robolectric.Robolectric;

import java.util.List;
import org.robolectric.RuntimeEnvironment;

/**
 * Users of the chat tests, registered with the stand-in server through the app's requests, and
 * what the chat server would deliver to them.
 */
public class ChatTests {

    private static int phones;

    /**
     * Registers a user named name with a number (and a fresh phone number) and keeps the login, as
     * the app does after a registration; the chat login of an earlier user ends.
     */
    public static UserDataEntity logIn(String name) throws Exception {
        ForumApiServer server = ApiAnswer.server();
        logOut();
        long number = System.nanoTime() % 10000000 + phones++;
        String phone = String.format("1380%07d", number);
        ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
        sent.await();
        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().registerByPhone(phone, server.sentCode(phone), null, checked);
        checked.await();
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().registerFull(0, "", "", name + number, "abc123", phone, 1, "", "", user);
        UserDataEntity data = user.await().getData();
        data.save();
        return data;
    }

    /**
     * The chat login that MainTabActivity makes for the logged-in user.
     */
    public static void chatLogIn() {
        EMClient.getInstance().login("" + UserManager.getInstance().getUid(), UserManager.getInstance().getPassword(),
                new Callback());
    }

    /**
     * Ends the login, and the chat login with it.
     */
    public static void logOut() {
        UserManager.getInstance().clear();
        EMClient.getInstance().logout(true, new Callback());
    }

    public static void follow(UserDataEntity user) throws Exception {
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new ForumApi2<SimpleReplyEntity>().followUser("" + user.getUid(), 1, followed);
        followed.await();
    }

    /**
     * A group of the logged-in user's, created as UpLoadService does once its cover is uploaded.
     */
    public static MyGroupEntity.MyGroupList.MyGroupData createGroup(String name) throws Exception {
        ApiAnswer<BaseResultEntity> created = new ApiAnswer<BaseResultEntity>() {};
        new ForumApi<BaseResultEntity>().createGroup(name, "http://cover/" + name + ".png", "about " + name, created);
        assertEquals(0, created.await().getRet());
        ApiAnswer<MyGroupEntity> mine = new ApiAnswer<MyGroupEntity>() {};
        new ForumApi<MyGroupEntity>().loadHotList(mine);
        List<MyGroupEntity.MyGroupList.MyGroupData> groups = mine.await().getData().getList();
        return groups.get(groups.size() - 1);
    }

    /**
     * A text from user, as the chat server hands it to the app's chat SDK.
     */
    public static void receive(UserDataEntity from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom("" + from.getUid());
        message.setAttribute("from", from.getUsername());
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * The screen that the app started last, made as the system makes it.
     */
    public static <T extends Activity> T started(Class<T> screen) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started: " + screen.getSimpleName() + ", but " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return activity;
    }

    /**
     * The texts shown in view, in the order of the view tree.
     */
    public static String shown(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static class Callback implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
