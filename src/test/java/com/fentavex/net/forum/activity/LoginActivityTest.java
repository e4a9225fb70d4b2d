/*
 * Logs in on LoginActivity by typing into the username and password fields and clicking btn_login,
 * using accounts made beforehand through TestAccounts. It then checks where the screen goes, what
 * UserManager and AccountManager keep, and which fields are filled after a logout. setUp resets
 * the test server and clears the current user, so each test starts logged out.
 */
package com.fentavex.net.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in with a user name and password on the login screen, which offers the accounts kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theRightPasswordKeepsTheUserAndGoesToTheMainTabs() throws Exception {
        TestAccounts.register("acclogin1", "13800000101");
        LoginActivity screen = logIn("acclogin1", TestAccounts.PASSWORD);

        // A right password starts the main tabs and finishes the login screen.
        assertEquals(MainTabActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());
        assertEquals("acclogin1", UserManager.getInstance().getUserName());
        // kept for the account list and the next login
        assertEquals("acclogin1", AccountManager.listPasswordAccounts().get(0).getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheWrongAccountAnswerAndLogsNobodyIn() throws Exception {
        TestAccounts.register("acclogin2", "13800000102");
        LoginActivity screen = logIn("acclogin2", "wrong123");
        // the answer shows for a few seconds
        TestAccounts.until(() -> StartLauncher.texts(screen).contains("账号或密码错误"));
        // A wrong password logs nobody in and leaves the screen open for another try.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAccountLoggedOutIsFilledInForTheNextLogin() throws Exception {
        TestAccounts.logIn("acclogin3", "13800000103");
        TestAccounts.logOut();
        // After logOut, a fresh login screen fills both fields from the account kept at the last
        // login.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("acclogin3", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        assertEquals(TestAccounts.PASSWORD, ((TextView) screen.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void theThirdPartyButtonsStayHiddenWhileTheBuildTurnsThemOff() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // isShown is false when the view or any of its parents is not visible, so these pass
        // whether the buttons themselves or their container are hidden.
        assertFalse(screen.findViewById(R.id.btn_qq).isShown());
        assertFalse(screen.findViewById(R.id.btn_weixin).isShown());
        assertFalse(screen.findViewById(R.id.btn_weibo).isShown());
    }

    /**
     * Only clicks btn_login and returns without waiting; the caller settles or polls for the
     * outcome.
     */
    private static LoginActivity logIn(String name, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.username)).setText(name);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }
}
