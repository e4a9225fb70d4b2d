package com.fentavex.net.forum.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.upload.UploadForumSuccessEvent;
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
     * Hears the thread that the upload service published.
     */
    public static class Published {
        String tid;

        public void onEvent(UploadForumSuccessEvent published) {
            tid = published.getTid();
        }
    }

    /**
     * Publishes a thread of the title, with the pictures at the given paths, in the forum 站务公告 through the upload
     * service and returns its tid: the row and the blocks that the publishing screen's button leaves for the service
     * (that button stops at the screen's hidden SQL strings in saveDraft).
     */
    public static String publish(String title, String... pictures) throws Exception {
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
        for (String picture : pictures) {
            ForumQiNiuKeyEntity image = new ForumQiNiuKeyEntity();
            image.setUrl(picture);
            text.addImage(image);
        }
        MyApplication.getForumPTList().clear();
        MyApplication.getForumPTList().add(text);
        Published published = new Published();
        MyApplication.getBus().register(published);
        Robolectric.buildIntentService(UpLoadService.class, new Intent(app, UpLoadService.class)
                .putExtra("type", 9).putExtra("postid", post.getId())).create().handleIntent();
        TestAccounts.until(() -> published.tid != null);
        StartLauncher.settle(app);
        MyApplication.getBus().unregister(published);
        return published.tid;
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
