/*
 * Drives the topic ranking screen and the own-topics screen through Robolectric against the test
 * API server. Each test logs an account in, publishes posts that begin with a #name# tag, opens
 * the screen, and waits until the expected topic text is rendered. It then compares where two
 * topic names occur in the collected text. An earlier position in that text stands for a higher
 * place in the list.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lists of topics: their ranking (PaiTopicActivity), whose rows open the topic, and one's own
 * (PaiMyTopicActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PaiTopicListsTest {

    /**
     * Runs before every test. The API server is set up through ApiAnswer.server(), and the
     * UserManager singleton, which outlives a single test, is cleared so each test's logIn starts
     * from it.
     */
    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theRankingPutsTheTopicWithTheMostPostsFirst() throws Exception {
        TestAccounts.logIn("pairank1", "13700000051");
        // These three posts give 读书 two posts and 美食 one, so 读书 must come first in the ranking.
        PaiTests.publish("#美食# 早餐");
        PaiTests.publish("#读书# 一本好书");
        PaiTests.publish("#读书# 又一本");
        final Activity rank = PaiTests.open(PaiTopicActivity.class);
        // Waits until the list has been rendered with 美食 in it before the order is read.
        TestAccounts.until(() -> PaiTests.shownText(rank.getWindow().getDecorView()).contains("美食"));
        String shown = PaiTests.shownText(rank.getWindow().getDecorView());
        assertTrue(shown.indexOf("读书") < shown.indexOf("美食"));

        // a tap on a topic's row opens the topic
        View row = rank.findViewById(R.id.tv_name);
        // findViewById returns the first tv_name, which is the top row's. The click listener can
        // sit on a container rather than on the text, so the loop climbs parents until it reaches
        // the view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records started intents instead of launching them. The next one recorded
        // must target PaiTagActivity.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void myTopicsAreTheOnesICreatedAndTheOnesIFollow() throws Exception {
        TestAccounts.logIn("paimytopic1", "13700000052");
        PaiTests.publish("#摄影# 日落");
        // The first user is cleared before the second logs in, so 摄影 is a topic the second user
        // only follows, not one it created.
        UserManager.getInstance().clear();
        TestAccounts.logIn("paimytopic2", "13700000053");
        PaiTests.publish("#跑步# 十公里");
        ApiAnswer<Pai_Tag_NewFragmentEntity> topic = new ApiAnswer<Pai_Tag_NewFragmentEntity>() {};
        // Looks the 摄影 topic up by name on page 1 to get the id that followTopic needs.
        new PaiApi<Pai_Tag_NewFragmentEntity>().filterTopics(1, "", "摄影", topic);
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().followTopic("" + topic.await().getData().getTopic().getId(),
                followed);
        // A ret of 0 is what a successful call answers in these tests, as the logins elsewhere
        // show. The follow must succeed before the screen is opened.
        assertEquals(0, followed.await().getRet());

        final Activity mine = PaiTests.open(PaiMyTopicActivity.class);
        TestAccounts.until(() -> PaiTests.shownText(mine.getWindow().getDecorView()).contains("摄影"));
        String shown = PaiTests.shownText(mine.getWindow().getDecorView());
        // 跑步, the topic this user created, is expected before 摄影, the one it only follows.
        assertTrue(shown.indexOf("跑步") < shown.indexOf("摄影"));
    }
}
