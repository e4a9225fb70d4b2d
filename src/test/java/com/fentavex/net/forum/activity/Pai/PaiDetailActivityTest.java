/*
 * Robolectric tests of PaiDetailActivity, the screen of a single pai post: liking it, replying
 * through the PaiReplyView panel with faces, a missing post, and a guest's like. open starts the
 * screen with the post id as a string extra, and detail reads the post back from the server so
 * each result is checked there as well as on screen. The main looper is idled after opening the
 * panel and the face pager, so the fragment and the grid pages exist before they are looked up.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.entity.pai.PaiDetailsEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.PaiReplyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pai post's page: the post with its replies, its like and the reply panel, whose 表情 shows and hides its faces.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aPostIsLikedAndAnsweredOnItsPage() throws Exception {
        TestAccounts.logIn("paidetail1", "13700000011");
        int id = PaiTests.publish("第一次来这里");
        final PaiDetailActivity screen = open(id);
        // The post must be on screen before any button is clicked, since the page loads it
        // asynchronously.
        TestAccounts.until(() -> PaiTests.shownText(screen.findViewById(R.id.recyclerView)).contains("第一次来这里"));

        screen.findViewById(R.id.rl_pai_detail_like).performClick();
        // The like count text is polled until it reads "1".
        TestAccounts.until(() -> "1".equals(((TextView) screen.findViewById(R.id.pai_zan_num)).getText().toString()));
        screen.findViewById(R.id.pai_comment).performClick();
        // Idling commits the panel fragment so findFragmentByTag can find it under the tag the
        // screen uses.
        shadowOf(Looper.getMainLooper()).idle();
        PaiReplyView panel = (PaiReplyView) screen.getSupportFragmentManager().findFragmentByTag("dialogFragmnet");
        View faces = panel.getView().findViewById(R.id.emoji_viewpager);
        // cb_emoji toggles the face pager: this first click shows it, and the second click further
        // down hides it again.
        panel.getView().findViewById(R.id.cb_emoji).performClick();
        assertTrue(faces.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is a GridView of faces, and clicking item 0 puts "[s:1]" into
        // the input at the cursor.
        GridView page = (GridView) ((ViewGroup) faces).getChildAt(0);
        page.performItemClick(null, 0, 0);
        panel.getView().findViewById(R.id.cb_emoji).performClick();
        assertFalse(faces.isShown());
        ((EditText) panel.getView().findViewById(R.id.et_input)).append("欢迎欢迎");
        panel.getView().findViewById(R.id.btn_send).performClick();
        TestAccounts.until(() -> PaiTests.shownText(screen.findViewById(R.id.recyclerView)).contains("欢迎欢迎"));
        // the reply row draws the face as its picture
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.recyclerView);
        TextView row = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_content);
        // The text keeps the face code, while its first 5 characters, exactly "[s:1]", carry one
        // ImageSpan that draws it.
        assertEquals("[s:1]欢迎欢迎", row.getText().toString());
        assertEquals(1, ((Spanned) row.getText()).getSpans(0, 5, ImageSpan.class).length);

        // The server holds one like and the reply with the face code kept as text.
        PaiDetailsEntity.DataEntity held = detail(id);
        assertEquals(1, held.getLike_num());
        assertEquals("[s:1]欢迎欢迎", held.getReplies().get(0).getContent());
    }

    @Test
    public void aFacePickedOverWordsSelectedBackwardsTakesTheirPlace() throws Exception {
        TestAccounts.logIn("paidetail3", "13700000013");
        int id = PaiTests.publish("倒着选");
        final PaiDetailActivity screen = open(id);
        TestAccounts.until(() -> PaiTests.shownText(screen.findViewById(R.id.recyclerView)).contains("倒着选"));
        screen.findViewById(R.id.pai_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaiReplyView panel = (PaiReplyView) screen.getSupportFragmentManager().findFragmentByTag("dialogFragmnet");
        EditText input = (EditText) panel.getView().findViewById(R.id.et_input);
        input.setText("欢迎你来");
        // Selection anchor 3 and end 2 select "你" backwards. A face picked next replaces it, so
        // "欢迎" + "[s:1]" + "来" gives the expected text.
        Selection.setSelection(input.getText(), 3, 2);
        panel.getView().findViewById(R.id.cb_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) ((ViewGroup) panel.getView().findViewById(R.id.emoji_viewpager)).getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("欢迎[s:1]来", input.getText().toString());
    }

    @Test
    public void aPostThatIsNotThereSaysSo() throws Exception {
        // Integer.MAX_VALUE is used as an id that no published post has, so the page shows 该动态不存在.
        final PaiDetailActivity gone = open(Integer.MAX_VALUE);
        TestAccounts.until(() -> PaiTests.shownText(gone.getWindow().getDecorView()).contains("该动态不存在"));
    }

    @Test
    public void aGuestIsSentToLogInToLike() throws Exception {
        TestAccounts.logIn("paidetail2", "13700000012");
        int id = PaiTests.publish("游客也能看");
        // Clearing the user after publishing means the post is viewed as a guest.
        UserManager.getInstance().clear();
        final PaiDetailActivity screen = open(id);
        TestAccounts.until(() -> PaiTests.shownText(screen.findViewById(R.id.recyclerView)).contains("游客也能看"));
        screen.findViewById(R.id.rl_pai_detail_like).performClick();
        // A guest's like opens LoginActivity instead of liking, and the server count stays 0.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, detail(id).getLike_num());
    }

    static PaiDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        // The id goes in as a String under "id", and setup() runs the activity through to resumed.
        return Robolectric.buildActivity(PaiDetailActivity.class, intent.putExtra("id", "" + id)).setup().get();
    }

    /**
     * The post as the server now holds it, with its newest replies.
     */
    static PaiDetailsEntity.DataEntity detail(int id) throws Exception {
        // Blocks for the server's answer and returns its data, which is null once the post has
        // been deleted, as PaiDeleteTest checks.
        ApiAnswer<PaiDetailsEntity> detail = new ApiAnswer<PaiDetailsEntity>() {};
        new PaiApi<PaiDetailsEntity>().getSideView(1, "" + id, 0, detail);
        return detail.await().getData();
    }
}
