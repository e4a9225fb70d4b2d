/*
 * Robolectric tests of deleting pai posts and replies, both from the detail screen's menus and
 * directly through PaiApi, and of the server rule that only the author or an appointed admin may
 * delete. Each MyArea.register switches the acting user, which the second test relies on when a
 * second account tries to delete the first account's content. After every deletion, the tests
 * check the server through PaiDetailActivityTest.detail as well as the screen.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.apiserver.Admins;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Deleting a pai post from its share menu and a reply from the menu a long press on it opens, and who may.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiDeleteTest {

    @Test
    public void myReplyIsDeletedFromTheReplyMenuAndMyPostFromItsShareMenu() throws Exception {
        MyArea.register("paidel");
        int id = PaiTests.publish("要删掉的动态");
        PaiTests.reply(id, "要删掉的评论");
        PaiDetailActivity page = PaiDetailActivityTest.open(id);
        MyArea.settle();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Child 1 of the list is taken as the reply row, the row after the post itself, and a long
        // press on it opens the reply menu.
        list.getChildAt(1).performLongClick();
        // For one's own reply, the menu's R.id.report item performs the delete, as the 删除成功 toast
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        MyArea.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The reply must be gone both from the server's copy of the post and from the list on
        // screen.
        assertTrue(PaiDetailActivityTest.detail(id).getReplies().isEmpty());
        assertFalse(MyArea.shown(list).contains("要删掉的评论"));

        page.findViewById(R.id.rl_share).performClick();
        // The share menu's ll_delete removes the post, after which detail returns no data for this
        // id.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        MyArea.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(PaiDetailActivityTest.detail(id));
    }

    @Test
    public void anotherUsersPostOrReplyIsDeletedOnlyByAnAdmin() throws Exception {
        MyArea.register("paiauthor");
        int id = PaiTests.publish("别人的动态");
        int replyId = PaiTests.reply(id, "别人的评论");
        UserDataEntity other = MyArea.register("paiother");
        // As a different non-admin user, each delete is refused with its own message, and only the
        // text is compared.
        assertEquals("只能删除自己的评论", delete(new PaiApi<SimpleReplyEntity>()::deleteSideReply, replyId).getText());
        assertEquals("只能删除自己的动态", delete(new PaiApi<SimpleReplyEntity>()::deleteSide, id).getText());

        // Once the same user is made an admin, both calls succeed with ret 0. The reply is deleted
        // before the post, while the post still exists.
        Admins.appoint(other.getUid());
        assertEquals(0, delete(new PaiApi<SimpleReplyEntity>()::deleteSideReply, replyId).getRet());
        assertEquals(0, delete(new PaiApi<SimpleReplyEntity>()::deleteSide, id).getRet());
        assertNull(PaiDetailActivityTest.detail(id));
    }

    /**
     * This interface matches the signatures of deleteSideReply and deleteSide, so both can be
     * passed as method references to a single helper.
     */
    private interface Deletion {
        void send(int id, ApiAnswer<SimpleReplyEntity> answer);
    }

    /**
     * Sends the request and blocks until the server answers, returning the raw answer so callers
     * can check either its text or its ret.
     */
    private static SimpleReplyEntity delete(Deletion deletion, int id) throws Exception {
        ApiAnswer<SimpleReplyEntity> answer = new ApiAnswer<SimpleReplyEntity>() {};
        deletion.send(id, answer);
        return answer.await();
    }
}
