package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumApi3;
import com.fentavex.net.forum.request.ForumTopicApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * The system notices: their categories, the likes, comments and mentions of the user's pai posts,
 * the make-friend notices, the wallet's records, and the messages of people the user doesn't follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSysMessageActivityTest {

    @Test
    public void theNoticesListWhoLikedCommentedOnAndMentionedTheUsersPai() throws Exception {
        UserDataEntity poster = MyArea.register("quinn");
        int pai = PaiTests.publish("my first pai");
        UserDataEntity fan = MyArea.register("rose");
        ApiAnswer<SimpleReplyEntity> liked = new ApiAnswer<SimpleReplyEntity>() {};
        new ForumTopicApi<SimpleReplyEntity>().saveSidePosition("" + pai, 0, liked);
        liked.await();
        ApiAnswer<SimpleReplyEntity> replied = new ApiAnswer<SimpleReplyEntity>() {};
        new ForumTopicApi<SimpleReplyEntity>().postReply(pai, 0, "nice one @" + poster.getUsername(), 0, "", "", "", "",
                "", "", new int[0], replied);
        replied.await();

        ChatTests.logIn(poster);
        ChatSysMessageActivity notices = Robolectric.buildActivity(ChatSysMessageActivity.class).setup().get();
        notices.findViewById(R.id.ll_chat_zan).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageLikeActivity.class).findViewById(R.id.recyclerView))
                .contains(fan.getUsername() + "\n"));
        notices.findViewById(R.id.ll_chat_comment).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageCommentActivity.class).findViewById(R.id.recyclerView))
                .contains("nice one @" + poster.getUsername()));
        notices.findViewById(R.id.ll_chat_at).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(MessageAtActivity.class).findViewById(R.id.recyclerView))
                .contains(fan.getUsername() + "\n"));
        notices.findViewById(R.id.ll_love_notice).performClick();
        assertTrue(PaiTests.shownText(ChatTests.started(ChatFriendActivity.class).getWindow().getDecorView())
                .contains("加照片，填资料，寻找有缘人哦～"));
    }

    @Test
    public void theWalletNoticesOpenThePageOfTheUsersWalletRecords() throws Exception {
        MyArea.register("vera");
        ApiAnswer<BaseIntEntity> order = new ApiAnswer<BaseIntEntity>() {};
        new ForumApi3<BaseIntEntity>().recharge(10, order);
        Payments.confirm(order.await().getData());

        ChatSysMessageActivity notices = Robolectric.buildActivity(ChatSysMessageActivity.class).setup().get();
        notices.findViewById(R.id.ll_chat_wallet).performClick();
        MyArea.next();
        String url = shadowOf((WebView) MyArea.next().findViewById(R.id.webview)).getLastLoadedUrl();
        URLConnection page = new URL(url).openConnection();
        // the cookies of the login that the app gives the page
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream html = page.getInputStream()) {
            assertTrue(new Scanner(html, "UTF-8").useDelimiter("\\A").next().contains("余额充值 +10.00元"));
        }
    }

    @Test
    public void messagesOfPeopleNotFollowedAreListedTogetherUntilCleared() throws Exception {
        UserDataEntity stranger = MyArea.register("sam");
        UserDataEntity friend = MyArea.register("tina");
        MyArea.register("uma");
        ChatTests.receive(stranger, "who am I");
        ChatTests.receive(friend, "it's me");
        EMClient.getInstance().chatManager().getConversation("" + friend.getUid(), null).getLastMessage()
                .setAttribute("followed", 1);
        EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null).getLastMessage()
                .setAttribute("followed", 0);

        UnfollowMessageActivity unfollowed = Robolectric.buildActivity(UnfollowMessageActivity.class).setup().get();
        String shown = PaiTests.shownText(unfollowed.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("who am I\n") && !shown.contains("it's me"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null)
                .getUnreadMsgCount());

        unfollowed.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("" + stranger.getUid(), null));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("" + friend.getUid(), null)
                .getAllMsgCount());
    }
}
