/*
 * Drives SettingActivity's rows against the test server: logging out through a ConfirmDialog, the
 * update check, the about screen and clearing the cache. Each test opens the screen, clicks a row
 * and confirms the dialog where one is shown. It then lets pending work run with
 * StartLauncher.settle, whose returned Intent names the screen started next.
 */
package com.fentavex.net.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The settings screen: logging out, looking for a newer version, about the app, clearing the
 * cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void loggingOutForgetsTheUserButKeepsTheAccountForLater() throws Exception {
        UsersEntity user = TestAccounts.logIn("accset1", "13800000131");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout row opens a ConfirmDialog; its confirm button, taken from the latest dialog,
        // is what logs out.
        screen.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(app);

        assertFalse(UserManager.getInstance().isLogin());
        // The login record for the uid is still kept after logout, now with a logout time above 0.
        assertTrue(AccountManager.findLoginRecord(user.getData().getUid()).getLogoutTime() > 0);
        assertTrue(screen.isFinishing());
    }

    /**
     * The main tabs log in to the chat only once it is ready; logging out doesn't wait for that.
     */
    @Test
    public void aUserWhoseChatLoginDidNotHappenLogsOutToo() throws Exception {
        // The register answer is passed straight to AccountManager.onLoginSuccess, and no main
        // tabs are opened before the logout.
        AccountManager.onLoginSuccess(app, TestAccounts.register("accset2", "13800000132"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(app);

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewerReleaseOnTheServerIsOffered() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_update).performClick();
        // The update check asks the server, so settle lets its answer arrive before the dialog is
        // read.
        StartLauncher.settle(app);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        assertEquals("去更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_app_info).performClick();
        // The intent settle returns is also used to build the about screen, so any extras it
        // carries reach that screen.
        Intent about = StartLauncher.settle(app);

        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The app name and version are expected together, joined by one space, in one of the
        // screen's texts.
        assertTrue(StartLauncher.texts(aboutScreen).contains(app.getString(R.string.app_name) + " "
                + app.getString(R.string.versionName)));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        // createNewFile returns false for a file that already exists, so this also needs the file
        // to be absent at the start.
        assertTrue(cached.createNewFile());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_clear_cache).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();

        // The file may disappear only after the click returns, so the test waits until it is gone;
        // that wait is the only check after the click.
        TestAccounts.until(() -> !cached.exists());
    }
}
