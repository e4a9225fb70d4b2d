/*
 * Drives ChatActivity as a user would, with MyArea registering users and ChatTests opening,
 * sending and receiving, then reads the outcome both from the screen and from the EMClient
 * conversation store. Each test registers the partner first and then the user on this side of the
 * chat. Taps go through StartLauncher.tap as real touches, and settle runs the main looper so that
 * panels, arrivals and the black-list change take effect before anything is checked.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A chat with one user: its bar's back, sending a text, one arriving, and the black list that stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBarsBackShowsItsWordAndATapOnItClosesTheChat() throws Exception {
        // bob is the partner; frank, registered after him, is the side whose chat opens.
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("frank");
        ChatActivity chat = ChatTests.open(bob);
        View back = chat.findViewById(R.id.imv_finish);
        assertEquals("返回", back.getContentDescription());
        // The button is drawn once with its description and once without it, and the two pictures
        // must differ; this needs the native graphics mode set on this test.
        Bitmap shown = drawn(back);
        back.setContentDescription(null);
        assertFalse("the word is drawn over the shape", shown.sameAs(drawn(back)));

        // A touch at the button's middle through dispatchTouchEvent, not performClick, so the tap
        // travels the path a finger takes.
        StartLauncher.tap(chat, back, 1);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aChatLinkWithoutAUserClosesWithItsMessage() throws Exception {
        MyArea.register("frank");
        // A chat link that names a user but carries no uid; the screen must close at once and
        // toast its message.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("forum://chat/?name=bob"),
                RuntimeEnvironment.getApplication(), ChatActivity.class);
        // setup runs the screen from create through resume, so the finish has already been
        // requested when get returns.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, link).setup().get();
        assertTrue(chat.isFinishing());
        assertEquals("toUid不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Draws the view at its laid-out size into a fresh bitmap; a view with zero width or height
     * would make createBitmap throw.
     */
    private static Bitmap drawn(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void aTextSentIsStoredInItsConversationAndShown() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("frank");
        // The message arrives before the chat opens, so the screen has to load it from the stored
        // conversation when it starts.
        ChatTests.receive(bob, "hi frank");
        ChatActivity chat = ChatTests.open(bob);
        assertTrue(PaiTests.shownText(chat.findViewById(R.id.recyclerView)).contains("hi frank\n"));

        ChatTests.send(chat, "hello bob");

        // The conversation is looked up by the partner's uid as a string; the received and the
        // sent text make two messages, and with the chat open none stays unread.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("" + bob.getUid(), null);
        assertEquals(2, conversation.getAllMsgCount());
        assertEquals("hello bob", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(0, conversation.getUnreadMsgCount());
        String shown = PaiTests.shownText(chat.findViewById(R.id.recyclerView));
        // Comparing the indexOf values shows the sent text below the received one.
        assertTrue(shown, shown.contains("hi frank\n") && shown.indexOf("hello bob\n") > shown.indexOf("hi frank\n"));
    }

    @Test
    public void aPickedEmoticonIsSentWith发送AfterATapOnTheTextFieldAnd表情And更多ShowTheirPanelsApart() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("frank");
        ChatActivity chat = ChatTests.open(bob);
        // The text field is tapped before the emoticon button, and settle lets the panel switch
        // finish before the panels are checked.
        StartLauncher.tap(chat, chat.findViewById(R.id.et_sendmessage), 1);
        StartLauncher.tap(chat, chat.findViewById(R.id.iv_emoticons_normal), 1);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(chat.findViewById(R.id.emojicons).isShown() && !chat.findViewById(R.id.btn_container).isShown());
        ViewPager faces = chat.findViewById(R.id.emojicons);
        // The grid on the emoji pager's current page.
        GridView page = faces.getChildAt(faces.getCurrentItem()).findViewById(R.id.gridview);
        // the twentieth face, in the page's last row, twice, then the delete key after it
        for (int cell : new int[]{19, 19, 20}) {
            // Cells 19, 19 and 20 are the twentieth face twice and then the delete key, which
            // leaves one face to send.
            StartLauncher.tap(chat, page.getChildAt(cell), 1);
            StartLauncher.settle(RuntimeEnvironment.getApplication());
        }
        Thread.sleep(500);
        StartLauncher.tap(chat, chat.findViewById(R.id.btn_send), 1);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("" + bob.getUid(), null);
        // The picked face is sent as its code text, [ee_20].
        assertEquals("[ee_20]", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());

        // 更多 swaps the emoji panel for the button container, so only one of the two is shown at a
        // time.
        StartLauncher.tap(chat, chat.findViewById(R.id.btn_more), 1);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(chat.findViewById(R.id.btn_container).isShown() && !chat.findViewById(R.id.emojicons).isShown());
    }

    @Test
    public void aTextArrivingWhileTheChatIsOpenIsShownAtOnce() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("frank");
        ChatActivity chat = ChatTests.open(bob);

        ChatTests.receive(bob, "are you there?");
        // settle runs the main looper so the message that arrived reaches the open list.
        StartLauncher.settle(RuntimeEnvironment.getApplication());

        assertTrue(PaiTests.shownText(chat.findViewById(R.id.recyclerView)).contains("are you there?\n"));
    }

    @Test
    public void aUserPutOnTheBlackListFromTheChatDetailsCanNoLongerBeWrittenTo() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("grace");
        ChatActivity chat = ChatTests.open(bob);
        // The chat's detail button starts ChatDetailActivity, which ChatTests.started returns.
        chat.findViewById(R.id.btn_more_detail).performClick();
        ChatDetailActivity details = ChatTests.started(ChatDetailActivity.class);
        details.findViewById(R.id.rel_black).performClick();
        // settle lets the black-list change finish before the contact manager's list is read.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("" + bob.getUid()));

        // A fresh chat with bob, opened after he has been put on the black list.
        chat = ChatTests.open(bob);
        ChatTests.send(chat, "hello bob");
        // The send is refused with this toast and nothing is stored, so the conversation has no
        // last message.
        assertEquals("对方在您的黑名单列表中，消息发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("" + bob.getUid(), null).getLastMessage());
    }
}
