/*
 * Checks two records kept on the device for the user: drafts in MyDraftActivity and viewed threads
 * in ViewHistoryActivity. Each test first stores a record the way the screen that makes it would,
 * using DraftService.saveDraftRecord or a saved ViewHistoryItemEntity. It then opens the list and
 * taps the first row to see which screen starts and with which extra. Last, it clears the list
 * through its ConfirmDialog and checks both the store and the screen. MyArea's shown text is
 * passed as the assertion message, so a failure prints what the screen held.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.Forum.SelectTypeActivity;
import com.fentavex.net.forum.activity.ViewHistoryActivity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app keeps on the device for me: my drafts and the threads I viewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyRecordsTest {

    @Test
    public void aSavedDraftIsListedReopensItsPublishingAndIsClearedWithTheBox() throws Exception {
        // Drafts are keyed by the uid as a string, so String.valueOf(me.getUid()) is the same key
        // for storing the draft and for the count checked after clearing.
        UserDataEntity me = MyArea.register("drafter");
        keepDraft(me);
        // The controller is kept as well as the activity, because the last part pauses and resumes
        // this same instance.
        ActivityController<MyDraftActivity> box = Robolectric.buildActivity(MyDraftActivity.class).setup();
        // settle runs before the list is read so that the stored draft has reached the
        // RecyclerView.
        MyArea.settle();
        MyDraftActivity drafts = box.get();
        assertTrue(MyArea.shown(drafts), MyArea.shown(drafts).contains("草稿标题"));
        ((RecyclerView) drafts.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reopening a draft goes to SelectTypeActivity with edit_draft_forum set. The default
        // false in getBooleanExtra makes a missing extra fail the check.
        assertEquals(SelectTypeActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("edit_draft_forum", false));

        // Clearing asks first, and the OK button of the latest ConfirmDialog confirms it.
        drafts.findViewById(R.id.tv_clean).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        MyArea.settle();
        // Both the store and the screen are checked, so a store that is cleared without the list
        // refreshing fails the test, and so does a list that only hides its rows.
        assertEquals(0, DraftService.getDraftsByUid(String.valueOf(me.getUid())).size());
        assertFalse(MyArea.shown(drafts).contains("草稿标题"));

        // a draft kept after the box was cleared is listed when the box shows again
        keepDraft(me);
        // The same instance is paused and resumed rather than rebuilt, so the screen must reload
        // when it shows again. The new draft must appear, the empty-box text must be gone and the
        // clean button must be visible again.
        box.pause().resume();
        MyArea.settle();
        assertTrue(MyArea.shown(drafts), MyArea.shown(drafts).contains("草稿标题"));
        assertFalse(MyArea.shown(drafts).contains("取消发送或发送失败的内容可以被存为草稿"));
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.tv_clean).getVisibility());
    }

    /**
     * Keeps a draft as the thread publishing screen does.
     */
    private static void keepDraft(UserDataEntity me) {
        // Only the uid key and the title matter to the assertions. STATE_DRAFT is the state that
        // keeps the record in the drafts box.
        DraftService.saveDraftRecord(String.valueOf(me.getUid()), "草稿标题", "草稿内容", "", 0, "2", "站务公告", "", 0,
                DraftService.STATE_DRAFT, -1L, 0, "", "", "", false, false);
    }

    @Test
    public void aViewedThreadIsListedReopensAndIsCleared() throws Exception {
        UserDataEntity me = MyArea.register("viewer");
        // as the thread screen records a view
        ViewHistoryItemEntity viewed = new ViewHistoryItemEntity();
        // side_id 2 is what later comes back as the tid extra of the thread screen.
        viewed.setUid(me.getUid());
        viewed.setSide_id(2);
        viewed.setContent("论坛版规");
        viewed.setNum_replay(0);
        viewed.setType(1);
        viewed.setNum_like(-1);
        // The row is saved before the screen opens so it is among what the screen lists.
        viewed.save();
        ViewHistoryActivity history = MyArea.open(ViewHistoryActivity.class, new Intent());
        assertTrue(MyArea.shown(history), MyArea.shown(history).contains("论坛版规"));
        ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The tid extra is a string, "2", matching the side_id set above.
        assertEquals("2", thread.getStringExtra("tid"));

        // This dialog is confirmed with getConfirmButton, where the drafts box used getOkButton.
        history.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        MyArea.settle();
        // After clearing, the open screen shows this text. The fresh instance opened below must
        // show it too, which checks that the clear reached the store and not only this screen's
        // list.
        assertTrue(MyArea.shown(history), MyArea.shown(history).contains("浏览的内容，以后都会藏在这里哦~"));
        history = MyArea.open(ViewHistoryActivity.class, new Intent());
        assertTrue(MyArea.shown(history), MyArea.shown(history).contains("浏览的内容，以后都会藏在这里哦~"));
    }
}
