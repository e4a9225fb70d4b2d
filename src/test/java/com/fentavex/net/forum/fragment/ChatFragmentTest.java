/*
 * Opens the main screen as different users and checks the chat tab's pages: the conversation list,
 * the contacts and the logged-out state. Fragment index 3 of the main screen is the chat tab, and
 * page finds its child fragments by class. Users are switched with ChatTests.logIn, and a new main
 * screen is built after each switch; the previous one is first paused, stopped and destroyed,
 * because a live one goes on receiving events. Pages are read as text with PaiTests.shownText,
 * where checks such as "\nhi carol\n1\n" show a row's message followed by its unread count.
 */
package com.fentavex.net.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.ChatDetailActivity;
import com.fentavex.net.forum.activity.Chat.ChatTests;
import com.fentavex.net.forum.activity.Chat.MessageCommentActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.fragment.my.MyTabFragmentTest;
import com.fentavex.net.forum.fragment.chat.ChatAllHistoryFragment;
import com.fentavex.net.forum.fragment.chat.ChatContactsFragment;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat tab of the main screen: the conversations with their unread counts, and the contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFragmentTest {

    /**
     * Every test assigns it and tearDown closes it; chatTab replaces it, so a test must close the
     * old screen before calling chatTab again.
     */
    private ActivityController<MainTabActivity> main;

    /**
     * Closes the main screen, whose pages would otherwise go on hearing the next test's events.
     */
    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void theChatTabListsTheConversationsWithTheirUnreadCountsAndTheFollowedContacts() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        UserDataEntity carol = MyArea.register("carol");
        // This makes bob appear among the contacts the tab shows for carol.
        ChatTests.follow(bob);
        // later, when carol comes back
        ChatTests.logIn(carol);
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The chat client is logged in under the user's uid, as text.
        assertEquals("" + UserManager.getInstance().getUid(), EMClient.getInstance().getCurrentUser());
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // Sent after the tab is open, so the list must update live.
        ChatTests.receive(bob, "hi carol");
        StartLauncher.settle(RuntimeEnvironment.getApplication());

        String conversations = PaiTests.shownText(page(main.get(), ChatAllHistoryFragment.class).getView());
        // bob's is the only conversation with a message, and it is listed first.
        assertTrue(conversations, conversations.startsWith(bob.getUsername() + "\n"));
        // The message line is followed by its unread count of 1.
        assertTrue(conversations, conversations.contains("\nhi carol\n1\n"));
        View contacts = page(main.get(), ChatContactsFragment.class).getView();
        // Contacts are grouped under their initial letter, so bob comes under B.
        assertTrue(PaiTests.shownText(contacts).contains("B\n" + bob.getUsername() + "\n"));
        assertFalse(contacts.findViewById(R.id.ll_search_contacts).isShown());
        // While a user is logged in, the tab's login button is hidden.
        assertFalse(main.get().getFragmentByIndex(3).getView().findViewById(R.id.btn_gologin).isShown());
        conversations = oldestConversations(main.get());
        // The notice conversations appear once the list is scrolled to its oldest rows.
        assertTrue(conversations, conversations.contains("评论通知\n"));
    }

    @Test
    public void aChatWrittenToAUserReopensFromTheListAsAChatWithThatUser() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("erin");
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // erin, registered last, writes to bob from a chat opened on top of the main screen.
        ChatTests.send(ChatTests.open(bob), "hello bob");

        View list = page(main.get(), ChatAllHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        // The conversation just written leads the list.
        assertTrue(PaiTests.shownText(rows(list)[0]).startsWith(bob.getUsername() + "\n"));
        rows(list)[0].performClick();
        // The chat reopened from the list is with a user, since its details button opens the user
        // chat's details.
        ChatTests.started(ChatActivity.class).findViewById(R.id.btn_more_detail).performClick();
        ChatTests.started(ChatDetailActivity.class);
    }

    @Test
    public void aTextSentFromTheChatIsListedOnTheReceiversChatPageAndStaysTheSenders() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        UserDataEntity alice = MyArea.register("alice");
        ChatTests.send(ChatTests.open(bob), "hello bob[ee_25]");

        ChatTests.logIn(bob);
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        String conversations = oldestConversations(main.get());
        assertTrue(conversations, conversations.contains(alice.getUsername() + "\n"));
        // To bob the text shows as unread once; the characters of [ee_25] stay in the text even
        // where a picture is drawn over them.
        assertTrue(conversations, conversations.contains("\nhello bob[ee_25]\n1\n"));
        // the chat's face is drawn as its picture
        TextView content = (TextView) MyTabFragmentTest.entrance(ChatTests.scrolledToOldest(main.get()), alice.getUsername()).findViewById(R.id.tv_content);
        // Exactly one image span, for the one token.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);

        // Closed before the switch to alice, so the old screen stops hearing events.
        main.pause().stop().destroy();
        ChatTests.logIn(alice);
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        conversations = oldestConversations(main.get());
        // The sender's own list keeps the conversation too.
        assertTrue(conversations, conversations.contains(bob.getUsername() + "\n") && conversations.contains("\nhello bob[ee_25]\n"));
    }

    @Test
    public void aGroupMessageReachesItsMembersButNotOneRemovedWhoseOwnIsRefused() throws Exception {
        UserDataEntity dave = MyArea.register("dave");
        UserDataEntity erin = MyArea.register("erin");
        MyArea.register("carol");
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("climbers");
        ChatTests.members(group, true, dave, erin);
        ChatActivity chat = ChatTests.openGroup();
        ChatTests.send(chat, "hello climbers");
        // erin is removed between the two messages, so she should receive only the first.
        ChatTests.members(group, false, erin);
        ChatTests.send(chat, "see you at the crag");

        ChatTests.logIn(dave);
        String conversations = chatTab();
        // dave got both messages, counted as 2 unread.
        assertTrue(conversations, conversations.contains("climbers\n") && conversations.contains("\nsee you at the crag\n2\n"));
        String read = PaiTests.shownText(ChatTests.openGroup().findViewById(R.id.recyclerView));
        assertTrue(read, read.contains("hello climbers\n") && read.contains("see you at the crag\n"));

        main.pause().stop().destroy();
        ChatTests.logIn(erin);
        conversations = chatTab();
        // erin's count is 1, and the second message never reached her.
        assertTrue(conversations, conversations.contains("\nhello climbers\n1\n") && !conversations.contains("crag"));
        // The removal arrives as a group notice conversation with its own count of 2.
        assertTrue(conversations, conversations.contains("群通知\n") && conversations.contains("\n你已被移出群climbers\n2\n"));
        MyTabFragmentTest.entrance(page(main.get(), ChatAllHistoryFragment.class).getView(), "climbers").performClick();
        // A removed member's message to the group is refused, and the chat shows the failure as a
        // toast.
        ChatTests.send(ChatTests.started(ChatActivity.class), "still climbing?");
        assertEquals("发送失败，连接失败", ShadowToast.getTextOfLatestToast());

        main.pause().stop().destroy();
        ChatTests.logIn(dave);
        // The refused message never reached dave.
        assertFalse(chatTab().contains("still climbing?"));
    }

    @Test
    public void aNewUsersChatPageListsItsNoticesAtOnceAndATextSentFromAChatOpenedOnTopOfIt() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("fred");
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View list = page(main.get(), ChatAllHistoryFragment.class).getView();
        // A new user's list shows the notice conversations without any message having been sent.
        assertTrue(PaiTests.shownText(list), PaiTests.shownText(list).contains("评论通知\n"));

        // The main screen is left stopped, as it is when a chat is opened on top of it.
        main.pause().stop();
        ChatTests.send(ChatTests.open(bob), "see you later");

        // The view kept from before still updates while its screen is stopped.
        assertTrue(PaiTests.shownText(list), PaiTests.shownText(list).contains("\nsee you later\n"));
    }

    @Test
    public void aNoticeConversationOpensItsNotices() throws Exception {
        MyArea.register("dave");
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        main.pause().resume();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View list = page(main.get(), ChatAllHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        View comments = null;
        for (View row : rows(list)) {
            // Picks the comment notice row by its leading label; if no row matches, comments stays
            // null and the click below fails.
            if (PaiTests.shownText(row).startsWith("评论通知\n")) {
                comments = row;
            }
        }
        comments.performClick();
        ChatTests.started(MessageCommentActivity.class);
    }

    @Test
    public void loggingOutEmptiesTheChatPagesAndPutsBackTheLoginAndTheDefaultIcons() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("erin");
        ChatTests.follow(bob);
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // Opening the discovery tab before the chat tab lets the test read tab 4's icon below.
        main.get().findViewById(R.id.ll_discovery).performClick();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ChatTests.receive(bob, "hi erin");
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View tab = main.get().getFragmentByIndex(3).getView();
        assertTrue(PaiTests.shownText(tab).contains("hi erin\n"));
        View discovery = main.get().getFragmentByIndex(4).getView().findViewById(R.id.sdv_icon);
        // While logged in, the icon has no colour filter.
        assertEquals(null, ((SimpleDraweeView) discovery).getColorFilter());
        // Paused before logging out, as when the user leaves the screen.
        main.pause();

        // The logout happens while the screen is still built, so its pages must react to the
        // change.
        TestAccounts.logOut();
        StartLauncher.settle(RuntimeEnvironment.getApplication());

        // Both chat pages are emptied on logout.
        assertFalse(PaiTests.shownText(page(main.get(), ChatAllHistoryFragment.class).getView()).contains("hi erin"));
        assertFalse(PaiTests.shownText(page(main.get(), ChatContactsFragment.class).getView()).contains(bob.getUsername()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nologin).getVisibility());
        // After logout, the discovery icon gets a colour filter.
        assertTrue(((SimpleDraweeView) discovery).getColorFilter() != null);
        String home = ((SimpleDraweeView) main.get().getFragmentByIndex(0).getView().findViewById(R.id.sdv_icon))
                .getController().toString();
        // The home tab's icon goes back to the placeholder, whose resource id appears in the
        // controller's description.
        assertTrue(home, home.contains("/" + R.mipmap.placeholder));
    }

    @Test
    public void loggedOutTheChatTabOffersTheLogin() throws Exception {
        // The test starts with no user at all.
        ChatTests.logOut();
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View tab = main.get().getFragmentByIndex(3).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nologin).getVisibility());
        // The conversation list is hidden while the no-login panel shows.
        assertFalse(page(main.get(), ChatAllHistoryFragment.class).getView().findViewById(R.id.swiperefreshlayout).isShown());
        tab.findViewById(R.id.btn_gologin).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The conversations on the chat tab of a main screen opened for the logged-in user, scrolled to the oldest.
     */
    private String chatTab() throws Exception {
        // Replaces main, so the caller must already have closed any earlier screen.
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return oldestConversations(main.get());
    }

    private static Fragment page(MainTabActivity main, Class<? extends Fragment> type) {
        // Index 3 is the chat tab; its pages are its child fragments.
        for (Fragment page : main.getFragmentByIndex(3).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        // Throws an AssertionError instead of returning null, so a missing page fails the test
        // here with its name.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The conversations shown with the list scrolled to its oldest one.
     */
    private static String oldestConversations(MainTabActivity main) throws Exception {
        return PaiTests.shownText(ChatTests.scrolledToOldest(main));
    }

    /**
     * Only rows currently laid out are children, so these are the visible ones.
     */
    private static View[] rows(View list) {
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        View[] rows = new View[group.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = group.getChildAt(i);
        }
        return rows;
    }
}
