/*
 * Checks, with Robolectric, the notice screens reached from ChatSysMessageActivity and
 * UnfollowMessageActivity against the forum's API and the chat client. Users are registered and
 * act through the API classes, each call waited for with ApiAnswer.await, before the screen under
 * test is built. Taps on notice rows must start the matching screen, which ChatTests.started
 * builds from the intent that was started. The wallet tests follow two screens through MyArea.next
 * and read the second one's web page for the recharge that rechargeTenYuan confirmed. The last
 * test sets the "followed" attribute by hand on received messages to decide which ones the
 * unfollowed list shows.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The system notices: their categories, the likes, comments and mentions of the user's pai posts,
 * the make-friend notices, the wallet's records (from the notices and from the wallet notices' list),
 * and the messages of people the user doesn't follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSysMessageActivityTest {

    @Test
    public void theNoticesListWhoLikedCommentedOnAndMentionedTheUsersPai() throws Exception {
        // quinn publishes the pai, then rose, registered after, likes it and replies to it.
        UserDataEntity poster = MyArea.register("quinn");
        int pai = PaiTests.publish("my first pai");
        UserDataEntity fan = MyArea.register("rose");
        // The empty braces make an anonymous subclass, whose generic superclass names
        // SimpleReplyEntity at runtime.
        ApiAnswer<SimpleReplyEntity> liked = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().likeSide("" + pai, 0, liked);
        // Waiting here keeps the like done before the reply, and both done before the poster logs
        // in again.
        liked.await();
        ApiAnswer<SimpleReplyEntity> replied = new ApiAnswer<SimpleReplyEntity>() {};
        // The reply names the poster with an @, which is what should put it in the mentions list
        // as well as the comments list.
        new PaiApi<SimpleReplyEntity>().postReply(pai, 0, "nice one @" + poster.getUsername(), 0, "", "", "", "",
                "", "", new int[0], replied);
        replied.await();

        // Switches back to the poster, whose notices the screen then shows.
        ChatTests.logIn(poster);
        ChatSysMessageActivity notices = Robolectric.buildActivity(ChatSysMessageActivity.class).setup().get();
        // Each notice row must start its own list screen, built from the started intent and
        // checked for the fan's action.
        notices.findViewById(R.id.ll_chat_zan).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageLikeActivity.class).findViewById(R.id.recyclerView))
                .contains(fan.getUsername() + "\n"));
        notices.findViewById(R.id.ll_chat_comment).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageCommentActivity.class).findViewById(R.id.recyclerView))
                .contains("nice one @" + poster.getUsername()));
        notices.findViewById(R.id.ll_chat_at).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageAtActivity.class).findViewById(R.id.recyclerView))
                .contains(fan.getUsername() + "\n"));
        // The make-friend row opens ChatFriendActivity; its prompt text is searched in the whole
        // window, not in a list.
        notices.findViewById(R.id.ll_love_notice).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(ChatFriendActivity.class).getWindow().getDecorView())
                .contains("加照片，填资料，寻找有缘人哦～"));
    }

    @Test
    public void theWalletNoticesOpenThePageOfTheUsersWalletRecords() throws Exception {
        // Registers vera and confirms her 10 yuan recharge before the notices are opened.
        rechargeTenYuan("vera");
        ChatSysMessageActivity notices = Robolectric.buildActivity(ChatSysMessageActivity.class).setup().get();
        notices.findViewById(R.id.ll_chat_wallet).performClick();
        // The first screen MyArea.next gives is passed over; the second one's web page must list
        // the 10.00 recharge.
        MyArea.next();
        assertTrue(MyArea.webPage(MyArea.next()).contains("余额充值 +10.00元"));
    }

    @Test
    public void theEmptyWalletNoticesListsTopButtonOpensThePageOfTheUsersWalletRecords() throws Exception {
        rechargeTenYuan("walt");
        // Opens the wallet notices list with an empty intent; its title must show, and tapping
        // rl_clean once must lead to the same records page.
        WalletDetailActivity notices = MyArea.open(WalletDetailActivity.class, new Intent());
        assertTrue(StartLauncher.texts(notices).contains("钱包通知"));
        StartLauncher.tap(notices, notices.findViewById(R.id.rl_clean), 1);
        MyArea.next();
        assertTrue(MyArea.webPage(MyArea.next()).contains("余额充值 +10.00元"));
    }

    /**
     * A new user whose recharge of 10 yuan the payment service confirmed.
     */
    private static void rechargeTenYuan(String name) throws Exception {
        MyArea.register(name);
        ApiAnswer<BaseIntEntity> order = new ApiAnswer<BaseIntEntity>() {};
        // The recharge asks for an order of 10; the int the answer carries is passed to
        // Payments.confirm as the paid order.
        new WalletApi<BaseIntEntity>().recharge(10, order);
        Payments.confirm(order.await().getData());
    }

    @Test
    public void messagesOfPeopleNotFollowedAreListedTogetherUntilCleared() throws Exception {
        UserDataEntity stranger = MyArea.register("sam");
        UserDataEntity friend = MyArea.register("tina");
        // uma, registered last, is the one who receives both texts.
        MyArea.register("uma");
        ChatTests.receive(stranger, "who am I");
        ChatTests.receive(friend, "it's me");
        // The friend's message is marked followed 1 and the stranger's 0; the unfollowed list must
        // show only the text marked 0.
        EMClient.getInstance().chatManager().getConversation("" + friend.getUid(), null).getLastMessage()
                .setAttribute("followed", 1);
        EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null).getLastMessage()
                .setAttribute("followed", 0);

        UnfollowMessageActivity unfollowed = Robolectric.buildActivity(UnfollowMessageActivity.class).setup().get();
        String shown = PaiTests.shownText(unfollowed.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("who am I\n") && !shown.contains("it's me"));
        // Opening the list must leave the stranger's conversation with no unread messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null)
                .getUnreadMsgCount());

        // Clearing asks for confirmation first; only the confirm button removes the messages.
        unfollowed.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The stranger's conversation is removed entirely, so getConversation gives null, while
        // the friend's keeps its one message.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("" + friend.getUid(), null)
                .getAllMsgCount());
    }
}
