/*
 * Starts the app through StartLauncher against ForumApiServer and checks what each start leaves
 * behind: the screen reached and its texts, the home column's cache, a scene's screen, the bottom
 * tabs' pages and the update offered on back. Every test launches afresh, since launch closes the
 * screens of any earlier launch in this JVM. One test swaps the server's release and restores it
 * in finally, so the tests that follow see the server's usual answer.
 */
package com.fentavex.net.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.activity.HomeActivityActivity;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.apiserver.Settings;
import com.fentavex.net.forum.entity.home.HomeInfoFlowEntity;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.wedgit.dialog.UpdateDialog;
import com.mob.moblink.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The start as the launcher makes it: from the launcher activity to the main tabs, and to the
 * screen of a link's scene over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void theStartReachesTheMainTabsWhoseHomeTabShowsAServedThread() throws Exception {
        // launch follows each started screen to the last one, so MainTabActivity here means the
        // whole chain ended on the tabs.
        Activity screen = StartLauncher.launch();
        assertTrue(screen instanceof MainTabActivity);
        // the home column and the newest of the threads that the stand-in serves
        assertTrue(StartLauncher.texts(screen).containsAll(Arrays.asList("首页", "论坛版规")));
    }

    @Test
    public void theHomeColumnKeepsTheThreadsItShowedForTheNextStart() throws Exception {
        // The first launch fills the home column's cache; the second closes those screens and
        // starts over, so the cached object is read after a fresh start.
        StartLauncher.launch();
        // the next start closes the screens of this one first
        StartLauncher.launch();
        // The cached home data is read back under the key homeInfo1 and must still hold the served
        // thread title in its list.
        HomeInfoFlowEntity.DataEntity kept = (HomeInfoFlowEntity.DataEntity) ACache
                .get(RuntimeEnvironment.getApplication()).getAsObject("homeInfo1");
        assertTrue(JSON.toJSONString(kept.getList()).contains("论坛版规"));
    }

    @Test
    public void aLinksSceneOfTheActivitiesOpensTheSitesActivitiesOverTheMainTabs() throws Exception {
        // A MobLink scene with the activities path; launch hands it to the first screen made that
        // is SceneRestorable.
        Scene activities = new Scene();
        activities.path = "/qianfan/activity";
        Activity screen = StartLauncher.launch(activities);
        // The last screen of the chain is the activities screen, opened over the tabs.
        assertTrue(screen instanceof HomeActivityActivity);
        assertTrue(StartLauncher.texts(screen).containsAll(Arrays.asList("新人报到", "新人指南")));
    }

    @Test
    public void eachBottomTabShowsItsPage() throws Exception {
        MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
        // The buttons are listed in the order of the fragment indexes, since the assertion below
        // compares the clicked index with each page index.
        int[] tabs = {R.id.ll_home, R.id.ll_forum, R.id.ll_pai, R.id.ll_chat, R.id.ll_discovery};
        // Clicking from the last tab back to the first means every click leaves a page that was
        // showing; after each click exactly the fragment at the clicked index must be visible.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            screen.findViewById(tabs[tab]).performClick();
            // settle runs the main looper so the click's fragment change is done before visibility
            // is read.
            StartLauncher.settle(RuntimeEnvironment.getApplication());
            for (int page = 0; page < tabs.length; page++) {
                assertEquals(page == tab, screen.getFragmentByIndex(page).isVisible());
            }
        }
    }

    @Test
    public void backOnTheMainTabsOffersTheUpdateThatWasDownloadedOverWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's networks carry their names, and it is on wifi
        ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is put into the shadow; its type name, and the mobile
        // network's, are then written into the NetworkInfo fields directly.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(networks.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
        // a newer release, whose package is a file that the server serves
        JSONObject first = Settings.release(new JSONObject().fluentPut("version_code", 999)
                .fluentPut("version_name", "9.9.9")
                .fluentPut("url", ForumApiServer.start().getBaseUrl() + "static/start-ad.png?app.apk"));
        // first, the value Settings.release gave back, is passed to it again in finally, so the
        // changed release ends with this test even when an assertion fails.
        try {
            MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
            // Waits until the preference reports a pending update, which the download of the
            // served package over wifi leads to.
            TestAccounts.until(() -> PreferenceUtil.getInstance().hasPendingUpdate());
            // Back goes straight to onKeyDown; with an update pending the latest dialog must be a
            // showing UpdateDialog.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Settings.release(first);
        }
    }
}
