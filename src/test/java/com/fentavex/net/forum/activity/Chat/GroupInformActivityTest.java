/*
 * Drives group joining end to end through the real screens. applyAndOpen registers an owner,
 * creates a group, registers an applicant who applies from the group's join page, then logs the
 * owner in and opens the first group notice, setting the fields group, applicant and notices on
 * the way. All three tests call applyAndOpen first because row and notices() read the notices
 * field that it fills. The tests switch accounts with ChatTests.logIn before checking the other
 * side. StartLauncher.settle follows each step that waits on the server, so answers have arrived
 * before the screen is read.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.fragment.my.MyTabFragmentTest;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Joining a group: the application, the owner's answer from the group notices that the chat tab's
 * row of them opens, and the notice that it leaves the applicant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupInformActivityTest {

    /**
     * Set by applyAndOpen; the first test compares its eid with the uid that the opened chat
     * receives.
     */
    private MyGroupEntity.MyGroupList.MyGroupData group;
    private UserDataEntity applicant;
    /**
     * The notices screen that row reads; reassigned whenever a test opens the notices again, so
     * row reads the one opened last.
     */
    private GroupInformActivity notices;

    @Test
    public void anApplicationTheOwnerAgreesToLetsTheApplicantIntoTheGroupChat() throws Exception {
        AddGroupCheckActivity check = applyAndOpen("runners", "I run daily");
        // Before any answer, the owner's notice names the applicant and the group and shows 待处理.
        assertTrue(PaiTests.shownText(notices.findViewById(R.id.rv_content))
                .contains(applicant.getUsername() + "申请加入群runners\n待处理\n"));
        // The check screen shows the reason typed into the application.
        assertTrue(PaiTests.shownText(check.getWindow().getDecorView()).contains("I run daily"));
        check.findViewById(R.id.btn_agree).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The check screen closes once the agreement has been sent and settled.
        assertTrue(check.isFinishing());
        // notices() rebuilds the list, so the row is reloaded and now shows 已通过.
        assertTrue(PaiTests.shownText(notices().findViewById(R.id.rv_content)).contains("已通过\n"));

        ChatTests.logIn(applicant);
        assertTrue(ChatTests.tapConversation("群通知").contains("你已加入群runners\n"));
        notices = ChatTests.started(GroupInformActivity.class);
        assertTrue(PaiTests.shownText(notices.findViewById(R.id.rv_content)).contains("你已加入群runners\n"));
        // Tapping the joined notice opens the group chat, whose uid extra must equal the group's
        // eid.
        row(0).performClick();
        assertEquals(group.getEid(), ChatTests.started(ChatActivity.class).getIntent().getStringExtra("uid"));
        // A freshly built MyGroupActivity must now list the group for the applicant.
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(PaiTests.shownText(groups.findViewById(R.id.recyclerView)).contains("runners\n"));
    }

    @Test
    public void aRefusedApplicantIsToldAndMayApplyAgain() throws Exception {
        AddGroupCheckActivity check = applyAndOpen("swimmers", "let me in");
        // Refusing asks for input in an InputDialog, and confirming it sends the refusal.
        check.findViewById(R.id.btn_reject).performClick();
        ((InputDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The owner reopens the notices, so row(0) below reads the reloaded list.
        notices();
        row(0).performClick();
        check = ChatTests.started(AddGroupCheckActivity.class);
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        String answered = PaiTests.shownText(check.getWindow().getDecorView());
        // The answered application shows 已拒绝 and no longer offers 同意; the message carries the
        // whole text so a failure shows it.
        assertTrue(answered, answered.contains("已拒绝\n") && !answered.contains("同意"));

        ChatTests.logIn(applicant);
        // After switching to the applicant, the newest notice tells of the refusal.
        assertTrue(PaiTests.shownText(notices().findViewById(R.id.rv_content)).contains("群主拒绝了你的入群申请"));
        row(0).performClick();
        // Tapping the refusal opens the application form again, so the applicant can reapply.
        ChatTests.started(ApplyAddGroupActivity.class);
    }

    @Test
    public void openedGroupNoticesLeaveTheirRowAndTheMessagesTabWithNoCount() throws Exception {
        applyAndOpen("hikers", "me too");
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The 群通知 entrance is looked up after scrolling the chat list to its oldest entry; its
        // text ends with the latest notice.
        String row = PaiTests.shownText(MyTabFragmentTest.entrance(ChatTests.scrolledToOldest(main.get()), "群通知"));
        assertTrue(row, row.endsWith("申请加入群hikers\n"));
        // The chat tab's label is only 消息 with no count, since the notices were already opened
        // inside applyAndOpen.
        assertEquals("消息\n", PaiTests.shownText(main.get().findViewById(R.id.ll_chat)));
        // The main screen is torn down through its lifecycle.
        main.pause().stop().destroy();
    }

    /**
     * A new user asks to join a new group from its page (as a scanned group code opens it), and
     * its owner opens the application from the group notices.
     */
    private AddGroupCheckActivity applyAndOpen(String name, String reason) throws Exception {
        // The owner registers before createGroup runs, and the applicant registers after it, so
        // the group is made first and then applied for.
        UserDataEntity owner = MyArea.register("owner");
        group = ChatTests.createGroup(name);
        applicant = MyArea.register("mia");
        // The join page is opened by gid alone, the way a scanned group code opens it.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class)
                .putExtra("gid", group.getGid());
        JoinGroupConfirmActivity join = Robolectric.buildActivity(JoinGroupConfirmActivity.class, page).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        join.findViewById(R.id.btn_join).performClick();
        ApplyAddGroupActivity application = ChatTests.started(ApplyAddGroupActivity.class);
        ((EditText) application.findViewById(R.id.et_reason)).setText(reason);
        application.findViewById(R.id.btn_commit).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The application screen closes only after the submit has been settled.
        assertTrue(application.isFinishing());

        ChatTests.logIn(owner);
        // The owner's conversation preview shows the applicant, the group and an unread count of
        // 1.
        assertTrue(ChatTests.tapConversation("群通知").contains(applicant.getUsername() + "申请加入群" + name + "\n1\n"));
        notices = ChatTests.started(GroupInformActivity.class);
        // Row 0 is the only notice at this point: the application just made.
        row(0).performClick();
        return ChatTests.started(AddGroupCheckActivity.class);
    }

    /**
     * Builds the notices screen again so it loads for the account now logged in, and stores it
     * where row reads it.
     */
    private GroupInformActivity notices() throws Exception {
        notices = Robolectric.buildActivity(GroupInformActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return notices;
    }

    /**
     * Index 0 is the first child view of the list, which is the top row shown.
     */
    private View row(int index) {
        return ((ViewGroup) notices.findViewById(R.id.rv_content)).getChildAt(index);
    }
}
