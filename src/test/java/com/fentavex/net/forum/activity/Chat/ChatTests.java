package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.fragment.chat.ChatAllHistoryFragment;
import com.fentavex.net.forum.fragment.my.MyTabFragmentTest;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tests' users, logged in to the chat as the main screen does, what the chat server
 * would deliver to them, and their groups.
 */
public class ChatTests {

    /**
     * Logs user, registered by MyArea.register, in again, and into the chat.
     */
    public static void logIn(UserDataEntity user) throws Exception {
        logOut();
        MyArea.logIn(user);
        EMClient.getInstance().login("" + user.getUid(), UserManager.getInstance().getPassword(), new Callback());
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
        new UserApi<SimpleReplyEntity>().followUser("" + user.getUid(), 1, followed);
        followed.await();
    }

    /**
     * A group of the logged-in user's, created as UpLoadService does once its cover is uploaded.
     */
    public static MyGroupEntity.MyGroupList.MyGroupData createGroup(String name) throws Exception {
        ApiAnswer<BaseResultEntity> created = new ApiAnswer<BaseResultEntity>() {};
        new ChatApi<BaseResultEntity>().createGroup(name, "http://cover/" + name + ".png", "about " + name, created);
        assertEquals(0, created.await().getRet());
        ApiAnswer<MyGroupEntity> mine = new ApiAnswer<MyGroupEntity>() {};
        new ChatApi<MyGroupEntity>().getMyAllGroups(mine);
        List<MyGroupEntity.MyGroupList.MyGroupData> groups = mine.await().getData().getList();
        return groups.get(groups.size() - 1);
    }

    /**
     * The owner adds the users to the group (add) or removes them, as the members screens do.
     */
    public static void members(MyGroupEntity.MyGroupList.MyGroupData group, boolean add, UserDataEntity... users)
            throws Exception {
        List<Integer> uids = new ArrayList<>();
        for (UserDataEntity user : users) {
            uids.add(user.getUid());
        }
        ApiAnswer<BaseResultEntity> changed = new ApiAnswer<BaseResultEntity>() {};
        if (add) {
            new ChatApi<BaseResultEntity>().addMembers(group.getGid(), uids, changed);
        } else {
            new ChatApi<BaseResultEntity>().removeMembers(group.getGid(), uids, changed);
        }
        assertEquals(0, changed.await().getRet());
    }

    /**
     * The chat of the logged-in user's first group, opened from my groups.
     */
    public static ChatActivity openGroup() throws Exception {
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ((ViewGroup) groups.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        return started(ChatActivity.class);
    }

    /**
     * Taps the conversation named name on the logged-in user's chat tab, scrolled to the oldest, on a main screen
     * closed after, and gives the row's texts.
     */
    public static String tapConversation(String name) throws Exception {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View row = MyTabFragmentTest.entrance(scrolledToOldest(main.get()), name);
        String shown = PaiTests.shownText(row);
        row.performClick();
        main.pause().stop().destroy();
        return shown;
    }

    /**
     * The list of conversations on the main screen's chat tab, scrolled to the oldest.
     */
    public static RecyclerView scrolledToOldest(MainTabActivity main) throws Exception {
        RecyclerView list = null;
        for (Fragment page : main.getFragmentByIndex(3).getChildFragmentManager().getFragments()) {
            list = page instanceof ChatAllHistoryFragment
                    ? (RecyclerView) page.getView().findViewById(R.id.recyclerView) : list;
        }
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return list;
    }

    /**
     * A text that user sends from another device to the logged-in user, which the chat server delivers.
     */
    public static void receive(UserDataEntity from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom("" + from.getUid());
        message.setAttribute("from", from.getUsername());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The chat with user, opened as the app opens it.
     */
    public static ChatActivity open(UserDataEntity with) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", "" + with.getUid()).putExtra("nickname", with.getUsername());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return chat;
    }

    /**
     * Types the text into the chat and taps send.
     */
    public static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        Thread.sleep(500);
        chat.findViewById(R.id.btn_send).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
    }

    /**
     * The screen that the app starts next (waiting for it), made as the system makes it.
     */
    public static <T extends Activity> T started(Class<T> screen) throws Exception {
        Intent intent = StartLauncher.settle(RuntimeEnvironment.getApplication());
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started: " + screen.getSimpleName() + ", but " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return activity;
    }

    private static class Callback implements EMCallBack {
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
