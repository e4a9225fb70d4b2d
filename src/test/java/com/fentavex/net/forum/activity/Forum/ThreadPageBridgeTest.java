/*
 * Drives the thread screen's two script bridges by calling the objects registered under QFNewPost
 * and QFH5 directly, as the page's links and scripts would, then checks which screens start and
 * which calls go back to the page. Each test opens a thread through PostActivityTest and takes the
 * bridge objects from the shadow of its web view. It calls a bridge method, then uses
 * StartLauncher.settle to get the started Intent. From there it either opens that Intent as an
 * activity or waits in answered until the page's callback name shows up in the last evaluated
 * script or loaded URL. The page-count check and the answered and open helpers are static, so
 * X5PostActivityTest runs them against the other web view.
 */
package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.js.WapAppInterface;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.service.UpLoadServiceTest;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The thread page's calls to the app through its bridges (QFNewPost, QFH5), made as the page's links and scripts
 * make them (Robolectric's web view runs no script), and the screens and answers to the page that they lead to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThreadPageBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a test that needs a user must log one in after the user is
        // cleared here.
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    /**
     * The Robolectric shadow of the system WebView keeps the registered interfaces, the last
     * evaluated script and the last loaded URL, which every helper below reads.
     */
    private static ShadowWebView web(SystemPostActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    /**
     * The page tells its counts and page, reloads, and hides the share menu, on either thread screen.
     */
    static void showsThePagesCountsReloadsAtPageOneAndHidesTheMenu(Activity screen, WapAppInterface post,
                                                                  WebAppInterface h5) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Worked numbers: three pages with page two current give the indicator "2/3", and
        // post_zan_num reads "2" as well.
        post.get_totalpage(3, 2);
        post.setCurrentPage(2);
        // Bridge calls may reach the views through the main looper, so settle runs before each
        // read; otherwise the old text could still be showing.
        StartLauncher.settle(app);
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.post_zan_num)).getText().toString());
        post.reloadPage();
        StartLauncher.settle(app);
        // After the reload the indicator reads "1/1", not "1/3", so the reload resets both the
        // current page and the total.
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());

        // setMenu(2, 1) takes the share icon fully out of the layout, since the assert expects
        // GONE rather than INVISIBLE.
        h5.setMenu(2, 1);
        StartLauncher.settle(app);
        assertEquals(View.GONE, screen.findViewById(R.id.icon_share).getVisibility());
    }

    private static WapAppInterface post(SystemPostActivity screen) {
        // The cast fails with ClassCastException if the screen registered some other type under
        // QFNewPost.
        return (WapAppInterface) web(screen).getJavascriptInterface("QFNewPost");
    }

    private static WebAppInterface h5(SystemPostActivity screen) {
        return (WebAppInterface) web(screen).getJavascriptInterface("QFH5");
    }

    private static String tag(SystemPostActivity screen) {
        // String.valueOf gives "null" for a missing tag. The screen passes this tag as the "tag"
        // extra of the screens it starts, so the tests compare against it to see that the answer
        // is routed back to this page.
        return String.valueOf(screen.findViewById(R.id.webview).getTag());
    }

    /**
     * Waits until the page has been called back with the call, by a script or a javascript: link.
     */
    private static void answered(SystemPostActivity screen, String call) throws InterruptedException {
        answered(web(screen), call);
    }

    static void answered(ShadowWebView web, String call) throws InterruptedException {
        // Polls until either source contains call; String.valueOf turns a value that was never set
        // into "null", so contains is never called on null.
        TestAccounts.until(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains(call)
                || String.valueOf(web.getLastLoadedUrl()).contains(call));
    }

    static Activity open(Intent started) throws Exception {
        // Runs setup on the activity class named by the Intent's component and passes the Intent,
        // so its extras reach the screen; a class that is not an Activity makes asSubclass throw.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }

    @Test
    public void aReplysLinksReplyToItAndReportItAndThePageRepliesToTheAuthorAndLikesTheThread() throws Exception {
        TestAccounts.logIn("bridge1", "13900000401");
        // Replies first through the ordinary reply screen, so the thread has a row whose id the
        // regex can take from the rendered page.
        PostActivityTest.replyTo(PostActivityTest.open(PostActivityTest.WELCOME), "第一层");
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.WELCOME);
        // Group 1 is the numeric reply id in the row's anchor; for example, reply-17 gives "17".
        Matcher row = Pattern.compile("reply-(\\d+)\"><b>bridge1</b>: 第一层").matcher(PostActivityTest.page(screen));
        assertTrue(row.find());
        String uid = String.valueOf(UserManager.getInstance().getUid());

        // replyTo with the row id must start the reply screen with p_id set to that id, so the
        // second reply shows as an answer to the first.
        post(screen).replyTo(row.group(1), uid, "bridge1", "回复 bridge1");
        Intent replying = StartLauncher.settle(app);
        assertEquals(row.group(1), replying.getStringExtra("p_id"));
        PostActivityTest.send(replying, "第二层");
        assertTrue(PostActivityTest.page(PostActivityTest.open(PostActivityTest.WELCOME))
                .contains("bridge1</b> 回复 bridge1: 第二层"));

        post(screen).report(row.group(1), uid);
        Intent report = StartLauncher.settle(app);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The bridge takes the id as a string, but the report screen reads extend_id as an int, so
        // the group is parsed before it is compared.
        assertEquals(Integer.parseInt(row.group(1)), report.getIntExtra("extend_id", 0));
        post(screen).replyThread();
        // replyThread takes no reply id and addresses the thread author, whose fixed label arrives
        // in r_Name.
        assertEquals("楼主", StartLauncher.settle(app).getStringExtra("r_Name"));
        post(screen).pingThread("client_ping");
        // pingThread likes the thread and calls the named function back with the user's uid and
        // name as its first arguments.
        answered(screen, "client_ping(" + uid + ",\"bridge1\",");
    }

    @Test
    public void theRewardLinkOpensTheRewardForThePageAndTheRankingLinkTheThreadsRanking() throws Exception {
        TestAccounts.logIn("bridge2", "13900000402");
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        // the reward link runs the page's client_reward_jump, which hands the app the reward of the author
        Matcher jump = Pattern.compile("QFH5\\.reward\\((\"(?:[^\"\\\\]|\\\\.)*\"),'client_reward'\\)")
                .matcher(PostActivityTest.page(screen));
        // The regex takes the first argument of QFH5.reward, a double-quoted string that may hold
        // backslash escapes; JSON.parse unescapes it into the plain string the page would have
        // passed.
        assertTrue(jump.find());
        h5(screen).reward((String) JSON.parse(jump.group(1)), "client_reward");
        Intent started = StartLauncher.settle(app);
        // The tag and functionName extras tell the reward screen which page and which function to
        // answer.
        assertEquals(tag(screen), started.getStringExtra("tag"));
        assertEquals("client_reward", started.getStringExtra("functionName"));
        Activity reward = open(started);
        assertTrue(StartLauncher.texts(reward).contains("admin"));
        // gold that the new user hasn't: the page hears why
        ((TabLayout) reward.findViewById(R.id.tabLayout)).getTabAt(1).select();
        reward.findViewById(R.id.ll_gold_num_0).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        // A gold amount picked on tab 1 by a user who has none answers client_reward with 2 as its
        // first argument.
        answered(screen, "client_reward(2,");

        post(screen).rewardList(0, "", "打赏排行");
        Intent ranking = StartLauncher.settle(app);
        // The ranking is for this thread: tid is the RULES id, parsed to an int because the extra
        // is an int.
        assertEquals(Integer.parseInt(PostActivityTest.RULES), ranking.getIntExtra("tid", 0));
        assertEquals("打赏排行", ranking.getStringExtra("type_header"));
        // the ranking's reward button goes back to the page's reward link
        open(ranking).findViewById(R.id.tv_reward).performClick();
        // The ranking's button runs the page's jump as a javascript: URL, so answered finds it in
        // the last loaded URL, not in the evaluated script.
        answered(screen, "javascript:client_reward_jump()");
    }

    @Test
    public void thePagesCountsShowInThePageIndicatorItsReloadStartsAtPageOneAndItHidesTheMenuAndLeaves()
            throws Exception {
        // No user is logged in here, because setUp cleared it.
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        // what the page's tell_client_params, which the app runs once the page is loaded, tells it
        assertTrue(PostActivityTest.page(screen).contains("QFNewPost.get_totalpage(1,"));
        showsThePagesCountsReloadsAtPageOneAndHidesTheMenu(screen, post(screen), h5(screen));
        // closePage(1) starts the main tabs and finishes the thread screen.
        h5(screen).closePage(1);
        assertEquals(MainTabActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theShareCallsFillTheShareDialogAndAShareThatFindsNoAppAnswersThePage() throws Exception {
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        // a device without WeChat
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an Intent that no activity resolves throw, which is
        // how the missing share app shows here. openShare(1) then answers client_share with 0 and
        // shows the share_app_missing toast.
        h5(screen).setShareInfo("论坛版规", "forum://thread/?tid=5", "", "请文明发言。", 0, "forum://thread/?tid=5",
                "client_share");
        h5(screen).openShare(1);
        answered(screen, "client_share(0,");
        assertEquals(app.getString(R.string.share_app_missing), ShadowToast.getTextOfLatestToast());

        post(screen).openShareDialog();
        StartLauncher.settle(app);
        ForumShareDialog dialog = (ForumShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView.Adapter shares = ((RecyclerView) dialog.findViewById(R.id.share_recyclerView)).getAdapter();
        RecyclerView.Adapter actions = ((RecyclerView) dialog.findViewById(R.id.forum_recyclerView)).getAdapter();
        // The counts are taken once the dialog shows, so each later assert measures only the
        // change made by one bridge call.
        int shareItems = shares.getItemCount();
        int actionItems = actions.getItemCount();
        // copying the link joins both rows
        h5(screen).setSharable(1);
        StartLauncher.settle(app);
        // setSharable(1) adds one item to each row. setOutOpen(0) then brings the share row back
        // to its first count, while the action row keeps its extra item.
        assertEquals(shareItems + 1, shares.getItemCount());
        assertEquals(actionItems + 1, actions.getItemCount());
        h5(screen).setOutOpen(0);
        StartLauncher.settle(app);
        assertEquals(shareItems, shares.getItemCount());
        // filter 0 takes the report away
        post(screen).setFilter(0, 2, 0);
        StartLauncher.settle(app);
        // setFilter(0, 2, 0) removes one action, which brings the action row back to its count
        // from before setSharable.
        assertEquals(actionItems, actions.getItemCount());
    }

    @Test
    public void theLoginTheBindingAndTheAddressesThatThePageOpensAnswerItsFunctions() throws Exception {
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        // The login screen started here carries this page's tag; backing out without logging in
        // answers client_login with 0.
        h5(screen).jumpLogin("client_login");
        Intent login = StartLauncher.settle(app);
        assertEquals(tag(screen), login.getStringExtra("tag"));
        open(login).onBackPressed();
        answered(screen, "client_login(0,");

        TestAccounts.logIn("bridge5", "13900000405");
        // screen now points at a thread opened after the login, so the answers below are awaited
        // on this new screen.
        screen = PostActivityTest.open(PostActivityTest.RULES);
        h5(screen).jumpBindMobile("client_bind");
        // Finishing the bind screen without binding answers client_bind with 0.
        open(StartLauncher.settle(app)).finish();
        answered(screen, "client_bind(0,");

        // The empty braces make an anonymous subclass, which keeps BaseResultEntity in its generic
        // superclass at runtime; await blocks until the address is stored, so the list has a row
        // to pick.
        ApiAnswer<BaseResultEntity> added = new ApiAnswer<BaseResultEntity>() {};
        new WalletApi<BaseResultEntity>().addAddress("张三", "13912345678", "浙江省", 1, "杭州市", "西湖区", "文三路1号",
                added);
        added.await();
        h5(screen).chooseAddress("client_address");
        Activity addresses = open(StartLauncher.settle(app));
        // The second settle lets the opened address list load its rows before the first row is
        // read.
        StartLauncher.settle(app);
        // the address row (its content, inside the row's swipe layout)
        ((View) ((RecyclerView) addresses.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_name)
                .getParent()).performClick();
        // Picking the stored address answers client_address with 1 as its first argument.
        answered(screen, "client_address(1,");
    }

    @Test
    public void theGiftDialogANewPageAndTheRedPacketsAnswerThePagesFunctions() throws Exception {
        TestAccounts.logIn("bridge6", "13900000406");
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        // sendGift shows the GiftDialog fragment; dismissing it without sending answers
        // client_gift with 0.
        h5(screen).sendGift("{\"type\":1,\"toUid\":1,\"targetId\":1}", "client_gift");
        StartLauncher.settle(app);
        ((GiftDialog) screen.getSupportFragmentManager().findFragmentByTag("GiftDialog")).dismiss();
        answered(screen, "client_gift(0,");

        h5(screen).jumpNewWebview("https://forum.example/", "client_back");
        Intent page = StartLauncher.settle(app);
        // The callback name travels as newFunctionName. The opened web screen starts one more
        // screen, and finishing that one answers client_back with 1.
        assertEquals("client_back", page.getStringExtra("newFunctionName"));
        open(page);
        open(StartLauncher.settle(app)).finish();
        answered(screen, "client_back(1,");

        post(screen).redPacketLinks("[{}]", "client_packets");
        // One empty object is enough for the answer to carry this thread's link with the RULES
        // tid.
        answered(screen, "thread/?tid=" + PostActivityTest.RULES);
    }

    @Test
    public void aThreadAndAPaiPostPublishedFromThePageAnswerItsFunctions() throws Exception {
        TestAccounts.logIn("bridge7", "13900000407");
        SystemPostActivity screen = PostActivityTest.open(PostActivityTest.RULES);
        h5(screen).publishForum("2", "站务公告", "client_forum");
        Intent select = StartLauncher.settle(app);
        // publishForum starts the forum selection with webview_publish_forum set. The post then
        // goes out through UpLoadServiceTest.publish, and its success answers client_forum with 1.
        assertTrue(select.getBooleanExtra("webview_publish_forum", false));
        assertEquals("client_forum", select.getStringExtra("functionName"));
        UpLoadServiceTest.publish("页面发的帖");
        answered(screen, "client_forum(1,");

        // The pai settings are loaded before the pai screen opens from the bridge call.
        PaiTests.loadSettings();
        h5(screen).publishPai("client_pai");
        Activity pai = open(StartLauncher.settle(app));
        ((EditText) pai.findViewById(R.id.et_content)).setText("页面发的动态");
        pai.findViewById(R.id.tv_publish).performClick();
        // The publish click starts UpLoadService. Running its next started Intent by hand performs
        // the upload, and that answers client_pai with 1.
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        answered(screen, "client_pai(1,");
    }
}
