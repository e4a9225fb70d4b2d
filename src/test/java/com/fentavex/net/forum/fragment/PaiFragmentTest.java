/*
 * Robolectric tests that drive the main screen's pai tab against the API server started before
 * each test. Each test logs in freshly registered accounts through TestAccounts, publishes or
 * replies through PaiTests, then opens the tab with openPaiTab and reads the texts of the view
 * pager R.id.vp or of its page fragments. StartLauncher.settle follows each tap or page change, so
 * that queued work on the looper has run before views are read. Every account uses its own phone
 * number, because a phone can only register once against the same server.
 */
package com.fentavex.net.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fentavex.net.forum.fragment.my.MyTabFragmentTest.entrance;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.fragment.pai.PaiFriendDynamicFragment;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.PaiReplyView;
import com.fentavex.net.forum.wedgit.dialog.PaiReplyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pai tab of the main screen: its header and its pages of pai posts, each card with its replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaiFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Points the app's base URL and upload host at a newly started server. Clearing
        // UserManager afterwards drops any kept user, so the logins inside the test decide who is
        // current.
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void thePaiTabShowsTheNewestPostsAndTheHottestInItsBar() throws Exception {
        TestAccounts.logIn("paitab1", "13700000002");
        PaiTests.publish("刚到的新动态");
        MainTabActivity screen = openPaiTab();
        // The new post must appear somewhere among the pager's texts, and the hot bar R.id.rv_hot
        // must show at least some non-blank text.
        assertTrue(PaiTests.shownText(screen.findViewById(R.id.vp)).contains("刚到的新动态"));
        assertFalse(PaiTests.shownText(screen.findViewById(R.id.rv_hot)).trim().isEmpty());
    }

    @Test
    public void theFriendsPageShowsOnlyThePostsOfTheUsersFollowed() throws Exception {
        // The author's uid is kept so that the second user can follow it further down.
        int author = TestAccounts.logIn("paifriend1", "13700000001").getData().getUid();
        PaiTests.publish("好友的动态");
        // The first user is cleared before the second logs in, so the friends page is read as the
        // second user.
        UserManager.getInstance().clear();
        TestAccounts.logIn("paifriend2", "13700000003");
        // Before the follow, the post must be absent, which shows that the page filters rather
        // than listing every post.
        assertFalse(friendsPage().contains("好友的动态"));

        // The anonymous subclass carries SimpleReplyEntity as its type argument, which is what the
        // app parses the answer into.
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new UserApi<SimpleReplyEntity>().followUser("" + author, 1, followed);
        // await runs the looper until the answer comes, so the follow exists on the server before
        // the friends page loads again.
        assertEquals(0, followed.await().getRet());
        assertTrue(friendsPage().contains("好友的动态"));
    }

    @Test
    public void aCardListsThePostsRepliesEachAnsweredByATapWithItsMenuOnALongPress() throws Exception {
        String author = TestAccounts.logIn("paicard1", "13700000004").getData().getUsername();
        // The author publishes the post and also writes its first reply, "沙发".
        PaiTests.reply(PaiTests.publish("有评论的动态"), "沙发");
        UserManager.getInstance().clear();
        // The reply sent further down is written as reader, which is why reader's name is kept.
        String reader = TestAccounts.logIn("paicard2", "13700000005").getData().getUsername();
        MainTabActivity screen = openPaiTab();
        // entrance returns the nearest clickable ancestor of the text view that shows the reply,
        // which is the reply's row.
        View row = entrance(screen.findViewById(R.id.vp), "沙发");

        row.performLongClick();
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, here the one opened
        // by the long press.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PaiReplyDialog && menu.isShowing());
        assertEquals("举报", ((TextView) menu.findViewById(R.id.report)).getText().toString());
        // The menu is dismissed before the row is tapped for the second half of the test.
        menu.dismiss();

        row.performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        PaiReplyView panel = null;
        // Fragment index 2 of the main screen holds the pai pages. The reply panel is looked up by
        // the tag "dialogFragmnet" in each page's child manager, and the last page that holds one
        // wins. If no page holds one, panel stays null and the input lookup below fails.
        for (Fragment page : screen.getFragmentByIndex(2).getChildFragmentManager().getFragments()) {
            Fragment opened = page.getChildFragmentManager().findFragmentByTag("dialogFragmnet");
            panel = opened != null ? (PaiReplyView) opened : panel;
        }
        ((EditText) panel.getView().findViewById(R.id.et_input)).setText("板凳");
        panel.getView().findViewById(R.id.btn_send).performClick();
        // until keeps running the looper until the pager shows reader, " 回复 ", author, a newline
        // and "板凳". That is how a card renders a reply to a reply.
        TestAccounts.until(() -> PaiTests.shownText(screen.findViewById(R.id.vp)).contains(reader + " 回复 " + author + "\n板凳"));
    }

    /**
     * The texts of the pai tab's friends page, once shown.
     */
    private static String friendsPage() throws Exception {
        // Each call launches a new main screen, so the page loads again from the server.
        MainTabActivity screen = openPaiTab();
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        // The pager moves to page 1 and settles so that the page's fragment exists and has loaded.
        // That fragment is then found by its type, not by its position.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        for (Fragment page : screen.getFragmentByIndex(2).getChildFragmentManager().getFragments()) {
            if (page instanceof PaiFriendDynamicFragment) {
                return PaiTests.shownText(page.getView());
            }
        }
        // Reached when no child fragment of the pai tab is a PaiFriendDynamicFragment.
        throw new AssertionError("no friends page");
    }

    static MainTabActivity openPaiTab() throws Exception {
        MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
        // Tapping ll_pai selects the pai tab, and settling lets the tab build and load its pages.
        screen.findViewById(R.id.ll_pai).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // A screen that shows no text at all fails here rather than in the caller's later
        // assertions.
        assertFalse(StartLauncher.texts(screen).isEmpty());
        return screen;
    }
}
