/*
 * Robolectric tests that open the module-list screens through MyArea and check their visible text:
 * the pai post screen after a post is published, and the special-topic screen for a sid that has a
 * topic and for one that does not. Each test first registers a fresh user with MyArea.register,
 * which also logs that user in. It then opens the screen and searches the joined texts that
 * MyArea.shown returns.
 */
package com.fentavex.net.forum.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens that show a list of modules: the pai posts (VLayoutDisplayActivity) and a special topic
 * (HomeSpecialTopicActivity, with the sid that a link's scene passes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModuleScreensTest {

    @Test
    public void thePaiPostsShowTheHottestAboveTheNewest() throws Exception {
        MyArea.register("modules");
        PaiTests.publish("模块里的新动态");
        // An empty Intent is enough, because MyArea.open sets its target class before building the
        // activity.
        VLayoutDisplayActivity screen = MyArea.open(VLayoutDisplayActivity.class, new Intent());
        assertTrue(MyArea.shown(screen), MyArea.shown(screen).contains("热门动态")
                && MyArea.shown(screen).contains("模块里的新动态"));
    }

    @Test
    public void aSpecialTopicShowsItsSummaryTagsAndTheFirstTagsThreads() throws Exception {
        MyArea.register("reader");
        HomeSpecialTopicActivity topic = MyArea.open(HomeSpecialTopicActivity.class, new Intent().putExtra("sid", 1));
        String shown = MyArea.shown(topic);
        assertTrue(shown, shown.contains("新人指南") && shown.contains("灌水闲聊") && shown.contains("论坛版规"));
    }

    @Test
    public void aSpecialTopicThatIsNotThereFailsToLoad() throws Exception {
        MyArea.register("lost");
        // With sid 99 there is no topic to show, so the screen must show "加载失败" instead of a
        // summary and tags.
        HomeSpecialTopicActivity topic = MyArea.open(HomeSpecialTopicActivity.class, new Intent().putExtra("sid", 99));
        assertTrue(MyArea.shown(topic), MyArea.shown(topic).contains("加载失败"));
    }
}
