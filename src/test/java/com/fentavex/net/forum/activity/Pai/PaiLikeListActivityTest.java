/*
 * Checks that a like given by a second account appears in the likers list reached from the post's
 * page. One user publishes, and the login is cleared. Another user then likes the post through
 * PaiApi. The detail page is opened and its like count tapped. The activity that tap starts is
 * built from the captured intent and polled until the liker's name shows.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The users who liked a pai post, listed from the post's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiLikeListActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void thePostsPageListsItsLikers() throws Exception {
        TestAccounts.logIn("pailiked1", "13700000021");
        final int id = PaiTests.publish("点个赞吧");
        // Clearing before the second logIn makes the like come from an account other than the
        // author's.
        UserManager.getInstance().clear();
        TestAccounts.logIn("pailiker1", "13700000022");
        ApiAnswer<SimpleReplyEntity> liked = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().likeSide("" + id, 2, liked);
        assertEquals(0, liked.await().getRet());

        final PaiDetailActivity post = PaiDetailActivityTest.open(id);
        // The like-count view may be missing until the detail's answer fills the page, so the
        // click waits for it.
        TestAccounts.until(() -> post.findViewById(R.id.tv_like_num) != null);
        post.findViewById(R.id.tv_like_num).performClick();
        // Robolectric does not start the next activity itself; the intent the click sent, with the
        // extras the detail page put in, is taken from the application's shadow and built by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PaiLikeListActivity likers = Robolectric.buildActivity(PaiLikeListActivity.class, started).setup().get();
        TestAccounts.until(() -> PaiTests.shownText(likers.findViewById(R.id.recyclerView_participate_list))
                .contains("pailiker1"));
    }
}
