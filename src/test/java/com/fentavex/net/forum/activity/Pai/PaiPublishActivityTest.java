package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumTopicApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing a pai post: the text goes through the upload service to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aTextGoesThroughTheUploadServiceToTheNewestPosts() throws Exception {
        TestAccounts.logIn("paipublish1", "13700000031");
        PaiPublishActivity screen = openWithoutPhotos();
        ((EditText) screen.findViewById(R.id.et_content)).setText("出发去海边");
        screen.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        for (int tries = 0; !"出发去海边".equals(newestPost()); tries++) {
            if (tries == 50) {
                throw new AssertionError("not published");
            }
        }
    }

    @Test
    public void nothingWrittenIsNotSent() throws Exception {
        TestAccounts.logIn("paipublish2", "13700000032");
        openWithoutPhotos().findViewById(R.id.tv_publish).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private PaiPublishActivity openWithoutPhotos() {
        Intent intent = new Intent(app, PaiPublishActivity.class).putExtra("need_start_photo_select_activity", false);
        return Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
    }

    /**
     * The text of the newest pai post the server holds.
     */
    static String newestPost() throws Exception {
        ApiAnswer<ModuleDataEntity> newest = new ApiAnswer<ModuleDataEntity>() {};
        new ForumTopicApi<ModuleDataEntity>().fetchDetail(0, newest);
        Object post = newest.await().getData().getFeed().get(0).getData();
        return JSON.parseObject(JSON.toJSONString(post)).getString("content");
    }
}
