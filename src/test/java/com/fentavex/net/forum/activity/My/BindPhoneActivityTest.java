/*
 * Drives the two-step phone rebinding flow. VerifyBindPhoneActivity checks a code sent to the
 * phone bound now, and the Intent it starts opens BindPhoneActivity, which binds a second number
 * after that number's own code. Codes are read from the ForumApiServer that ApiAnswer.server()
 * returns, waiting until one has been sent. The test then checks the toast, the cached user, the
 * masked number on a details screen opened earlier, and a login with the new number.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Binding another phone: the code sent to the phone bound now, then the code sent to the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from setUp so that enterCode can read the code sent to a number.
     */
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiAnswer.server();
        // Clears any user cached by an earlier test, so the login that follows starts from
        // nothing.
        UserManager.getInstance().clear();
    }

    @Test
    public void afterProvingTheOldPhoneTheNewOneIsBoundLogsInAndShowsInMyDetails() throws Exception {
        TestAccounts.logIn("accbind1", "13800000171");
        // Built before the change, so the last checks show that an already open details screen
        // updates its phone text.
        Activity details = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        StartLauncher.settle(app);
        Activity verify = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        StartLauncher.settle(app);
        enterCode(verify, R.id.btn_send_sms, "13800000171", R.id.et_sms_code, R.id.btn_next);
        // settle returns the Intent that the verify screen started. It must name BindPhoneActivity
        // and is passed on to build that screen with its extras.
        Intent next = StartLauncher.settle(app);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        StartLauncher.settle(app);
        ((TextView) bind.findViewById(R.id.edit_phone)).setText("13800000172");
        // the code is typed into its field
        assertTrue(bind.findViewById(R.id.edit_sms_code).onCheckIsTextEditor());
        enterCode(bind, R.id.btn_send_sms, "13800000172", R.id.edit_sms_code, R.id.btn_bind);
        StartLauncher.settle(app);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000172", UserManager.getInstance().getUserDataEntity().getPhone());
        // The bound number is shown masked, keeping the first three and last four digits:
        // 13800000172 becomes 138****0172.
        assertEquals("138****0172", ((TextView) details.findViewById(R.id.tvPhoneNum)).getText().toString());
        ApiAnswer<UsersEntity> login = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().loginByAccount("13800000172", TestAccounts.PASSWORD, login);
        assertEquals("accbind1", login.await().getData().getUsername());
    }

    /**
     * Taps send, then polls with TestAccounts.until until the server records a code for phone,
     * types that code in and taps submit. Reading the code before it is recorded would put null
     * into the field.
     */
    private void enterCode(Activity screen, int send, String phone, int code, int submit) throws Exception {
        screen.findViewById(send).performClick();
        TestAccounts.until(() -> server.sentCode(phone) != null);
        ((TextView) screen.findViewById(code)).setText(server.sentCode(phone));
        screen.findViewById(submit).performClick();
    }
}
