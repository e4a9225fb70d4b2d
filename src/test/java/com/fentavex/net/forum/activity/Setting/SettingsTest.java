/*
 * Opens each settings sub-screen on its own with Robolectric, acts on it as a user would, and
 * checks where the setting lands. That can be in MyApplication or PreferenceUtil on the device, in
 * the server's answer, in the configuration of screens built later, or in the next screen started.
 * Tests that touch the server log an account in first and call StartLauncher.settle so requests
 * and screen starts finish before the checks.
 */
package com.fentavex.net.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.My.VerifyBindPhoneActivity;
import com.fentavex.net.forum.entity.my.SettingEMChatEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that the settings open: notifications, videos, chat notices, font size, the account,
 * the reward button's title and the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application settle is given; settle returns an Intent, used in these tests as the next
     * screen started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void theSwitchesTurnNotificationVibrationAndSoundAndVideosOff() {
        Activity screen = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        // The test expects vibration and sound to start on, so one click on each switch must leave
        // both off.
        screen.findViewById(R.id.setting_umeng_push_sock_togglebutton).performClick();
        screen.findViewById(R.id.setting_umeng_sound_togglebutton).performClick();
        // The video switch's starting value is read first, so the check holds either way: true
        // before the click must read false after it.
        boolean videos = PreferenceUtil.getInstance().isVideoEnabled();
        Robolectric.buildActivity(SettingVideoActivity.class).setup().get().findViewById(
                R.id.setting_video_togglebutton).performClick();

        assertEquals(false, MyApplication.getInstance().isNotificaitonVibrateEnable());
        assertEquals(false, MyApplication.getInstance().isNotificaitonSoundEnable());
        assertEquals(!videos, PreferenceUtil.getInstance().isVideoEnabled());
    }

    @Test
    public void aKindOfChatNoticeTurnedOffStaysOffOnTheServer() throws Exception {
        TestAccounts.logIn("accnotice1", "13800000181");
        Activity screen = Robolectric.buildActivity(SettingEMChatActivity.class).setup().get();
        StartLauncher.settle(app);
        RecyclerView list = screen.findViewById(R.id.recyclerView_emchat);
        assertEquals("回复我的", ((TextView) list.getChildAt(0).findViewById(R.id.setting_title)).getText().toString());
        // Flips the switch of the first row, the 回复我的 notices.
        list.getChildAt(0).findViewById(R.id.setting_togglebutton).performClick();
        StartLauncher.settle(app);

        ApiAnswer<SettingEMChatEntity> notices = new ApiAnswer<SettingEMChatEntity>() {};
        // Reads the settings back from the server; the first entry, the row just switched, must
        // now have ignore_notice set.
        new UserApi<SettingEMChatEntity>().getAlertSetList("", notices);
        assertTrue(notices.await().getData().get(0).isIgnore_notice());
    }

    @Test
    public void aLargerFontIsKeptAndTheScreensRestartWithIt() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingAppFontSizeActivity.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(40);
        // The seek bar is at progress 40; leaving with back is what keeps the size and restarts
        // the screens.
        screen.onBackPressed();

        Intent restart = StartLauncher.settle(app);
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        // A screen built after the restart must carry font scale 1.24 for progress 40, within
        // 0.001.
        Activity next = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertEquals(1.24f, next.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void theAccountScreenHasTheBoundPhoneCheckedBeforeAnotherIsBound() throws Exception {
        TestAccounts.logIn("accaccount1", "13800000182");
        Activity screen = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        StartLauncher.settle(app);
        // Binding another phone first sends the user to VerifyBindPhoneActivity to check the phone
        // already bound.
        screen.findViewById(R.id.ll_bind_mobile).performClick();

        assertEquals(VerifyBindPhoneActivity.class.getName(),
                StartLauncher.settle(app).getComponent().getClassName());
    }

    @Test
    public void theRewardTitleSavedOnTheServerIsKeptAndTheScreenCloses() throws Exception {
        TestAccounts.logIn("accreward1", "13800000183");
        Activity screen = Robolectric.buildActivity(SettingRewardActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.reward_content)).setText("打赏一下");
        screen.findViewById(R.id.btn_save).performClick();
        // Settles so the save request answers before the screen and the kept title are checked.
        StartLauncher.settle(app);

        assertTrue(screen.isFinishing());
        assertEquals("打赏一下", MyApplication.getInstance().getRewardTxt());
    }

    @Test
    public void theDisclaimerShowsTheNoticeThatShipsWithTheApp() {
        // Needs no login or server; the notice text comes from what the app ships.
        Activity screen = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_disclaimer)).getText().toString().contains("免责声明"));
    }
}
