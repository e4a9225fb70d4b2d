/*
 * Checks the thread screen, reached the way the app reaches it. open builds PostActivity with a
 * tid, checks which screen it starts, and returns that screen built and settled. page reads the
 * HTML last loaded into the screen's WebView, and replyTo and send drive the reply screen. Tests
 * act through buttons and the page's JavaScript interface, then open the thread again to read back
 * what the server now holds.
 */
package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.request.CollectionApi;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.service.UpLoadServiceTest;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The thread screen: the thread page with its replies and their pictures, liking, collecting, replying and following
 * its author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostActivityTest {

    /**
     * The stand-in's threads 欢迎来到论坛 and 论坛版规, by admin.
     */
    static final String WELCOME = "4";
    /**
     * RULES is the tid of 论坛版规; WELCOME is the tid of 欢迎来到论坛.
     */
    static final String RULES = "5";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    /**
     * The app's threads open in SystemPostActivity here, so that is the screen expected.
     */
    static SystemPostActivity open(String tid) throws Exception {
        return open(SystemPostActivity.class, tid);
    }

    /**
     * Opens the thread as the app does, through PostActivity, and the thread screen that it starts, which is screen.
     */
    static <T extends Activity> T open(Class<T> screen, String tid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PostActivity only picks the screen; the intent it starts decides which class shows the
        // thread.
        Robolectric.buildActivity(PostActivity.class, new Intent(app, PostActivity.class).putExtra("tid", tid)).setup();
        Intent started = StartLauncher.settle(app);
        // Fails if the thread was routed to a different screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, started).setup().get();
        StartLauncher.settle(app);
        return shown;
    }

    static String page(SystemPostActivity screen) {
        // Returns the data of the last loadDataWithBaseURL call, so it reads the HTML that the
        // screen built.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    static PostPublicActivity replyTo(SystemPostActivity screen, String text) throws Exception {
        screen.findViewById(R.id.img_write_comment).performClick();
        // The reply screen is built from the intent that the write-comment button started.
        return send(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), text);
    }

    /**
     * Writes and sends the reply in the reply screen that the thread screen started.
     */
    static PostPublicActivity send(Intent started, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostPublicActivity replying = Robolectric.buildActivity(PostPublicActivity.class, started).setup().get();
        ((EditText) replying.findViewById(R.id.et_content)).setText(text);
        // The caller checks isFinishing on the returned screen: it closes once the reply is sent
        // and stays open when the reply is refused.
        replying.findViewById(R.id.tv_forum_publish).performClick();
        StartLauncher.settle(app);
        return replying;
    }

    @Test
    public void aMemberReadsLikesCollectsAndRepliesToAThreadAndFollowsItsAuthor() throws Exception {
        TestAccounts.logIn("reader1", "13900000201");
        SystemPostActivity screen = open(WELCOME);
        assertTrue(page(screen).contains("<h1>欢迎来到论坛</h1>"));

        // Like and collect are each settled before the next action, so their requests land in
        // order.
        screen.findViewById(R.id.rl_forum_detail_like).performClick();
        StartLauncher.settle(app);
        screen.findViewById(R.id.rl_collect).performClick();
        StartLauncher.settle(app);
        assertTrue(replyTo(screen, "我来报到").isFinishing());
        ((WebAppInterface) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("QFH5"))
                .followUser(0, "client_follow");
        StartLauncher.settle(app);

        // A freshly opened screen shows the server's state after the reply, the like and the
        // follow.
        String again = page(open(WELCOME));
        assertTrue(again.contains("reader1</b>: 我来报到"));
        assertTrue(again.contains("1 人赞过"));
        assertTrue(again.contains("已关注"));
        ApiAnswer<ModuleDataEntity> collected = new ApiAnswer<ModuleDataEntity>() {};
        new CollectionApi<ModuleDataEntity>().getMyCollections(0, 0, collected);
        // The first collection entry has id 4, which is WELCOME.
        assertEquals(4, ((JSONObject) collected.await().getData().getFeed().get(0).getData()).getIntValue("id"));
    }

    @Test
    public void aThreadAndAReplyShowThePicturesSentWithThemFromThePictureStoreAndThePhotosStay() throws Exception {
        TestAccounts.logIn("reader3", "13900000203");
        File picture = File.createTempFile("picture", ".png");
        File second = File.createTempFile("second", ".png");
        // Two 32 by 32 PNG files serve as the photos in the gallery.
        for (File photo : new File[]{picture, second}) {
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The thread is published with the first picture attached.
        String tid = UpLoadServiceTest.publish("带图的帖", picture.getPath());
        open(tid).findViewById(R.id.img_write_comment).performClick();
        PostPublicActivity replying = Robolectric.buildActivity(PostPublicActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the reply's pictures are picked in the gallery that its block's add tile opens
        replying.findViewById(R.id.tv_add).performClick();
        // The add tile starts the gallery for a result, and that intent is reused to build the
        // picker.
        Intent gallery = shadowOf(replying).getNextStartedActivityForResult().intent;
        // The selection is put into the application's shared list of selected images before the
        // picker's commit reads it.
        MyApplication.getmSeletedImg().add(picture.getPath());
        MyApplication.getmSeletedImg().add(second.getPath());
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, gallery).setup().get();
        picker.findViewById(R.id.btn_commit).performClick();
        // The picker's result code and intent are handed back to the reply screen as its activity
        // result.
        shadowOf(replying).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) replying.findViewById(R.id.et_content)).setText("带图的回复");
        replying.findViewById(R.id.tv_forum_publish).performClick();
        // The reply with its pictures is sent through UpLoadService, which is run here by hand.
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        TestAccounts.until(replying::isFinishing);
        // the photos picked stay in the gallery
        assertTrue(picture.exists() && second.exists());

        String page = page(open(tid));
        // Each match captures a text directly followed by its image's src; the loop expects 正文
        // first and then 带图的回复, since find continues from the previous match.
        Matcher pictures = Pattern.compile("(正文|带图的回复)<img src=\"([^\"]+)\">").matcher(page);
        for (String text : new String[]{"正文", "带图的回复"}) {
            assertTrue(page, pictures.find());
            assertEquals(text, pictures.group(1));
            // Each picture URL must answer 200 and decode as a bitmap.
            HttpURLConnection served = (HttpURLConnection) new URL(pictures.group(2)).openConnection();
            assertEquals(200, served.getResponseCode());
            assertNotNull(BitmapFactory.decodeStream(served.getInputStream()));
        }
    }

    @Test
    public void visitorsAreSentToLogInAndAnEmptyReplyIsNotSent() throws Exception {
        // Opened as a visitor: liking and writing a comment both lead to LoginActivity.
        SystemPostActivity screen = open(RULES);
        screen.findViewById(R.id.rl_forum_detail_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.img_write_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.logIn("reader2", "13900000202");
        // An empty reply leaves the reply screen open and shows the toast.
        assertFalse(replyTo(open(RULES), "").isFinishing());
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The page has no li element, so no reply was posted.
        assertFalse(page(open(RULES)).contains("<li"));
    }
}
