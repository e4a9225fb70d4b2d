package com.fentavex.net.forum.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upload service publishing a thread that the publishing screen saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpLoadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
    }

    /**
     * Publishes a thread of the title in the forum 站务公告 through the upload service: the row and the blocks that the
     * publishing screen's button leaves for the service (that button stops at the screen's hidden SQL strings in
     * saveDraft).
     */
    public static void publish(String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance().requestBaseSetting();
        StartLauncher.settle(app);
        Forum_PublishEntity post = new Forum_PublishEntity();
        post.setFid(2);
        post.setFname("站务公告");
        post.setForumTitle(title);
        post.save();
        AddImgTextEntity text = new AddImgTextEntity();
        text.setInputContent("正文");
        MyApplication.getForumPTList().clear();
        MyApplication.getForumPTList().add(text);
        Robolectric.buildIntentService(UpLoadService.class, new Intent(app, UpLoadService.class)
                .putExtra("type", 9).putExtra("postid", post.getId())).create().handleIntent();
        StartLauncher.settle(app);
    }

    @Test
    public void theUploadServicePublishesTheSavedThreadIntoItsForum() throws Exception {
        TestAccounts.logIn("author2", "13900000302");
        publish("服务发的帖");

        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(app, ForumPlateActivity.class).putExtra("fid", "2").putExtra("FNAME", "")).setup().get();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(plate).contains("服务发的帖"));
    }
}
