/*
 * Robolectric tests for the MyTabFragment drawer on the main screen. Each test launches
 * MainTabActivity, picks the drawer out of the activity's fragments, taps an entry found by its
 * text through entrance, and checks the Intent that Robolectric recorded as started. Some Intents
 * are checked by the activity the package manager resolves them to rather than by their component.
 * The account test slows one user-center request with an interceptor on the app's HTTP client, so
 * that answers arrive out of order, and then checks that the drawer shows the newer user. entrance
 * is public and static because PaiFragmentTest reuses it.
 */
package com.fentavex.net.forum.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.My.PersonDetailActivity;
import com.fentavex.net.forum.activity.My.myFriends.MyFriendActivity;
import com.fentavex.net.forum.activity.SettingActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The entries of the main screen's side drawer open their screens: the app's links that the server hands it; the
 * drawer shows the user switched to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTabFragmentTest {

    @Test
    public void myInfoOpensMyDetailsMyFollowsCountMyFollowsAndTheSettingsEntranceTheSettings() throws Exception {
        MyArea.register("drawer");
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        // Follows the user with uid "1"; the follows page opened below must list "admin". await
        // makes sure the follow is stored before the screen launches.
        new UserApi<SimpleReplyEntity>().followUser("1", 1, followed);
        followed.await();
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        Fragment drawer = null;
        // The loop keeps the last MyTabFragment. If there is none, drawer stays null and the first
        // tap throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            drawer = fragment instanceof MyTabFragment ? fragment : drawer;
        }

        drawer.getView().findViewById(R.id.fl_info).performClick();
        // getNextStartedActivity takes the oldest started Intent not yet read, so each tap is
        // checked against the Intent it produced.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), details.getComponent().getClassName());

        // the counts: follows, fans, threads
        entrance(drawer.getView(), "关注").performClick();
        Intent follows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent is resolved through the package manager, so the check holds however the
        // Intent names its target.
        assertEquals(MyFriendActivity.class.getName(),
                main.getPackageManager().resolveActivity(follows, 0).activityInfo.name);
        // The class name is set on the Intent so that MyArea.open can start the activity from it.
        follows.setClassName(main, MyFriendActivity.class.getName());
        Activity friends = MyArea.open(MyFriendActivity.class, follows);
        assertEquals(0, ((ViewPager) friends.findViewById(R.id.viewpager)).getCurrentItem());
        // The page's texts serve as the failure message, so a missing "admin" shows what was
        // listed instead.
        assertTrue(MyArea.shown(friends), MyArea.shown(friends).contains("admin"));

        // the entrances below them
        entrance(drawer.getView(), "设置").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(),
                main.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }

    @Test
    public void theHeaderOfALoggedOutDrawerOpensTheLogin() throws Exception {
        // The class has no setUp, so this test starts the server and clears the kept user itself,
        // leaving the drawer logged out.
        ApiAnswer.server();
        UserManager.getInstance().clear();
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        Fragment drawer = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            drawer = fragment instanceof MyTabFragment ? fragment : drawer;
        }

        // entrance climbs from the "点击登录" text to its clickable row, and that row is tapped.
        entrance(drawer.getView(), "点击登录").performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void afterSwitchingAccountsTheDrawerShowsTheUserSwitchedTo() throws Exception {
        // The first user is kept and logged out, then a second user registers, so the second is
        // logged in when the screens start.
        UserDataEntity switchedTo = MyArea.register("first");
        TestAccounts.logOut();
        MyArea.register("second");
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        // setup() runs the account screen through create, start and resume, and the settle that
        // follows lets its list fill.
        ManagerAccountActivity accounts = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // the drawer reloads at the logout and at the login; the first answer comes last
        AtomicBoolean first = new AtomicBoolean(true);
        // Only the first request whose URL ends in "user/center" sleeps 500 ms, because getAndSet
        // returns true only once. The reload started at the logout therefore answers after the
        // reload started at the login.
        HttpManager.createHttpClient().interceptors().add(chain -> {
            try {
                Thread.sleep(chain.request().urlString().endsWith("user/center") && first.getAndSet(false) ? 500 : 0);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return chain.proceed(chain.request());
        });
        // the add-account row, then the accounts, the last logged in first
        ((RecyclerView) accounts.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.rl_choose_account).performClick();
        // Position 2 is the first user: 0 is the add-account row, 1 is the second user, who logged
        // in last, and 2 is the first.
        MyArea.settle();
        Fragment drawer = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            drawer = fragment instanceof MyTabFragment ? fragment : drawer;
        }
        // The drawer's texts serve as the failure message, and they must hold the name of the user
        // switched to despite the late first answer.
        assertTrue(MyArea.shown(drawer.getView()), MyArea.shown(drawer.getView()).contains(switchedTo.getUsername()));
    }

    /**
     * The clickable row that shows the text, or null.
     */
    public static View entrance(View view, String text) {
        // The text must match exactly, by contentEquals. The search then climbs parents until it
        // reaches a view with a click listener, which is the matched view itself if it has one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        View found = null;
        // Depth first, in child order, the search stops at the first match. A view that is not a
        // ViewGroup and does not match gives null.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = entrance(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
