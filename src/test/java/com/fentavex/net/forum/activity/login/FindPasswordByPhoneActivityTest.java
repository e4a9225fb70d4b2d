/*
 * Follows a forgotten-password flow through three screens, each built by hand from the intent the
 * previous one started. FindPasswordByPhoneActivity checks the phone with the code the test server
 * recorded, and SetNewPasswordActivity takes the new password. PswUpdateSuccessActivity then sends
 * the user back to the main tabs. Between the steps, a login through AccountApi proves the server
 * took the new password.
 */
package com.fentavex.net.forum.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A forgotten password: proving the phone with a code, setting a new password, and the screen that
 * sends the user to log in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordByPhoneActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theCodeSentToThePhoneLetsItsUserSetANewPassword() throws Exception {
        // The phone registered here is both where the code goes and, later, the account name the
        // login uses.
        TestAccounts.register("accfind1", "13800000161");
        Activity phoneStep = Robolectric.buildActivity(FindPasswordByPhoneActivity.class).setup().get();
        StartLauncher.settle(app);
        ((TextView) phoneStep.findViewById(R.id.et_phone)).setText("13800000161");
        phoneStep.findViewById(R.id.tv_get_message).performClick();
        // The code arrives asynchronously, so the test waits until the server has one for this
        // phone before typing it.
        TestAccounts.until(() -> server.sentCode("13800000161") != null);
        ((TextView) phoneStep.findViewById(R.id.et_check_sms)).setText(server.sentCode("13800000161"));
        phoneStep.findViewById(R.id.btn_next_step).performClick();
        Intent next = StartLauncher.settle(app);
        assertEquals("13800000161", next.getStringExtra("phone"));

        // The started intent is passed on unchanged, which is how the phone reaches the password
        // step.
        Activity passwordStep = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
        ((TextView) passwordStep.findViewById(R.id.et_password)).setText("abc456");
        ((TextView) passwordStep.findViewById(R.id.et_confirm_password)).setText("abc456");
        passwordStep.findViewById(R.id.btn_set_password).performClick();
        next = StartLauncher.settle(app);
        assertEquals(PswUpdateSuccessActivity.class.getName(), next.getComponent().getClassName());
        ApiAnswer<UsersEntity> login = new ApiAnswer<UsersEntity>() {};
        // The phone number serves as the account name; ret 0 shows abc456 is now accepted.
        new AccountApi<UsersEntity>().loginByAccount("13800000161", "abc456", login);
        assertEquals(0, login.await().getRet());

        Activity done = Robolectric.buildActivity(PswUpdateSuccessActivity.class, next).setup().get();
        done.findViewById(R.id.btn_confirm).performClick();
        next = StartLauncher.settle(app);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to false, so this passes only if should_login was put in as
        // true.
        assertEquals(true, next.getBooleanExtra("should_login", false));
    }
}
