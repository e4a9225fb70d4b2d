/*
 * Drives the three registration screens through their widgets against the API server that
 * ApiAnswer.server() returns, and checks which screen each tap starts and what the app keeps
 * afterwards. The tests rely on StartLauncher.settle, which runs pending work and returns the
 * intent of any activity started meanwhile, or null when none was. setUp clears UserManager and
 * loads the test settings, so the only logged-in user in a test is the one it registers or logs
 * in. The code step's check is made directly through AccountApi, using the code the server
 * recorded for the phone.
 */
package com.fentavex.net.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.LoginConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering: the phone step, the name and password step, and the avatar step. The code step
 * between the first two (RegistFillCodeActivity) hides its strings, so its part is done here as it
 * does it: the code sent to the phone is checked through the same request.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistUserInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because the first test asks it for the code it sent and the third asks
        // it for its base URL.
        server = ApiAnswer.server();
        UserManager.getInstance().clear();
        TestAccounts.loadSettings();
    }

    @Test
    public void aNewPhoneGetsACodeAndTheAccountIsMadeWithTheNameAndPasswordGiven() throws Exception {
        RegistIdentifyPhoneActivity phoneStep = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class)
                .setup().get();
        StartLauncher.settle(app);
        // five digits are no Chinese mobile number
        ((TextView) phoneStep.findViewById(R.id.et_phone)).setText("12345");
        phoneStep.findViewById(R.id.next).performClick();
        assertTrue(StartLauncher.texts(phoneStep).contains(phoneStep.getString(R.string.mobile_num_no_full)));
        // Null means the rejected number started no activity, so the form stayed on the phone
        // step.
        assertNull(StartLauncher.settle(app));
        ((TextView) phoneStep.findViewById(R.id.et_phone)).setText("13800000121");
        phoneStep.findViewById(R.id.next).performClick();
        Intent codeStep = StartLauncher.settle(app);
        // The eleven-digit number passes the check, and the phone goes on to the code step under
        // the regist_phone extra.
        assertEquals(RegistFillCodeActivity.class.getName(), codeStep.getComponent().getClassName());
        assertEquals("13800000121", codeStep.getStringExtra("regist_phone"));

        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        // sentCode returns the code the server issued for this phone, so a ret of 0 below means
        // the check accepts it.
        new AccountApi<SimpleReplyEntity>().checkVerifyCode("13800000121", server.sentCode("13800000121"), null,
                checked);
        assertEquals(0, checked.await().getRet());
        // The info step reads the phone from a different extra key than the code step, so it is
        // opened here with regist_key_phone_number.
        Intent intent = new Intent(app, RegistUserInfoActivity.class).putExtra("regist_key_phone_number",
                "13800000121");
        RegistUserInfoActivity infoStep = Robolectric.buildActivity(RegistUserInfoActivity.class, intent)
                .setup().get();
        ((TextView) infoStep.findViewById(R.id.username)).setText("accreg1");
        ((TextView) infoStep.findViewById(R.id.password)).setText(TestAccounts.PASSWORD);
        infoStep.findViewById(R.id.tv_male_label).performClick();
        infoStep.findViewById(R.id.btn_next).performClick();
        Intent avatarStep = StartLauncher.settle(app);

        assertEquals(RegistUploadAvatarActivity.class.getName(), avatarStep.getComponent().getClassName());
        // Tapping the male label sets the gender to 1; the default of 0 given here would show up
        // only if the extra were absent.
        assertEquals(1, avatarStep.getIntExtra("regist_key_gender", 0));
        assertEquals("accreg1", UserManager.getInstance().getUserName());
        // Registering both sets the current user and stores a password account under the same
        // name, which is first in the list because setUp cleared the user.
        assertEquals("accreg1", AccountManager.listPasswordAccounts().get(0).getUserName());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsOfferedTheLogin() throws Exception {
        // The phone is taken before the phone step opens, so the step's check finds it already
        // registered.
        TestAccounts.register("accreg2", "13800000122");
        RegistIdentifyPhoneActivity phoneStep = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class)
                .setup().get();
        StartLauncher.settle(app);
        ((TextView) phoneStep.findViewById(R.id.et_phone)).setText("13800000122");
        phoneStep.findViewById(R.id.next).performClick();
        StartLauncher.settle(app);

        LoginConfirmDialog dialog = (LoginConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm dialog's positive button carries this exact label, and a click on it must
        // start the login screen, which is named here by string.
        assertEquals("前去登录", dialog.getPositiveButton().getText().toString());
        dialog.getPositiveButton().performClick();
        Intent login = StartLauncher.settle(app);
        assertEquals("com.fentavex.net.forum.activity.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void theAvatarStepKeepsTheSuggestedAvatarAndGoesToTheMainTabs() throws Exception {
        // A logged-in user is all the avatar step needs; it is opened with no extras.
        TestAccounts.logIn("accreg3", "13800000123");
        RegistUploadAvatarActivity avatarStep = Robolectric.buildActivity(RegistUploadAvatarActivity.class)
                .setup().get();
        StartLauncher.settle(app);
        // Skipping the upload keeps the avatar the server suggested.
        avatarStep.findViewById(R.id.rl_step_over).performClick();

        assertEquals(MainTabActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());
        assertNotNull(UserManager.getInstance().getAvatar());
        // The avatar kept is a URL under the server's base URL, so it came from the server and not
        // from the device.
        assertTrue(UserManager.getInstance().getAvatar().startsWith(server.getBaseUrl()));
    }
}
