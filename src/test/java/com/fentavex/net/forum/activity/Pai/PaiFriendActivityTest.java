/*
 * Robolectric tests of two friend-making screens reached from the pai tab, each opened with
 * PaiTests.open and read by polling its shown text. PaiFriendActivity recommends the other users
 * who joined the meeting, so the first test sets up accounts with and without a meeting before
 * opening it. PaiFriendMeetActivity asks a user with no meeting profile to make one, which the
 * second test checks through the rl_edit view.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MeetLikesTest;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Making friends from the pai tab: the users recommended (PaiFriendActivity) and the meeting cards
 * (PaiFriendMeetActivity), which first ask for a meeting profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theOtherUsersWhoJoinedTheMeetingAreRecommendedAsFriends() throws Exception {
        // paimeet4 is only registered and never joins the meeting, so it must not be recommended.
        TestAccounts.register("paimeet4", "13700000084");
        TestAccounts.logIn("paimeet1", "13700000081");
        // paimeet1 joins the meeting, making it the user paimeet2 should be offered.
        MeetLikesTest.joinMeeting();
        TestAccounts.logIn("paimeet2", "13700000082");
        final Activity friends = PaiTests.open(PaiFriendActivity.class);
        TestAccounts.until(() -> PaiTests.shownText(friends.getWindow().getDecorView()).contains("paimeet1"));
        // These checks run after until has seen paimeet1, so the list has loaded: the viewer
        // itself and the user who never joined are both absent.
        assertFalse(PaiTests.shownText(friends.getWindow().getDecorView()).contains("paimeet2"));
        assertFalse(PaiTests.shownText(friends.getWindow().getDecorView()).contains("paimeet4"));
    }

    @Test
    public void meetingAsksForAMeetingProfileFirst() throws Exception {
        TestAccounts.logIn("paimeet3", "13700000083");
        final Activity meet = PaiTests.open(PaiFriendMeetActivity.class);
        // For a user who never joined, the screen shows rl_edit, the prompt to create the meeting
        // profile.
        TestAccounts.until(() -> meet.findViewById(R.id.rl_edit).getVisibility() == View.VISIBLE);
    }
}
