package com.fentavex.net.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Forum.ForumListActivity;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.HomeSpecialTopicActivity;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.activity.redpacket.RedPacketDetailsActivity;
import com.fentavex.net.forum.fragment.my.MyTabFragment;
import com.fentavex.net.forum.request.ApiAnswer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.fentavex.net.forum.fragment.my.MyTabFragmentTest.entrance;

/**
 * The app's own links: the forum cells of the forum tab and the icons of the discovery tab open their forum's page,
 * a user's link that user's home page, and each screen that reads its data from a link is found by it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLinksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        // Clearing the shared user means each test starts logged out, whatever an earlier test in
        // the same process left behind.
        UserManager.getInstance().clear();
    }

    @Test
    public void aForumCellOfTheForumTabOpensThatForumsPage() throws Exception {
        // R.id.ll_forum is the tab button, and 1 is the index passed to getFragmentByIndex; the
        // helper looks for the 站务公告 entry in that fragment.
        opensTheNewsForum(R.id.ll_forum, 1);
    }

    @Test
    public void theForumCellsOfTheForumTabSitSideBySideOnTheScreen() throws Exception {
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        main.findViewById(R.id.ll_forum).performClick();
        StartLauncher.settle(app);
        // entrance returns a view for the text 站务公告 inside the forum fragment, and its parent is
        // taken as the container of the cells.
        ViewGroup cells = (ViewGroup) entrance(main.getFragmentByIndex(1).getView(), "站务公告").getParent();
        assertEquals(2, cells.getChildCount());
        // There must be exactly two children, and the right edge of the second cell must not pass
        // the container's width, so it is not pushed past the screen's edge.
        assertTrue(cells.getChildAt(1).getRight() <= cells.getWidth());
    }

    @Test
    public void aForumIconOfTheDiscoveryTabOpensThatForumsPage() throws Exception {
        opensTheNewsForum(R.id.ll_discovery, 4);
    }

    private void opensTheNewsForum(int tab, int page) throws Exception {
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        main.findViewById(tab).performClick();
        StartLauncher.settle(app);
        entrance(main.getFragmentByIndex(page).getView(), "站务公告").performClick();
        Activity forum = openStartedLink();
        assertTrue(forum instanceof ForumPlateActivity);
        // MyArea.shown is also the assertion message, so a failure prints the text the page
        // showed.
        assertTrue(MyArea.shown(forum), MyArea.shown(forum).contains("论坛版规"));
    }

    @Test
    public void myHeaderInTheDrawerOpensMyHomePageAndAUsersLinkTheirs() throws Exception {
        String me = MyArea.register("linked").getUsername();
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        // The drawer header belongs to the MyTabFragment, so the loop picks that fragment out of
        // the main screen's fragments by type and clicks the entry that shows the registered name.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyTabFragment) {
                entrance(fragment.getView(), me).performClick();
            }
        }
        Activity mine = openStartedLink();
        assertTrue(mine instanceof PersonHomeActivity);
        assertTrue(MyArea.shown(mine), MyArea.shown(mine).contains(me));

        // A link naming uid 1 must show admin and not the registered name, so the home page
        // follows the uid in the link, not the logged-in user.
        AppUtil.openDirect(main, "forum://user/?uid=1", false);
        Activity admins = openStartedLink();
        assertTrue(MyArea.shown(admins), MyArea.shown(admins).contains("admin"));
        assertFalse(MyArea.shown(admins).contains(me));
    }

    @Test
    public void eachScreenThatReadsALinkIsFoundByIt() {
        // Each pair is a link and the screen that must receive it. buildIntent turns the link into
        // an intent, and resolveActivity answers from the manifest's intent filters without
        // starting anything.
        Object[][] links = {{"forum://threadforum/?fid=2&typeid=1", ForumPlateActivity.class},
                {"forum://forumlist/?fid=2", ForumListActivity.class}, {"forum://user/?uid=1", PersonHomeActivity.class},
                {"forum://zhuanti/?sid=1", HomeSpecialTopicActivity.class}, {"forum://sidetag/?tid=1", PaiTagActivity.class},
                {"forum://chat/?uid=1&name=admin", ChatActivity.class},
                {"forum://envelope/?pid=1", RedPacketDetailsActivity.class}};
        for (Object[] link : links) {
            Intent intent = AppUtil.buildIntent(app, (String) link[0], null);
            assertEquals(((Class<?>) link[1]).getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
    }

    @Test
    public void aRideLinkThatStartsTheMainScreenAsksForTheLocationTheRidePageNeeds() throws Exception {
        // The link arrives in the launching intent itself. After setup, the main screen's last
        // permission request must carry request code 128.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("forum://didi"))).setup();
        assertEquals(128, shadowOf(main.get()).getLastRequestedPermission().requestCode);
        main.pause().stop().destroy();
    }

    /**
     * Opens the screen that the link the app started last resolves to, as the system would.
     */
    private Activity openStartedLink() throws Exception {
        // Each getNextStartedActivity call takes one intent off Robolectric's record of started
        // activities. The resolved class name becomes an Activity class through Class.forName and
        // asSubclass.
        Intent link = shadowOf(app).getNextStartedActivity();
        String screen = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        return MyArea.open(Class.forName(screen).asSubclass(Activity.class), link);
    }
}
