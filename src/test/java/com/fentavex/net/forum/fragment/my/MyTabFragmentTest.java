package com.fentavex.net.forum.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumApi2;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The entries of the main screen's side drawer open their screens: the app's links that the server hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTabFragmentTest {

    @Test
    public void myInfoOpensMyDetailsMyFollowsCountMyFollowsAndTheSettingsEntranceTheSettings() throws Exception {
        MyArea.register("drawer");
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new ForumApi2<SimpleReplyEntity>().followUser("1", 1, followed);
        followed.await();
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        Fragment drawer = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            drawer = fragment instanceof MyTabFragment ? fragment : drawer;
        }

        drawer.getView().findViewById(R.id.fl_info).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), details.getComponent().getClassName());

        // the counts: follows, fans, threads
        entrance(drawer.getView(), "关注").performClick();
        Intent follows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyFriendActivity.class.getName(),
                main.getPackageManager().resolveActivity(follows, 0).activityInfo.name);
        follows.setClassName(main, MyFriendActivity.class.getName());
        Activity friends = MyArea.open(MyFriendActivity.class, follows);
        assertEquals(0, ((ViewPager) friends.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(MyArea.shown(friends), MyArea.shown(friends).contains("admin"));

        // the entrances below them
        entrance(drawer.getView(), "设置").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(),
                main.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }

    @Test
    public void theHeaderOfALoggedOutDrawerOpensTheLogin() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        Fragment drawer = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            drawer = fragment instanceof MyTabFragment ? fragment : drawer;
        }

        entrance(drawer.getView(), "点击登录").performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * The clickable row that shows the text, or null.
     */
    public static View entrance(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = entrance(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
