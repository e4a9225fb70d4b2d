/*
 * Robolectric tests that follow a forum thread from two accounts through the member's forum
 * screens, reading each screen back as plain text. The test publishes and replies through
 * ThreadApi first, so the pages have something to list. It then opens MyForumActivity and
 * ForumMessageActivity through open, which waits on StartLauncher.settle so the screens' loads
 * have landed before page or StartLauncher.texts reads them. The steps must stay in this order,
 * because each login decides whose pages the next opened screen shows.
 */
package com.fentavex.net.forum.activity.My.myforums;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.forum.ResultPublishForumEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AccountManager;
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
 * A member's forum pages: the threads published and replied to, and the messages of replies to the member's threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyForumActivityTest {

    /**
     * The application is shared by open, which settles it, and by logInAgain, which hands it to
     * AccountManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
    }

    /**
     * setup() takes the activity through create, start and resume, and settle runs afterwards so
     * the lists it requests are filled before the caller reads any view.
     */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        T shown = Robolectric.buildActivity(screen).setup().get();
        StartLauncher.settle(app);
        return shown;
    }

    /**
     * Blocks on await until the login answers, then passes the returned user to
     * AccountManager.onLoginSuccess so that screens opened afterwards act for this account.
     */
    private void logInAgain(String name) throws Exception {
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().loginByAccount(name, TestAccounts.PASSWORD, user);
        AccountManager.onLoginSuccess(app, user.await());
    }

    /**
     * The texts of the screen's page of that kind.
     */
    private static String page(MyForumActivity screen, Class<? extends Fragment> kind) {
        // Returns the texts of the first fragment of the given class, or "" when there is none, so
        // a missing page fails an assertTrue(contains) check and passes an assertFalse one.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                return texts(page.getView());
            }
        }
        return "";
    }

    private static String texts(View view) {
        // Walks the tree depth-first and puts "|" after each TextView's text, so a layout holding
        // "A" then "B" gives "A|B|" and two neighbouring texts cannot join into a false match.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The instanceof check runs on every pass, so for a view that is not a ViewGroup the loop
        // body never runs and the cast is never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void theThreadsAMemberWroteOrRepliedToAndTheRepliesReceivedAreListed() throws Exception {
        // poster1 publishes the thread 求助帖 in forum "3" with a single text block.
        TestAccounts.logIn("poster1", "13900000401");
        ApiAnswer<ResultPublishForumEntity> posted = new ApiAnswer<ResultPublishForumEntity>() {};
        new ThreadApi<ResultPublishForumEntity>().publishThreadDetailed("3", "求助帖", "[{\"inputContent\":\"怎么发图\"}]",
                0, 0, "", 0, "", "", "", "", "", "331", new int[0], posted);
        // The new thread's tid is read from the publish answer so that the reply below goes to
        // this thread.
        String tid = "" + posted.await().getData().getTid();
        TestAccounts.logIn("helper1", "13900000402");
        ApiAnswer<ResultPublishForumEntity> replied = new ApiAnswer<ResultPublishForumEntity>() {};
        // helper1 replies to that thread and waits for the answer, so the reply exists before any
        // screen opens.
        new ThreadApi<ResultPublishForumEntity>().sendPostReply("3", tid, "求助帖", "0", "", "[{\"inputContent\":\"点加号\"}]",
                "0", null, 3, "", "", "", "", "", "331", new int[0], replied);
        replied.await();
        MyForumActivity helped = open(MyForumActivity.class);
        // For the helper the thread appears among the replied threads but not among the published
        // ones.
        assertTrue(page(helped, MyReplyForumListFragment.class).contains("求助帖"));
        assertFalse(page(helped, MyPublishForumListFragment.class).contains("求助帖"));

        // Switching back to poster1 makes the same screens show the author's side, including the
        // reply message.
        logInAgain("poster1");
        assertTrue(page(open(MyForumActivity.class), MyPublishForumListFragment.class).contains("求助帖"));
        ForumMessageActivity messages = open(ForumMessageActivity.class);
        assertTrue(StartLauncher.texts(messages).contains("点加号"));
        // Clearing asks for confirmation, so the ConfirmDialog's OK is pressed, and settle lets
        // the clear finish before a fresh message screen is opened and checked.
        messages.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        StartLauncher.settle(app);
        assertFalse(StartLauncher.texts(open(ForumMessageActivity.class)).contains("点加号"));
    }
}
