/*
 * Logs users in by SMS code on three screens against the test server: LoginSmsActivity,
 * QuickLoginActivity, and QuickLoginFragment inside a bare FragmentActivity. It also covers the
 * country picker that supplies the calling code. enterCode does the shared part: it types the
 * phone, asks for a code, waits until the server has recorded one for that phone, types it and
 * clicks login. The tests then settle and check the logged-in user, the kept login record and
 * whether the screen finished.
 */
package com.fentavex.net.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.fragment.login.QuickLoginFragment;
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
 * Logging in with a code sent to the phone: the SMS login screen, the quick login screen and its
 * fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; enterCode reads from it the codes sent to each phone.
     */
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theCodeSentToThePhoneLogsItsUserInAndIsKeptAsAnSmsLogin() throws Exception {
        TestAccounts.register("accsms1", "13800000111");
        LoginSmsActivity screen = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        StartLauncher.settle(app);
        // The SMS login screen sends its code from tv_get_message and takes it in et_check_sms.
        enterCode(screen, "13800000111", R.id.tv_get_message, R.id.et_check_sms);

        assertEquals(MainTabActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());
        assertEquals("accsms1", UserManager.getInstance().getUserName());
        // The record of this login is first in listAllLoginRecords and carries login type 2.
        assertEquals(2, AccountManager.listAllLoginRecords().get(0).getLoginType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeLogsNobodyIn() throws Exception {
        TestAccounts.register("accsms2", "13800000112");
        LoginSmsActivity screen = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        StartLauncher.settle(app);
        ((TextView) screen.findViewById(R.id.et_phone)).setText("13800000112");
        screen.findViewById(R.id.tv_get_message).performClick();
        StartLauncher.settle(app);
        // the codes sent have six digits
        ((TextView) screen.findViewById(R.id.et_check_sms)).setText("12345");
        // A five-digit code cannot equal any code sent, so the login must fail and the screen must
        // stay open.
        screen.findViewById(R.id.btn_login).performClick();
        StartLauncher.settle(app);

        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void quickLoginLogsInWithTheCodeOnItsScreenAndInItsFragment() throws Exception {
        TestAccounts.register("accquick1", "13800000113");
        QuickLoginActivity screen = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        // The quick login screen sends from btn_sms and takes the code in et_verify_code.
        enterCode(screen, "13800000113", R.id.btn_sms, R.id.et_verify_code);
        StartLauncher.settle(app);
        assertEquals("accquick1", UserManager.getInstance().getUserName());
        assertTrue(screen.isFinishing());

        // Cleared so the second check shows a login made by the fragment, not the one above.
        UserManager.getInstance().clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment to the host's content view at once, so its views exist
        // when enterCode looks them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuickLoginFragment())
                .commitNow();
        enterCode(host, "13800000113", R.id.btn_sms, R.id.et_verify_code);
        StartLauncher.settle(app);
        assertEquals("accquick1", UserManager.getInstance().getUserName());
        // A login through the fragment finishes its host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aCountryPickedFromTheServersListFillsItsCallingCodeIn() throws Exception {
        // Built first and left open, since the picked country is checked on this screen.
        LoginSmsActivity screen = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        StartLauncher.settle(app);
        ListView list = countries.findViewById(R.id.ilv_content);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // getView with a null convertView inflates each row fresh, so every adapter row is
            // reached, including rows the ListView has not laid out.
            View shown = list.getAdapter().getView(row, null, list);
            // Rows without a tv_country_name, such as the search row, are skipped.
            if (shown.findViewById(R.id.tv_country_name) != null
                    && ((TextView) shown.findViewById(R.id.tv_country_name)).getText().toString().equals("中国香港")) {
                // Only the 中国香港 row is clicked; the loop still goes on over the rest.
                shown.performClick();
            }
        }
        assertTrue(countries.isFinishing());
        assertEquals("中国香港", ((TextView) screen.findViewById(R.id.tv_country_name)).getText().toString());
        // The login screen now shows 852, Hong Kong's calling code, without a plus sign.
        assertEquals("852", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void theCountrySearchOpensOverTheListFindsACountryAndClosesOnCancel() throws Exception {
        // visible() attaches the window, which isShown needs before it can report true for any
        // view.
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class).setup().visible().get();
        StartLauncher.settle(app);
        TextView words = countries.findViewById(R.id.edit_country_name);
        assertFalse(words.isShown());
        ListView list = countries.findViewById(R.id.ilv_content);
        // the search row
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(words.isShown());
        words.setText("香港");
        // Settles so the search results for 香港 fill the recycler view before they are read.
        StartLauncher.settle(app);
        assertTrue(PaiTests.shownText(countries.findViewById(R.id.recyclerView)).contains("中国香港"));
        countries.findViewById(R.id.cancel).performClick();
        assertFalse(words.isShown());
        assertTrue(list.isShown());
    }

    /**
     * Types the phone, asks for the code, types the code that the server sent and logs in.
     */
    private void enterCode(Activity screen, String phone, int send, int code) throws Exception {
        // Settles first so the screen has finished loading before its fields are typed.
        StartLauncher.settle(app);
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(send).performClick();
        // The code arrives asynchronously; polling until sentCode has one keeps the next line from
        // typing null.
        TestAccounts.until(() -> server.sentCode(phone) != null);
        ((TextView) screen.findViewById(code)).setText(server.sentCode(phone));
        // Callers settle after this click so the login can finish.
        screen.findViewById(R.id.btn_login).performClick();
    }
}
