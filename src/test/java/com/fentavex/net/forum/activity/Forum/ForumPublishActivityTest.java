package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.activity.My.MyDraftActivity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Publishing a thread: the forum picked among all forums, the text kept as a draft when the screen is left, and
 * the post sent by the upload service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumPublishActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
    }

    @Test
    public void aThreadLeftForTheChosenForumIsKeptAsADraft() throws Exception {
        TestAccounts.logIn("author1", "13900000301");
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class).setup().get();
        publish.findViewById(R.id.publish_forum_title).performClick();
        ForumPublishSelectActivity forums = Robolectric.buildActivity(ForumPublishSelectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        StartLauncher.settle(app);
        ((RecyclerView) forums.findViewById(R.id.child_forum_recyclerview)).getChildAt(1).performClick();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(publish).contains("灌水闲聊"));

        ((EditText) publish.findViewById(R.id.edit_forumPublishTitle)).setText("新人帖");
        ((EditText) publish.findViewById(R.id.et_content)).setText("大家好");
        publish.findViewById(R.id.rl_finish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        StartLauncher.settle(app);
        System.out.println("DRAFTS " + StartLauncher.texts(drafts));
        assertTrue(StartLauncher.texts(drafts).contains("新人帖"));
        assertTrue(StartLauncher.texts(drafts).contains("灌水闲聊"));
    }

    @Test
    public void theUploadServicePublishesTheSavedThreadIntoItsForum() throws Exception {
        TestAccounts.logIn("author2", "13900000302");
        Forum_PublishEntity post = new Forum_PublishEntity();
        post.setFid(2);
        post.setFname("站务公告");
        post.setForumTitle("服务发的帖");
        post.save();
        AddImgTextEntity text = new AddImgTextEntity();
        text.setInputContent("正文");
        MyApplication.getForumPTList().add(text);
        Robolectric.buildIntentService(UpLoadService.class, new Intent(app, UpLoadService.class)
                .putExtra("type", 9).putExtra("postid", post.getId())).create().handleIntent();
        StartLauncher.settle(app);

        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(app, ForumPlateActivity.class).putExtra("fid", "2").putExtra("FNAME", "")).setup().get();
        StartLauncher.settle(app);
        System.out.println("PLATE " + StartLauncher.texts(plate));
        assertTrue(StartLauncher.texts(plate).contains("服务发的帖"));
    }
}
