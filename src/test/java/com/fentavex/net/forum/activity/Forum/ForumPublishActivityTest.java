/*
 * Exercises the thread-writing screen against the server that ApiAnswer.server() starts before
 * each test. The tests cover picking a forum, keeping the text as a draft on leaving and reopening
 * it from the drafts, mentioning a followed user picked among the contacts, and keeping the faces
 * panel across a recreate. Each screen that the writing screen starts is built by hand from the
 * intent that Robolectric recorded. StartLauncher.settle is called before the results are read.
 */
package com.fentavex.net.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.My.MyDraftActivity;
import com.fentavex.net.forum.activity.My.SelectContactsActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.fragment.forum.EmojiPickerFragment;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Writing a thread: the forum picked among all forums, the text kept as a draft when the screen is left and opened
 * again from the drafts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumPublishActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
    }

    @Test
    public void aThreadLeftForTheChosenForumIsKeptAsADraft() throws Exception {
        TestAccounts.logIn("author1", "13900000301");
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class).setup().get();
        // Tapping the forum title starts the forum picker, which is built from that recorded
        // intent.
        publish.findViewById(R.id.publish_forum_title).performClick();
        ForumPublishSelectActivity forums = Robolectric.buildActivity(ForumPublishSelectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        StartLauncher.settle(app);
        ((RecyclerView) forums.findViewById(R.id.child_forum_recyclerview)).getChildAt(1).performClick();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(publish).contains("灌水闲聊"));

        ((EditText) publish.findViewById(R.id.edit_forumPublishTitle)).setText("新人帖");
        ((EditText) publish.findViewById(R.id.et_content)).setText("大家好");
        // Leaving with text asks whether to keep it, and confirming saves the draft.
        publish.findViewById(R.id.rl_finish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        StartLauncher.settle(app);
        assertTrue(StartLauncher.texts(drafts).contains("新人帖"));
        // The draft row shows both the title and the chosen forum.
        assertTrue(StartLauncher.texts(drafts).contains("灌水闲聊"));

        // the draft opens in the publishing screen again
        ((RecyclerView) drafts.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Opening a draft first starts SelectTypeActivity, and the ForumPublishActivity that comes
        // next is built from the intent settle returns.
        Robolectric.buildActivity(SelectTypeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ForumPublishActivity again = Robolectric.buildActivity(ForumPublishActivity.class, StartLauncher.settle(app))
                .setup().get();
        StartLauncher.settle(app);
        // Title and text are restored from the draft.
        assertEquals("新人帖", ((EditText) again.findViewById(R.id.edit_forumPublishTitle)).getText().toString());
        assertEquals("大家好", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aFollowedUserPickedAmongTheContactsIsMentionedInTheText() throws Exception {
        TestAccounts.logIn("author2", "13900000302");
        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        // User 1 is followed first, so that it appears among the contacts.
        new UserApi<SimpleReplyEntity>().followUser("1", 1, followed);
        followed.await();
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class).setup().get();
        StartLauncher.settle(app);
        // The content field takes focus before @ is pressed, so the mention goes into the text.
        publish.findViewById(R.id.et_content).requestFocus();
        publish.findViewById(R.id.img_at).performClick();
        SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        StartLauncher.settle(app);
        ListView list = contacts.findViewById(R.id.ilv_content);
        // the search row, the initial A, then the seeded administrator
        assertEquals("A", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Row 2 is the administrator, and clicking its view picks it and closes the contacts
        // screen.
        list.getAdapter().getView(2, null, list).performClick();
        StartLauncher.settle(app);
        assertTrue(contacts.isFinishing());
        // The mention @admin lands in the writing screen's texts.
        assertTrue(StartLauncher.texts(publish).toString().contains("@admin"));
    }

    @Test
    public void theFacesPanelComesBackWithItsFacesWhenTheScreenIsTurned() throws Exception {
        TestAccounts.logIn("author3", "13900000303");
        ActivityController<ForumPublishActivity> publish = Robolectric.buildActivity(ForumPublishActivity.class).setup();
        publish.get().findViewById(R.id.imgFace).performClick();
        StartLauncher.settle(app);
        // recreate destroys and rebuilds the activity, as turning the screen does.
        publish.recreate();
        StartLauncher.settle(app);
        int pages = 0;
        // Every restored EmojiPickerFragment page must still be filled.
        for (Fragment page : publish.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof EmojiPickerFragment) {
                pages++;
                // twenty faces and the delete entry
                assertEquals(21, ((GridView) page.getView()).getAdapter().getCount());
            }
        }
        // At least one faces page must come back after the recreate.
        assertTrue(pages > 0);
    }
}
