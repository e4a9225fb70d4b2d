package com.fentavex.net.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.fragment.pai.PaiFriendDynamicFragment;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumApi2;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pai tab of the main screen: its header and its pages of pai posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaiFragmentTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void thePaiTabShowsTheNewestPostsAndTheHottestInItsBar() throws Exception {
        TestAccounts.logIn("paitab1", "13700000002");
        PaiTests.publish("刚到的新动态");
        MainTabActivity screen = openPaiTab();
        assertTrue(PaiTests.shownText(screen.findViewById(R.id.vp)).contains("刚到的新动态"));
        assertFalse(PaiTests.shownText(screen.findViewById(R.id.rv_hot)).trim().isEmpty());
    }

    @Test
    public void theFriendsPageShowsOnlyThePostsOfTheUsersFollowed() throws Exception {
        int author = TestAccounts.logIn("paifriend1", "13700000001").getData().getUid();
        PaiTests.publish("好友的动态");
        UserManager.getInstance().clear();
        TestAccounts.logIn("paifriend2", "13700000003");
        assertFalse(friendsPage().contains("好友的动态"));

        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new ForumApi2<SimpleReplyEntity>().followUser("" + author, 1, followed);
        assertEquals(0, followed.await().getRet());
        assertTrue(friendsPage().contains("好友的动态"));
    }

    /**
     * The texts of the pai tab's friends page, once shown.
     */
    private static String friendsPage() throws Exception {
        MainTabActivity screen = openPaiTab();
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        for (Fragment page : screen.getFragmentByIndex(2).getChildFragmentManager().getFragments()) {
            if (page instanceof PaiFriendDynamicFragment) {
                return PaiTests.shownText(page.getView());
            }
        }
        throw new AssertionError("no friends page");
    }

    static MainTabActivity openPaiTab() throws Exception {
        MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
        screen.findViewById(R.id.ll_pai).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertFalse(StartLauncher.texts(screen).isEmpty());
        return screen;
    }
}
