package com.fentavex.net.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentavex.net.forum.activity.HomeActivityActivity;
import com.mob.moblink.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        Activity screen = StartLauncher.launch();
        assertTrue(screen instanceof MainTabActivity);
        // the home column and the newest of the threads that the stand-in serves
        assertTrue(StartLauncher.texts(screen).containsAll(Arrays.asList("首页", "论坛版规")));
    }

    @Test
    public void aLinksSceneOfTheActivitiesOpensTheSitesActivitiesOverTheMainTabs() throws Exception {
        Scene activities = new Scene();
        activities.path = "/qianfan/activity";
        Activity screen = StartLauncher.launch(activities);
        assertTrue(screen instanceof HomeActivityActivity);
        assertTrue(StartLauncher.texts(screen).containsAll(Arrays.asList("新人报到", "新人指南")));
    }

    @Test
    public void eachBottomTabShowsItsPage() throws Exception {
        MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
        int[] tabs = {R.id.ll_home, R.id.ll_forum, R.id.ll_pai, R.id.ll_chat, R.id.ll_discovery};
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            screen.findViewById(tabs[tab]).performClick();
            StartLauncher.settle(RuntimeEnvironment.getApplication());
            for (int page = 0; page < tabs.length; page++) {
                assertEquals(page == tab, screen.getFragmentByIndex(page).isVisible());
            }
        }
    }
}
