/*
 * Checks that picking another kept account on ManagerAccountActivity logs that account in. Two
 * accounts log in one after the other, the account list is shown, and the row of the older account
 * is clicked. The test then reads the current user name and the toast.
 */
package com.fentavex.net.forum.activity.Setting;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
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
 * The accounts kept on the device: switching to another.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void choosingAnotherKeptAccountLogsItInWithItsPassword() throws Exception {
        TestAccounts.logIn("accswitch1", "13800000141");
        // accswitch1 is logged out rather than cleared, so it stays among the accounts the screen
        // lists.
        TestAccounts.logOut();
        TestAccounts.logIn("accswitch2", "13800000142");
        ManagerAccountActivity screen = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Settles before the list is read so its rows are bound; findViewHolderForAdapterPosition
        // gives null for a position that is not laid out.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // the add-account row, then the accounts, the last logged in first
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_choose_account).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());

        // accswitch1 sat at position 2, behind the add-account row and accswitch2, and is now the
        // logged-in user.
        assertEquals("accswitch1", UserManager.getInstance().getUserName());
        assertEquals("已切换", ShadowToast.getTextOfLatestToast());
    }
}
