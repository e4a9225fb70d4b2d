/*
 * Walks through group creation, starting from the chat tab's settings popup and ending with the
 * cover upload. The form only starts UpLoadService with the group's fields, and the test runs that
 * service by hand. It then waits for the form to close, checks that the group is listed in
 * MyGroupActivity, and opens its chat. A second test checks that the bar's back control closes the
 * form.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Creating a group from the chat tab's menu: the quota, the form's checks, and the upload of the
 * cover that makes the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewGroupActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFormWithNameDescriptionAndCroppedCoverMakesAGroupListedInMyGroupsWhoseChatOpens() throws Exception {
        // One group already exists before the form opens, so the quota line has a count to show.
        MyArea.register("olga");
        ChatTests.createGroup("readers");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.ll_chat).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // Fragment index 3 is the chat tab's page; its settings icon opens a popup that holds the
        // create-group entry.
        main.getFragmentByIndex(3).getView().findViewById(R.id.imv_chat_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_create_group).performClick();
        NewGroupActivity form = ChatTests.started(NewGroupActivity.class);
        assertTrue(PaiTests.shownText(form.findViewById(R.id.tv_group_create)).contains("当前已创建1个"));

        ((EditText) form.findViewById(R.id.et_group_name)).setText("writers");
        ((EditText) form.findViewById(R.id.et_group_description)).setText("we write");
        // A name and a description without a cover are refused with the toast 请选择群头像, and no
        // upload starts.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast());

        // the cover: a picture picked, then cropped on the crop screen
        form.findViewById(R.id.simpleDraweeView).performClick();
        ((AvatarChoiceDialog) ShadowDialog.getLatestDialog()).getPhotoButton().performClick();
        // The cover must come from the crop, so below it must be a different, non-empty file from
        // the picked picture.
        File picture = MyArea.pickAndCrop(form);
        form.findViewById(R.id.btn_commit).performClick();
        // Submitting does not create the group directly; it starts UpLoadService with type 15, the
        // name, the description and the cover's path.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(15, upload.getIntExtra("type", 0));
        assertEquals("writers", upload.getStringExtra("name"));
        assertEquals("we write", upload.getStringExtra("desc"));
        File cover = new File(upload.getStringExtra("cover"));
        assertTrue(cover.length() > 0 && !cover.equals(picture));

        // the cover goes to the picture store, then the group is made
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        // The form finishes only after the upload and creation have completed, which
        // TestAccounts.until waits for.
        TestAccounts.until(form::isFinishing);
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        ViewGroup list = groups.findViewById(R.id.recyclerView);
        assertTrue(PaiTests.shownText(list).contains("writers\n"));
        // The child at index 1 of the list must open a chat whose texts include writers.
        list.getChildAt(1).performClick();
        assertTrue(StartLauncher.texts(ChatTests.started(ChatActivity.class)).contains("writers"));
    }

    @Test
    public void backInTheBarClosesTheForm() throws Exception {
        MyArea.register("pam");
        NewGroupActivity form = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // A single tap through StartLauncher.tap on the bar's finish area.
        StartLauncher.tap(form, form.findViewById(R.id.rl_finish), 1);
        assertTrue(form.isFinishing());
    }
}
