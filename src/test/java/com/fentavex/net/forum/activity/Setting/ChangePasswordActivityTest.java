/*
 * Exercises the two ways a logged-in user's password is changed. ChangePasswordActivity takes the
 * old password; FindPasswordActivity takes a code that the test server records as sent to the
 * phone. Each test fills the screen's fields, clicks next and lets pending work run with
 * StartLauncher.settle. It then checks the login state and logs in again through AccountApi to see
 * which password the server now accepts.
 */
package com.fentavex.net.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.AccountApi;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the password of the logged-in user, with the old one or with a code sent to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in setUp; the code test reads from it the code sent to a phone.
     */
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theNewPasswordReplacesTheOldOneAndTheUserLogsInAgain() throws Exception {
        UsersEntity user = TestAccounts.logIn("accpwd1", "13800000151");
        // The right old password is given, so the change to abc456 goes through.
        changePassword(TestAccounts.PASSWORD);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.getInstance().isLogin());
        // The login record kept on the device, found by the user's uid, now holds the new
        // password.
        assertEquals("abc456", AccountManager.findLoginRecord(user.getData().getUid()).getUserPassword());
        // The old password answers ret 2 and the new one ret 0, so the server accepts only the new
        // password.
        assertEquals(2, login("accpwd1", TestAccounts.PASSWORD));
        assertEquals(0, login("accpwd1", "abc456"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        TestAccounts.logIn("accpwd2", "13800000152");
        // abc999 is not the account's password, so the screen must refuse the change.
        changePassword("abc999");

        assertTrue(UserManager.getInstance().isLogin());
        // The unchanged password still logs in with ret 0.
        assertEquals(0, login("accpwd2", TestAccounts.PASSWORD));
    }

    @Test
    public void theCodeSentToTheUsersPhoneSetsANewPassword() throws Exception {
        TestAccounts.logIn("accpwd3", "13800000153");
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are clicked.
        Activity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        StartLauncher.settle(app);
        screen.findViewById(R.id.btn_code).performClick();
        // The code arrives asynchronously, so the test waits until the server has one for this
        // phone before typing it in.
        TestAccounts.until(() -> server.sentCode("13800000153") != null);
        ((TextView) screen.findViewById(R.id.et_verify_code)).setText(server.sentCode("13800000153"));
        ((TextView) screen.findViewById(R.id.et_password_new)).setText("abc789");
        ((TextView) screen.findViewById(R.id.et_password_again)).setText("abc789");
        screen.findViewById(R.id.btn_next).performClick();
        StartLauncher.settle(app);

        // Setting the password this way also logs the user out.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(0, login("accpwd3", "abc789"));
    }

    /**
     * Opens a fresh ChangePasswordActivity, types the given old password and abc456 twice, then
     * submits and settles. The caller checks the outcome.
     */
    private void changePassword(String old) throws Exception {
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_password_old)).setText(old);
        ((TextView) screen.findViewById(R.id.et_password_new)).setText("abc456");
        ((TextView) screen.findViewById(R.id.et_password_again)).setText("abc456");
        screen.findViewById(R.id.btn_next).performClick();
        StartLauncher.settle(app);
    }

    private static int login(String name, String password) throws Exception {
        // The empty braces make an anonymous subclass, which keeps UsersEntity in its generic
        // superclass where reflection can read it at runtime.
        ApiAnswer<UsersEntity> answer = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().loginByAccount(name, password, answer);
        // Only the answer's ret code is returned: 0 for an accepted login, 2 for the wrong
        // password in the test above.
        return answer.await().getRet();
    }
}
