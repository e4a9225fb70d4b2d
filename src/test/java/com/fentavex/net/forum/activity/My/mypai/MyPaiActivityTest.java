/*
 * Robolectric tests of MyPaiActivity, which lists the logged-in user's own pai posts and the
 * replies they wrote. Each test creates its content through PaiTests.publish or PaiApi first, then
 * opens the screen and polls its shown text with TestAccounts.until, because the lists load
 * asynchronously. setUp clears UserManager so no login carries over from an earlier test.
 */
package com.fentavex.net.forum.activity.My.mypai;

import android.app.Activity;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.dialog.PaiItemDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * One's own pai: the posts one published and the replies one wrote, a tab each.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPaiActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void myPostsAndMyRepliesAreListed() throws Exception {
        TestAccounts.logIn("paimine1", "13700000071");
        int post = PaiTests.publish("我自己的动态");
        ApiAnswer<SimpleReplyEntity> replied = new ApiAnswer<SimpleReplyEntity>() {};
        // The user replies to their own post, and the reply is awaited before the screen opens so
        // that the screen's first load already includes it.
        new PaiApi<SimpleReplyEntity>().postReply(post, 0, "自己回复自己", 2, "", "", "", "", "", "",
                new int[0], replied);
        replied.await();
        final Activity mine = PaiTests.open(MyPaiActivity.class);
        TestAccounts.until(() -> {
            String shown = PaiTests.shownText(mine.getWindow().getDecorView());
            return shown.contains("我自己的动态") && shown.contains("自己回复自己");
        });
    }

    @Test
    public void aPostDeletedFromItsMenuLeavesMyPosts() throws Exception {
        TestAccounts.logIn("paimine2", "13700000072");
        // The dialog gets a hand-built entity holding only the post id and the current uid as its
        // owner, which is enough for it to offer and send the delete.
        InfoFlowPaiEntity post = new InfoFlowPaiEntity();
        post.setId(PaiTests.publish("要删除的动态"));
        post.setUser_id(UserManager.getInstance().getUid());
        final Activity mine = PaiTests.open(MyPaiActivity.class);
        TestAccounts.until(() -> PaiTests.shownText(mine.getWindow().getDecorView()).contains("要删除的动态"));

        // The listener callbacks do nothing; the test judges the deletion by the list instead,
        // after clicking delete and then OK on the ConfirmDialog that follows.
        new PaiItemDialog(mine, post, new PaiItemDialog.PaiItemActionListener() {
            public void onBlacklisted(int userId) {
            }

            public void onDeleted(int paiId) {
            }
        }).findViewById(R.id.pai_item_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();

        // Polls until the deleted post's text has left the screen.
        TestAccounts.until(() -> !PaiTests.shownText(mine.getWindow().getDecorView()).contains("要删除的动态"));
    }
}
