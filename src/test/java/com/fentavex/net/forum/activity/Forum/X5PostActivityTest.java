package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.apiserver.Settings;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The thread screen on the X5 web view, which the server's setting use_x5_core 1 chooses, and the page's calls that
 * it hears through the bridges (Robolectric's web view runs no script, so the test makes them as the page does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class X5PostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    private static ShadowWebView web(X5PostActivity screen) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview))
                .getView());
    }

    @Test
    public void theThreadLinkOpensTheThreadOnTheWebViewThatTheSettingsName() throws Exception {
        Intent link = AppUtil.buildIntent(app, "forum://thread/?tid=" + PostActivityTest.RULES, null);
        String chooser = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(PostActivity.class.getName(), chooser);
        Robolectric.buildActivity(PostActivity.class, link).setup();
        Intent system = StartLauncher.settle(app);
        assertEquals(SystemPostActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(link.getData(), system.getData());

        Settings.set("use_x5_core", 1);
        SettingManager.getInstance().clearSettings();
        X5PostActivity screen = PostActivityTest.open(X5PostActivity.class, PostActivityTest.RULES);
        assertTrue(web(screen).getLastLoadDataWithBaseURL().data.contains("<h1>论坛版规</h1>"));
    }
}
