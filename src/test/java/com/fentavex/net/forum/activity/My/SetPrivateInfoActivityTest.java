/*
 * Checks SetPrivateInfoActivity and BlackListActivity against the test server, with no screen
 * qualifier. setUp calls ApiAnswer.server() and clears UserManager before each test, and
 * TestAccounts makes and logs in the users. A chosen privacy option is marked by a right-hand
 * compound drawable, which the first test reads. The second test blocks a user through ChatApi,
 * removes them on screen and reads the list back through UserApi.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.entity.my.BlackListEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.UserApi;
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
 * The privacy settings and the black list they open.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPrivateInfoActivityTest {

    /**
     * The Robolectric application, which StartLauncher.settle is given after each step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        // Clearing the current user keeps one test's login from carrying into the next.
        UserManager.getInstance().clear();
    }

    @Test
    public void whoMaySeeTheUsersListsIsKeptAndShownNextTime() throws Exception {
        TestAccounts.logIn("accprivacy1", "13800000191");
        Activity screen = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        StartLauncher.settle(app);
        // getCompoundDrawables()[2] is the right-hand drawable. Its presence marks the selected
        // option, and at first that option is all users.
        assertNotNull(((TextView) screen.findViewById(R.id.tv_all_user)).getCompoundDrawables()[2]);
        screen.findViewById(R.id.tv_follow).performClick();
        StartLauncher.settle(app);

        // A second screen reads the setting afresh. That shows the choice was kept: follow is now
        // marked and all users is not.
        Activity again = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        StartLauncher.settle(app);
        assertNull(((TextView) again.findViewById(R.id.tv_all_user)).getCompoundDrawables()[2]);
        assertNotNull(((TextView) again.findViewById(R.id.tv_follow)).getCompoundDrawables()[2]);
    }

    @Test
    public void aUserTakenOffTheBlackListIsOffItOnTheServer() throws Exception {
        UsersEntity other = TestAccounts.register("accbad1", "13800000192");
        TestAccounts.logIn("accprivacy2", "13800000193");
        ApiAnswer<Chat_BadManEntity> blocked = new ApiAnswer<Chat_BadManEntity>() {};
        // This ChatApi call with the other user's uid puts that user on the black list. ret 0
        // confirms it.
        new ChatApi<Chat_BadManEntity>().getBadmanRecord("0", "" + other.getData().getUid(), blocked);
        assertEquals(0, blocked.await().getRet());

        Activity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        StartLauncher.settle(app);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The row shows the nickname the blocked user was registered with.
        assertEquals("accbad1", ((TextView) list.getChildAt(0).findViewById(R.id.tx_nickname)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        StartLauncher.settle(app);

        assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
        ApiAnswer<BlackListEntity> left = new ApiAnswer<BlackListEntity>() {};
        // Page 1 of the list, read from the server, must be empty after the removal.
        new UserApi<BlackListEntity>().getBadmanList(1, left);
        assertTrue(left.await().getData().isEmpty());
    }
}
