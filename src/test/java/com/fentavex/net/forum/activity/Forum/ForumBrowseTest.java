/*
 * Covers forum browsing against the server that ApiAnswer.server() starts in setUp. setUp also
 * clears the current user, so every test begins as a visitor and logs in where it needs to. plate
 * and plateOf open a forum's page by fid, and pages taps through the page's three tabs and returns
 * their texts. reply and publish write straight through ThreadApi and wait on ApiAnswer, so data
 * is already on the server when the screen loads or reloads. After each build or tap,
 * StartLauncher.settle lets network answers and started activities be processed before texts are
 * read.
 */
package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.wallet.MyWalletDetailActivity;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.forum.ResultPublishForumEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Browsing the forums: all forums by group, a forum's pages of threads, following a forum, the hot lists and the
 * search, opened from the discovery tab's search row, a double tap on the top bar, which reloads the forum tab and
 * takes a forum's pages back to their top, and the buttons of the bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumBrowseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before the user is cleared, so each test runs against the server
        // as a visitor.
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    /**
     * Builds the forum page from the given intent and settles it, so its first page of threads is
     * loaded before the caller reads it.
     */
    private ForumPlateActivity plate(Intent intent) throws Exception {
        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        StartLauncher.settle(app);
        return plate;
    }

    /**
     * FNAME is sent empty; the tests read the forum's name only from what the screen loads.
     */
    private static Intent plateOf(String fid) {
        return new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class).putExtra("fid", fid)
                .putExtra("FNAME", "");
    }

    @Test
    public void aForumChosenAmongAllForumsListsItsThreadsLastRepliedFirst() throws Exception {
        TestAccounts.logIn("browser1", "13900000103");
        // Replying to thread 4 makes it the last replied, which is why it must be listed above
        // 论坛版规 further down.
        reply("4", "报到");
        Forum_AllActivity all = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(all).contains("社区"));
        ((RecyclerView) all.findViewById(R.id.child_forum_recyclerview)).getChildAt(0).performClick();

        // The forum page is built from the intent that the click on the first child forum started.
        ForumPlateActivity plate = plate(shadowOf(app).getNextStartedActivity());
        List<String> shown = StartLauncher.texts(plate);
        assertTrue(shown.contains("站务公告"));
        assertTrue(shown.indexOf("欢迎来到论坛") < shown.indexOf("论坛版规"));
        // a list this short never scrolls, and the publish button stays
        assertTrue(plate.findViewById(R.id.iv_publish).isShown());
        ((RecyclerView) plate.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The first row is thread 4, the one just replied to.
        assertEquals("4", thread.getStringExtra("tid"));

        // the forum's other page, with its head from the forum's info
        ForumListActivity list = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(app, ForumListActivity.class).putExtra("fid", "2").putExtra("FNAME", "")).setup().get();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(list).containsAll(Arrays.asList("站务公告", "论坛版规", "欢迎来到论坛")));
    }

    @Test
    public void aTypePickedOnAForumsPageListsOnlyItsThreadsUntil全部BringsAllBack() throws Exception {
        ForumPlateActivity plate = plate(plateOf("2"));
        // Forum 2 has thread types, so its types button is shown; forum 3's is hidden, as checked
        // further down.
        View types = plate.findViewById(R.id.iv_forward);
        assertTrue(types.isShown());
        StartLauncher.tap(plate, types, 1);
        // The popup's content is a ListView of type names, read item by item.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("全部", "新人", "版规"), names);
        // Position 2 is 版规, so every tab must then hold only the rules thread.
        list.performItemClick(null, 2, 0);
        StartLauncher.settle(app);
        // the other tabs, opened for the first time after the pick, list the type too
        assertOnlyRules(plate);
        // Position 0 is 全部, which brings every thread back.
        list.performItemClick(null, 0, 0);
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(plate).containsAll(Arrays.asList("站务公告", "论坛版规", "欢迎来到论坛")));

        assertFalse(plate(plateOf("3")).findViewById(R.id.iv_forward).isShown());
        // a link to the forum's type lists it on every tab
        assertOnlyRules(plate(new Intent(Intent.ACTION_VIEW, Uri.parse("forum://threadforum/?fid=2&typeid=2"))));
        // a link to a type the forum doesn't have lists every thread under 全部
        ForumPlateActivity unknown = plate(new Intent(Intent.ACTION_VIEW, Uri.parse("forum://threadforum/?fid=2&typeid=99")));
        for (String page : pages(unknown)) {
            assertTrue(page, page.contains("论坛版规") && page.contains("欢迎来到论坛"));
        }
        assertTrue(StartLauncher.texts(unknown).contains("站务公告"));
    }

    /**
     * Each tab must hold 论坛版规 and not 欢迎来到论坛, and the picked type's name 版规 must be visible.
     */
    private void assertOnlyRules(ForumPlateActivity plate) throws Exception {
        for (String page : pages(plate)) {
            assertTrue(page, page.contains("论坛版规") && !page.contains("欢迎来到论坛"));
        }
        assertTrue(StartLauncher.texts(plate).contains("版规"));
    }

    /**
     * The text of each of the screen's three tabs, each opened by a finger.
     */
    private List<String> pages(ForumPlateActivity plate) throws Exception {
        ViewGroup strip = (ViewGroup) plate.findViewById(R.id.tab_layout);
        // The strip's first child holds the tab views themselves.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // Tab 0 is already open, so tapping tabs 1 and up opens each of the others once; after
        // that the pager has three child pages to read.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            // the frame that a device draws ends the strip's scroll to the tab shown
            strip.computeScroll();
            StartLauncher.tap(plate, tabs.getChildAt(i), 1);
            StartLauncher.settle(app);
        }
        ViewGroup pager = (ViewGroup) plate.findViewById(R.id.viewpager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(PaiTests.shownText(pager.getChildAt(i)));
        }
        // Fails if any tab did not produce a page.
        assertEquals(3, pages.size());
        return pages;
    }

    @Test
    public void aForumIsFollowedFromItsPageOnceLoggedIn() throws Exception {
        // As a visitor, following sends the user to LoginActivity instead.
        plate(plateOf("3")).findViewById(R.id.imv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.logIn("follower1", "13900000101");
        plate(plateOf("3")).findViewById(R.id.imv_collect).performClick();
        StartLauncher.settle(app);
        Forum_AllActivity all = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        StartLauncher.settle(app);
        List<String> shown = StartLauncher.texts(all);
        // The text after 灌水闲聊 in the all-forums list is its follow count, which is 1 after this
        // follow.
        assertEquals("1", shown.get(shown.indexOf("灌水闲聊") + 1));
    }

    @Test
    public void aPullOnAForumsPageReloadsThePageShownAndStopsItsSpinner() throws Exception {
        TestAccounts.logIn("puller1", "13900000104");
        ForumPlateActivity plate = plate(plateOf("3"));
        assertFalse(StartLauncher.texts(plate).contains("新来的帖"));
        publish("新来的帖");

        // A swipe gesture is not simulated. The spinner is turned on, and the listener held in
        // SwipeRefreshLayout's private mListener field is called by reflection, just as a pull
        // would call it.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) plate.findViewById(R.id.srf_refresh);
        pull.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        StartLauncher.settle(app);

        assertTrue(StartLauncher.texts(plate).contains("新来的帖"));
        // The reload must show the new thread and also turn the spinner off.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aDoubleTapOnTheTopBarReloadsTheForumTabAndTakesAForumsPageToItsTop() throws Exception {
        TestAccounts.logIn("tapper1", "13900000105");
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        main.findViewById(R.id.ll_forum).performClick();
        StartLauncher.settle(app);
        publish("双击刷新");
        // The forum tab does not pick up the new thread by itself.
        assertFalse(StartLauncher.texts(main).contains("双击刷新"));
        // Fragment index 1 is the forum tab; a tap count of 2 is the double tap on its bar.
        StartLauncher.tap(main, main.getFragmentByIndex(1).getView().findViewById(R.id.tool_bar), 2);
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(main).contains("双击刷新"));

        // Two more threads give the list enough rows to scroll away from its top.
        publish("第二帖");
        publish("第三帖");
        ForumListActivity list = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(app, ForumListActivity.class).putExtra("fid", "3").putExtra("FNAME", "")).setup().get();
        StartLauncher.settle(app);
        RecyclerView threads = list.findViewById(R.id.recyclerView);
        threads.scrollToPosition(threads.getAdapter().getItemCount() - 1);
        StartLauncher.settle(app);
        // After scrolling to the last row, the list can scroll upward, so it is not at its top.
        assertTrue(threads.canScrollVertically(-1));
        StartLauncher.tap(list, list.findViewById(R.id.toolbar), 2);
        StartLauncher.settle(app);
        // After the double tap the list cannot scroll upward any more, which means it is back at
        // its top.
        assertFalse(threads.canScrollVertically(-1));
    }

    @Test
    public void theSearchRowOfTheDiscoveryTabSitsAboveItsListAndOpensTheSearch() throws Exception {
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        main.findViewById(R.id.ll_discovery).performClick();
        StartLauncher.settle(app);
        // Fragment index 4 is the discovery tab's page.
        View page = main.getFragmentByIndex(4).getView();
        View search = page.findViewById(R.id.rl_search);
        // The search row ends at or above the top of the refresh layout, so the row does not
        // overlap the list.
        assertTrue(search.getBottom() <= page.findViewById(R.id.swiperefreshlayout).getTop());
        StartLauncher.tap(main, search, 1);
        // StartLauncher.settle returns the intent of the activity started meanwhile, which must be
        // the search screen.
        assertEquals(ForumSearchActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());
    }

    @Test
    public void theForumTabsBarShowsTheTabsNameAndOpensPublishingAndTheWalletsBarClosesIt() throws Exception {
        TestAccounts.logIn("barman1", "13900000125");
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        main.findViewById(R.id.ll_forum).performClick();
        StartLauncher.settle(app);
        View bar = main.getFragmentByIndex(1).getView().findViewById(R.id.tool_bar);
        assertEquals("论坛", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        StartLauncher.tap(main, bar.findViewById(R.id.imv_publish), 1);
        assertEquals(ForumPublishActivity.class.getName(), StartLauncher.settle(app).getComponent().getClassName());

        Activity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class).setup().get();
        StartLauncher.settle(app);
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by the text 返回 inside the wallet's bar.
        wallet.findViewById(R.id.tool_bar).findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void theHotListsPutTheMostViewedAndTheMostRepliedFirst() throws Exception {
        TestAccounts.logIn("hot1", "13900000102");
        // Only the thread returned here is opened and replied to, so it has more views and replies
        // than 冷门帖.
        String viewed = publish("热门帖");
        publish("冷门帖");
        PostActivityTest.open(viewed);
        reply(viewed, "顶");
        StartLauncher.settle(app);

        List<String> hot48 = StartLauncher.texts(Robolectric.buildActivity(Forum_48HotActivity.class).setup().get());
        StartLauncher.settle(app);
        List<String> today = StartLauncher.texts(Robolectric.buildActivity(HomeHotActivity.class).setup().get());
        StartLauncher.settle(app);
        // indexOf is checked to be at least 0 first; otherwise a missing title would give -1 and
        // pass the ordering check.
        assertTrue(hot48.indexOf("热门帖") >= 0 && hot48.indexOf("热门帖") < hot48.indexOf("冷门帖"));
        assertTrue(today.indexOf("热门帖") >= 0 && today.indexOf("热门帖") < today.indexOf("冷门帖"));
    }

    /**
     * Posts a reply to thread tid through ThreadApi and blocks until the server answers.
     */
    private static void reply(String tid, String text) throws Exception {
        ApiAnswer<ResultPublishForumEntity> replied = new ApiAnswer<ResultPublishForumEntity>() {};
        new ThreadApi<ResultPublishForumEntity>().sendPostReply("", tid, "", "0", "", text, "0", null, 3, "", "", "", "",
                "", "331", new int[0], replied);
        replied.await();
    }

    /**
     * Publishes a thread titled title in forum 3 and returns its tid as a string.
     */
    private static String publish(String title) throws Exception {
        ApiAnswer<ResultPublishForumEntity> posted = new ApiAnswer<ResultPublishForumEntity>() {};
        new ThreadApi<ResultPublishForumEntity>().publishThreadDetailed("3", title, "正文", 0, 0, "", 0, "", "", "", "",
                "", "331", new int[0], posted);
        return "" + posted.await().getData().getTid();
    }

    @Test
    public void theSearchPageListsTheThreadsHoldingTheKeyword() throws Exception {
        // Base settings are requested and settled before the search screen is built.
        SettingManager.getInstance().requestBaseSetting();
        StartLauncher.settle(app);
        ForumSearchActivity search = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        ViewGroup bar = search.findViewById(R.id.search_forum_Bar);
        ((EditText) bar.getChildAt(0)).setText("版规");
        bar.getChildAt(1).performClick();

        WebView results = search.findViewById(R.id.system_webview);
        // The results' HTML is read by fetching the URL that the WebView was last given.
        try (InputStream page = new URL(shadowOf(results).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("forum://thread/?tid=5\">论坛版规"));
            assertTrue(!html.contains("欢迎来到论坛"));
        }
        // a tap on the result hands its link to the thread's screen
        assertTrue(shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, "forum://thread/?tid=5"));
        Intent thread = shadowOf(search).getNextStartedActivity();
        // The started intent is resolved through the package manager, since it may name no
        // component, and it must land on PostActivity.
        assertEquals(PostActivity.class.getName(), app.getPackageManager().resolveActivity(thread, 0).activityInfo.name);
    }
}
