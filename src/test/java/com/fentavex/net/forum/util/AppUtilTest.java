/*
 * Checks, with no one logged in, the int that AppUtil.openDirect returns and the screen it starts.
 * A web address gives 0 and starts WebviewActivity with the address as its url extra. A call whose
 * third argument is true gives 1 and starts LoginActivity. An empty link gives -1.
 */
package com.fentavex.net.forum.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The links of the home page: a web address opens the web view, a link for users only opens the
 * login screen for someone logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void webLinkOpensWebViewAndLoginGatesLinksForUsers() {
        Application app = RuntimeEnvironment.getApplication();
        // With the shared UserManager cleared, the call with true finds no user and is sent to the
        // login screen.
        UserManager.getInstance().clear();

        assertEquals(0, AppUtil.openDirect(app, "https://forum.example/thread/1", false));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://forum.example/thread/1", web.getStringExtra("url"));

        assertEquals(1, AppUtil.openDirect(app, "https://forum.example/my", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(-1, AppUtil.openDirect(app, "", false));
    }
}
