/*
 * Checks the two hot lists of the pai area from end to end. Each test logs in a fresh account
 * through TestAccounts and publishes through PaiTests. It then opens the screen under Robolectric
 * and polls with TestAccounts.until until the expected text shows. The week's list must put the
 * liked post on top, and the active-users screen must name the account that posted that day.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hottest of the pai area: posts of the week (Pai_WeekorMonthHotWithChooseActivity) and the
 * most active users (PaiSubscribeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PaiHotListsTest {

    /**
     * Fetches the server before each test and clears the stored login, so the logIn of a test
     * starts with no user kept from an earlier one.
     */
    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theWeeksHotPostsAreTheMostLikedFirst() throws Exception {
        TestAccounts.logIn("paihot1", "13700000061");
        PaiTests.publish("没人点赞的动态");
        // Only this second post gets a like; publish returns the new post's id, which likeSide
        // takes as a string.
        int liked = PaiTests.publish("大家都喜欢的动态");
        ApiAnswer<SimpleReplyEntity> like = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().likeSide("" + liked, 2, like);
        // A ret of 0 in the answer is read as the like having been accepted.
        assertEquals(0, like.await().getRet());

        final Activity hot = PaiTests.open(Pai_WeekorMonthHotWithChooseActivity.class);
        final RecyclerView rows = (RecyclerView) hot.findViewById(R.id.rv_content);
        // The rows fill in only after the list's request is answered, so the check waits for at
        // least one laid-out child; child 0 is the top row.
        TestAccounts.until(() -> rows.getChildCount() > 0);
        assertTrue(PaiTests.shownText(rows.getChildAt(0)).contains("大家都喜欢的动态"));
    }

    @Test
    public void theActiveUsersOfTheDayAreThoseWhoPosted() throws Exception {
        TestAccounts.logIn("paiactive1", "13700000062");
        PaiTests.publish("今天很活跃");
        final Activity active = PaiTests.open(PaiSubscribeActivity.class);
        // The whole window's shown text is searched, since the user name may sit anywhere in the
        // layout.
        TestAccounts.until(() -> PaiTests.shownText(active.getWindow().getDecorView()).contains("paiactive1"));
    }
}
