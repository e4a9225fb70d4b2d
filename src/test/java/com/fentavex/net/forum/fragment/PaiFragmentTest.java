package com.fentavex.net.forum.fragment;

import static org.junit.Assert.assertTrue;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pai tab of the main screen: its header and its pages of pai posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaiFragmentTest {

    @Test
    public void thePaiTabShowsTheNewestPaiPosts() throws Exception {
        MainTabActivity screen = (MainTabActivity) StartLauncher.launch();
        screen.findViewById(R.id.ll_pai).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        System.out.println("TEXTS " + StartLauncher.texts(screen));
        dump(screen.getFragmentByIndex(2).getView(), "");
        assertTrue(StartLauncher.texts(screen).contains("今天天气不错"));
    }

    static void dump(android.view.View v, String in) {
        System.out.println("DUMP" + in + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
            }
        }
    }
}
