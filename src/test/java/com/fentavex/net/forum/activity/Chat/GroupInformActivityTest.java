package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Joining a group: the application, the owner's answer from the group notices, and the notice
 * that it leaves the applicant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupInformActivityTest {

    @Test
    public void anApplicationTheOwnerAgreesToLetsTheApplicantIntoTheGroupChat() throws Exception {
        UserDataEntity owner = ChatTests.logIn("kate");
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("runners");
        UserDataEntity applicant = apply(group, "I run daily");

        logInAgain(owner);
        GroupInformActivity notices = notices();
        assertTrue(ChatTests.shown(notices.findViewById(R.id.rv_content))
                .contains(applicant.getUsername() + "申请加入群runners|待处理|"));
        row(notices, 0).performClick();
        AddGroupCheckActivity check = ChatTests.started(AddGroupCheckActivity.class);
        assertTrue(ChatTests.shown(check.getWindow().getDecorView()).contains("I run daily"));
        check.findViewById(R.id.btn_agree).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(check.isFinishing());
        assertTrue(ChatTests.shown(notices().findViewById(R.id.rv_content)).contains("已通过|"));

        logInAgain(applicant);
        notices = notices();
        assertTrue(ChatTests.shown(notices.findViewById(R.id.rv_content)).contains("你已加入群runners|"));
        row(notices, 0).performClick();
        ChatActivity chat = ChatTests.started(ChatActivity.class);
        assertEquals(group.getEid(), chat.getIntent().getStringExtra("uid"));
    }

    @Test
    public void aRefusedApplicantIsToldAndMayApplyAgain() throws Exception {
        UserDataEntity owner = ChatTests.logIn("liam");
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("swimmers");
        UserDataEntity applicant = apply(group, "let me in");

        logInAgain(owner);
        row(notices(), 0).performClick();
        AddGroupCheckActivity check = ChatTests.started(AddGroupCheckActivity.class);
        check.findViewById(R.id.btn_reject).performClick();
        ((InputDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());

        logInAgain(applicant);
        GroupInformActivity notices = notices();
        assertTrue(ChatTests.shown(notices.findViewById(R.id.rv_content)).contains("群主拒绝了你的入群申请"));
        row(notices, 0).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ChatTests.started(ApplyAddGroupActivity.class);
    }

    /**
     * A new user asks to join group from its page, as a scanned group code opens it.
     */
    private static UserDataEntity apply(MyGroupEntity.MyGroupList.MyGroupData group, String reason) throws Exception {
        UserDataEntity applicant = ChatTests.logIn("mia");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class)
                .putExtra("gid", group.getGid());
        JoinGroupConfirmActivity join = Robolectric.buildActivity(JoinGroupConfirmActivity.class, page).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        join.findViewById(R.id.btn_join).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ApplyAddGroupActivity application = ChatTests.started(ApplyAddGroupActivity.class);
        ((EditText) application.findViewById(R.id.et_reason)).setText(reason);
        application.findViewById(R.id.btn_commit).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        assertTrue(application.isFinishing());
        return applicant;
    }

    private static void logInAgain(UserDataEntity user) throws Exception {
        ChatTests.logIn(user);
    }

    private static GroupInformActivity notices() throws Exception {
        GroupInformActivity notices = Robolectric.buildActivity(GroupInformActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return notices;
    }

    private static android.view.View row(GroupInformActivity notices, int index) {
        return ((ViewGroup) notices.findViewById(R.id.rv_content)).getChildAt(index);
    }
}
