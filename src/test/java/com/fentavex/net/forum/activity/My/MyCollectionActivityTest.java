/*
 * Tests the collected-threads screen. A logged-in member collects two threads through ThreadApi,
 * opens MyCollectionActivity and sees both titles, then removes the first row with a long click
 * and the confirm dialog. Each call to open builds and settles a new activity, so the later checks
 * read a list fetched again after the removal.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The collected threads of a member, and taking one out of the collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCollectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Sets up the server before each test; the instance it returns is not needed here.
        ApiAnswer.server();
    }

    private MyCollectionActivity open() throws Exception {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        StartLauncher.settle(app);
        return screen;
    }

    @Test
    public void collectedThreadsAreListedUntilOneIsTakenOut() throws Exception {
        TestAccounts.logIn("collector1", "13900000501");
        // Threads 4 and 5 are collected, and each call must answer ret 0 before the screen is
        // opened.
        for (int tid : new int[]{4, 5}) {
            ApiAnswer<SimpleReplyEntity> collected = new ApiAnswer<SimpleReplyEntity>() {};
            new ThreadApi<SimpleReplyEntity>().setThreadCollect(tid, 1, collected);
            assertEquals(0, collected.await().getRet());
        }
        MyCollectionActivity screen = open();
        assertTrue(StartLauncher.texts(screen).contains("欢迎来到论坛"));
        assertTrue(StartLauncher.texts(screen).contains("论坛版规"));

        ((RecyclerView) screen.findViewById(R.id.listView)).getChildAt(0).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        // The long click and the dialog's OK remove that row's thread; settling lets the removal
        // reach the server before the screens are reopened.
        StartLauncher.settle(app);
        // On two newly opened screens, the removed title is gone and the other one remains.
        assertFalse(StartLauncher.texts(open()).contains("论坛版规"));
        assertTrue(StartLauncher.texts(open()).contains("欢迎来到论坛"));
    }
}
