/*
 * Drives the screen that shares a thread into a chat, with Robolectric on a 360x640dp xhdpi
 * screen. The first two tests build ChatRecentlyActivity from an intent carrying the thread's
 * ShareEntity. They pick a chat either from the recent list or through ChatContactsActivity. Then
 * send finds the ShareChatDialog the picking screen shows, taps send, and reads the card's
 * attributes back from that user's conversation. The third test gives a picture share with an
 * empty picture address and expects a toast instead of a card.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.wedgit.dialog.ShareChatDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a thread into a chat: the recent chats and the followed users to pick, and the card sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRecentlyActivityTest {

    @Test
    public void aThreadSharedToARecentChatArrivesThereAsACard() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        // Registered after bob; ChatTests.receive addresses the current chat user, so bob's text
        // arrives in a chat that isn't bob's own.
        MyArea.register("vera");
        ChatTests.receive(bob, "read anything good?");
        ChatRecentlyActivity chats = Robolectric.buildActivity(ChatRecentlyActivity.class, intent()).setup().get();
        // Settling lets the recent conversations load before the list is read.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ViewGroup recent = (ViewGroup) chats.findViewById(R.id.recyclerView);
        // The newline after the name makes the match end where a shown text ends, so a longer text
        // merely starting with the name doesn't count.
        assertTrue(PaiTests.shownText(recent).contains(bob.getUsername() + "\n"));

        // Row 0 opens the followed users (as the second test shows), so row 1 is the first recent
        // chat, bob's.
        recent.getChildAt(1).performClick();
        send(chats, bob);
    }

    @Test
    public void aThreadSharedToAContactPickedFromTheFollowedUsersArrivesThere() throws Exception {
        UserDataEntity dan = MyArea.register("dan");
        MyArea.register("wade");
        // Following dan is what puts him among the users ChatContactsActivity lists.
        ChatTests.follow(dan);
        ChatRecentlyActivity chats = Robolectric.buildActivity(ChatRecentlyActivity.class, intent()).setup().get();
        ((ViewGroup) chats.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ChatContactsActivity contacts = ChatTests.started(ChatContactsActivity.class);
        ViewGroup list = (ViewGroup) contacts.findViewById(R.id.recyclerView);
        // "D" is the letter heading shown just before dan's name; row 2 is the one clicked as his.
        assertTrue(PaiTests.shownText(list).contains("D\n" + dan.getUsername() + "\n"));
        list.getChildAt(2).performClick();
        send(contacts, dan);
    }

    @Test
    public void aPictureShareWithoutItsPictureIsTurnedDownWithAMessage() throws Exception {
        UserDataEntity eve = MyArea.register("eve");
        MyArea.register("ivan");
        ChatTests.receive(eve, "hello");
        // Empty strings and a null leave this share without a picture address.
        ShareEntity picture = new ShareEntity("", "A picture", "", "", null, 0, 2, "");
        ChatRecentlyActivity chats = Robolectric.buildActivity(ChatRecentlyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRecentlyActivity.class).putExtra("entity", picture))
                .setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ((ViewGroup) chats.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The click's work has to settle before the toast can be read.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The latest toast must carry this exact text; no dialog or send step follows in this
        // test.
        assertEquals("图片地址不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Thread 7's share; its title and forum link are exactly what send later expects on the card.
     */
    private static Intent intent() {
        ShareEntity thread = new ShareEntity("7", "Rules of the forum", "http://forum/7", "be kind", "", 0, 0,
                "forum://thread/?tid=7");
        return new Intent(RuntimeEnvironment.getApplication(), ChatRecentlyActivity.class).putExtra("entity", thread);
    }

    /**
     * Sends the card from the share dialog that screen shows, and finds it in the chat with user.
     */
    private static void send(FragmentActivity screen, UserDataEntity user) throws Exception {
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ShareChatDialog dialog = null;
        // Keeps the last ShareChatDialog among the screen's fragments, so it is found at any
        // position in the list.
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            dialog = shown instanceof ShareChatDialog ? (ShareChatDialog) shown : dialog;
        }
        dialog.getDialog().findViewById(R.id.tv_send).performClick();
        // Conversations are keyed by the other user's uid as a string; the last message is the
        // card just sent.
        EMMessage card = EMClient.getInstance().chatManager().getConversation("" + user.getUid(), null).getLastMessage();
        assertEquals("Rules of the forum", card.getStringAttribute("share_title", ""));
        assertEquals("forum://thread/?tid=7", card.getStringAttribute("share_direct", ""));
    }
}
