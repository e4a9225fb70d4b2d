/*
 * Tests a topic's page under Robolectric. A post naming the topic between # signs is published,
 * and the page opened through open must list it. Its follow control must toast success, and its
 * participants list, started from the captured intent, must name the poster. A name that no post
 * uses must show that the topic does not exist.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic's page: the posts whose text names "#topic#", its participants, and following it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiTagActivityTest {

    @Before
    public void setUp() throws Exception {
        // Fetches the server and clears any stored login, so a test that logs nobody in opens the
        // page logged out.
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aTopicShowsItsPostsAndParticipantsAndIsFollowed() throws Exception {
        TestAccounts.logIn("paitopic1", "13700000041");
        // The post's text holds the topic as #旅行#, and open receives the same string with its #
        // signs.
        PaiTests.publish("#旅行# 出发去海边");
        final PaiTagActivity topic = open("#旅行#");
        TestAccounts.until(() -> PaiTests.shownText(topic.getWindow().getDecorView()).contains("出发去海边"));

        topic.findViewById(R.id.fl_pai_like).performClick();
        // The follow answer arrives asynchronously, so the toast text is polled.
        TestAccounts.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        topic.findViewById(R.id.ll_participants).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PaiParticipateListActivity participants = Robolectric.buildActivity(PaiParticipateListActivity.class,
                started).setup().get();
        TestAccounts.until(() -> PaiTests.shownText(participants.getWindow().getDecorView()).contains("paitopic1"));
    }

    @Test
    public void aTopicNoPostNamesSaysItDoesNotExist() throws Exception {
        // No one is logged in here; only the topic's missing posts decide what the page shows.
        final PaiTagActivity topic = open("没有的话题");
        TestAccounts.until(() -> PaiTests.shownText(topic.getWindow().getDecorView()).contains("该话题不存在"));
    }

    /**
     * Opens the topic's page. Its answer waits until the page is laid out, as it does over a real
     * network: the stand-in answers while nobody holds it.
     */
    static PaiTagActivity open(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class);
        // The server is fetched and locked in one step, and the monitor is held until setup() has
        // returned with the page laid out; the lock is released when the method returns.
        synchronized (ApiAnswer.server()) {
            return Robolectric.buildActivity(PaiTagActivity.class, intent.putExtra(PaiTagActivity.TAG_NAME, name))
                    .setup().get();
        }
    }
}
