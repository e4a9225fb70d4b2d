package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The thread screen: the thread page with its replies, liking, collecting, replying and following its author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostActivityTest {

    /**
     * The stand-in's first thread, 欢迎来到论坛 by admin.
     */
    static final String WELCOME = "4";

    private final Application app = RuntimeEnvironment.getApplication();

    private PostActivity open(String tid) throws Exception {
        PostActivity screen = Robolectric.buildActivity(PostActivity.class,
                new Intent(app, PostActivity.class).putExtra("tid", tid)).setup().get();
        StartLauncher.settle(app);
        return screen;
    }

    private static String page(PostActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aMemberReadsLikesCollectsAndRepliesToAThread() throws Exception {
        Members.join("reader1", "13900000201");
        PostActivity screen = open(WELCOME);
        System.out.println("PAGE " + page(screen));
        System.out.println("TEXTS " + StartLauncher.texts(screen));
        assertTrue(page(screen).contains("欢迎来到论坛"));

        screen.findViewById(R.id.rl_forum_detail_like).performClick();
        StartLauncher.settle(app);
        screen.findViewById(R.id.rl_collect).performClick();
        StartLauncher.settle(app);
        screen.findViewById(R.id.img_write_comment).performClick();
        Intent reply = shadowOf(app).getNextStartedActivity();
        PostPublicActivity replying = Robolectric.buildActivity(PostPublicActivity.class, reply).setup().get();
        StartLauncher.settle(app);
        System.out.println("REPLY " + StartLauncher.texts(replying));
        EditText text = (EditText) replying.findViewById(R.id.et_content);
        text.setText("我来报到");
        replying.findViewById(R.id.tv_forum_publish).performClick();
        StartLauncher.settle(app);
        System.out.println("AFTER " + StartLauncher.texts(screen));
        // the page's follow button of the author
        ((WebAppInterface) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("QFH5"))
                .followUser(0, "client_follow");
        StartLauncher.settle(app);

        String again = page(open(WELCOME));
        System.out.println("AGAIN " + again);
        assertTrue(again.contains("reader1</b>: 我来报到"));
        assertTrue(again.contains("1 人赞过"));
        assertTrue(again.contains("已关注"));
    }
}
