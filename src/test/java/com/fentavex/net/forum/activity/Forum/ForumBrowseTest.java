package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Browsing the forums: all forums by group, a forum's pages of threads, the hot lists and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumBrowseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aForumChosenAmongAllForumsListsItsThreads() throws Exception {
        Forum_AllActivity all = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        StartLauncher.settle(app);
        System.out.println("ALL " + StartLauncher.texts(all));
        assertTrue(StartLauncher.texts(all).contains("社区"));
        RecyclerView forums = all.findViewById(R.id.child_forum_recyclerview);
        forums.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), opened.getComponent().getClassName());

        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class, opened).setup().get();
        StartLauncher.settle(app);
        System.out.println("PLATE " + StartLauncher.texts(plate));
        assertTrue(StartLauncher.texts(plate).contains("论坛版规"));
    }
}
