/*
 * Opens the thread screen on the X5 web view by setting use_x5_core to 1 on the test server before
 * each open, and repeats part of ThreadPageBridgeTest's bridge checks through it. The X5 view is
 * unwrapped with getView to reach a system WebView, whose shadow holds the registered bridges. The
 * answered and open helpers and the page-count check are borrowed from ThreadPageBridgeTest. setUp
 * also clears the stored settings, so no test's choice of web view carries over into the next.
 */
package com.fentavex.net.forum.activity.Forum;

import static com.fentavex.net.forum.activity.Forum.ThreadPageBridgeTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.apiserver.Settings;
import com.fentavex.net.forum.js.WapAppInterface;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.service.UpLoadServiceTest;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;
import com.fentavex.net.forum.wedgit.share.ForumShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The thread screen on the X5 web view, which the server's setting use_x5_core 1 chooses, and the page's calls that
 * it hears through the bridges (QFNewPost, QFH5), made as the page makes them (Robolectric's web view runs no script).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class X5PostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
        SettingManager.getInstance().clearSettings();
    }

    private static X5PostActivity open(String tid) throws Exception {
        // The setting is written before every open, so the screen PostActivityTest opens finds X5
        // chosen.
        Settings.set("use_x5_core", 1);
        return PostActivityTest.open(X5PostActivity.class, tid);
    }

    private static ShadowWebView web(X5PostActivity screen) {
        // The X5 WebView is not an android.webkit.WebView itself; getView returns the inner view,
        // which is cast so shadowOf can take it.
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview))
                .getView());
    }

    private static WapAppInterface post(X5PostActivity screen) {
        return (WapAppInterface) web(screen).getJavascriptInterface("QFNewPost");
    }

    private static WebAppInterface h5(X5PostActivity screen) {
        return (WebAppInterface) web(screen).getJavascriptInterface("QFH5");
    }

    @Test
    public void theThreadLinkOpensTheThreadOnTheWebViewThatTheSettingsName() throws Exception {
        // With use_x5_core at 0, the thread link resolves to PostActivity, which starts
        // SystemPostActivity with the same data URI.
        Settings.set("use_x5_core", 0);
        Intent link = AppUtil.buildIntent(app, "forum://thread/?tid=" + PostActivityTest.RULES, null);
        assertEquals(PostActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(PostActivity.class, link).setup();
        Intent system = StartLauncher.settle(app);
        assertEquals(SystemPostActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(link.getData(), system.getData());

        SettingManager.getInstance().clearSettings();
        // The settings are cleared here and then open writes 1 again, and the X5 screen renders
        // the thread through loadDataWithBaseURL.
        X5PostActivity screen = open(PostActivityTest.RULES);
        assertTrue(web(screen).getLastLoadDataWithBaseURL().data.contains("<h1>论坛版规</h1>"));
    }

    @Test
    public void thePagesCountsShowInThePageIndicatorItsReloadStartsAtPageOneAndItHidesTheMenu() throws Exception {
        X5PostActivity screen = open(PostActivityTest.RULES);
        ThreadPageBridgeTest.showsThePagesCountsReloadsAtPageOneAndHidesTheMenu(screen, post(screen), h5(screen));
    }

    @Test
    public void thePageOpensTheShareDialogAndItsFilterTakesTheReportAway() throws Exception {
        X5PostActivity screen = open(PostActivityTest.RULES);
        // No setSharable call comes first here, unlike the system-view test, so the filter leaves
        // one action fewer than when the dialog opened.
        post(screen).openShareDialog();
        StartLauncher.settle(app);
        ForumShareDialog dialog = (ForumShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView.Adapter actions = ((RecyclerView) dialog.findViewById(R.id.forum_recyclerView)).getAdapter();
        int actionItems = actions.getItemCount();
        post(screen).setFilter(0, 2, 0);
        StartLauncher.settle(app);
        assertEquals(actionItems - 1, actions.getItemCount());
    }

    @Test
    public void thePageLikesTheThreadAndFollowsItsAuthor() throws Exception {
        TestAccounts.logIn("x5like1", "13900000501");
        X5PostActivity screen = open(PostActivityTest.WELCOME);
        post(screen).pingThread("client_ping");
        answered(web(screen), "client_ping(" + UserManager.getInstance().getUid() + ",\"x5like1\",");
        // followUser(0, ...) follows the thread's author and answers client_follow with 1.
        h5(screen).followUser(0, "client_follow");
        answered(web(screen), "client_follow(1);");
        // A freshly opened screen's page is checked, so the like and the follow must come back
        // with the thread as it loads again.
        String again = web(open(PostActivityTest.WELCOME)).getLastLoadDataWithBaseURL().data;
        assertTrue(again.contains("1 人赞过"));
        assertTrue(again.contains("已关注"));
    }

    @Test
    public void theGiftDialogANewPageAndAThreadAndPaiPostPublishedFromThePageAnswerItsFunctions() throws Exception {
        TestAccounts.logIn("x5calls1", "13900000502");
        X5PostActivity screen = open(PostActivityTest.RULES);
        h5(screen).sendGift("{\"type\":1,\"toUid\":1,\"targetId\":1}", "client_gift");
        StartLauncher.settle(app);
        ((GiftDialog) screen.getSupportFragmentManager().findFragmentByTag("GiftDialog")).dismiss();
        answered(web(screen), "client_gift(0,");

        h5(screen).jumpNewWebview("https://forum.example/", "client_back");
        // The first opened screen is the new web page; the screen that page starts is the one
        // finished to answer client_back with 1.
        ThreadPageBridgeTest.open(StartLauncher.settle(app));
        ThreadPageBridgeTest.open(StartLauncher.settle(app)).finish();
        answered(web(screen), "client_back(1,");

        h5(screen).publishForum("2", "站务公告", "client_forum");
        // settle takes the forum selection's Intent without opening it, and the post is published
        // directly.
        StartLauncher.settle(app);
        UpLoadServiceTest.publish("X5页面发的帖");
        answered(web(screen), "client_forum(1,");

        PaiTests.loadSettings();
        h5(screen).publishPai("client_pai");
        android.app.Activity pai = ThreadPageBridgeTest.open(StartLauncher.settle(app));
        ((EditText) pai.findViewById(R.id.et_content)).setText("X5页面发的动态");
        pai.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        answered(web(screen), "client_pai(1,");
    }
}
