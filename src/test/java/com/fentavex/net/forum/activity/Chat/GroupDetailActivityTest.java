/*
 * Tests the group screens against the forum's API and the chat client with Robolectric. Groups are
 * made through ChatTests.createGroup for the logged-in user, and each screen is reached by a tap
 * whose started intent ChatTests.started checks and builds. The details helper builds a new
 * GroupDetailActivity from the group's eid and name, so its member list or notice shows what the
 * server now holds, not what an open screen kept. Member pickers are ListViews that clickRow
 * searches by name. The add flow switches logins to see the invited user's notice, then back to
 * the owner. The QR test fetches the QR code address over real HTTP.
 */
package com.fentavex.net.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A group: reached from my groups, its chat and its details, where the owner adds and removes
 * members, writes the announcement and edits the name and description, and its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupDetailActivityTest {

    @Test
    public void myGroupsOpenTheGroupChatAndItsDetails() throws Exception {
        MyArea.register("henry");
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("hikers");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // Settling lets my groups load before the list is read and its row 0 is tapped.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        View list = groups.findViewById(R.id.recyclerView);
        assertTrue(PaiTests.shownText(list).contains("hikers\n"));
        ((ViewGroup) list).getChildAt(0).performClick();
        ChatActivity chat = ChatTests.started(ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello hikers");
        // Waits half a second before tapping send, as ChatTests.send also does.
        Thread.sleep(500);
        chat.findViewById(R.id.btn_send).performClick();
        // The group's conversation is keyed by its eid, not a uid; its last message must be the
        // typed text.
        assertEquals("hello hikers", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(group.getEid(), null).getLastMessage().getBody()).getMessage());

        chat.findViewById(R.id.btn_more_detail).performClick();
        GroupDetailActivity details = ChatTests.started(GroupDetailActivity.class);
        String shown = PaiTests.shownText(details.getWindow().getDecorView());
        // "about hikers" is the description createGroup gives every group; the window must also
        // show 解散群聊.
        assertTrue(shown, shown.contains("hikers\n") && shown.contains("about hikers\n") && shown.contains("解散群聊\n"));

        // 消息免打扰 shows the horn in the group's chat, and a second tap takes it away
        for (boolean muted : new boolean[]{true, false}) {
            StartLauncher.tap(details, details.findViewById(R.id.btn_msg_blocked), 1);
            // Waits until ChatNotifier reports the new setting before reopening the group chat, so
            // the horn check sees it; each pass opens a fresh chat.
            TestAccounts.until(() -> ChatNotifier.getInstance().isNoPushGroup(group.getEid()) == muted);
            assertEquals(muted, ChatTests.openGroup().findViewById(R.id.iv_horn).isShown());
        }
    }

    @Test
    public void theOwnerAddsAFollowedUserAndRemovesHimAgain() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        UserDataEntity ivan = MyArea.register("ivan");
        // ivan, registered last, follows bob so that bob is among the candidates the add screen
        // lists.
        ChatTests.follow(bob);
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("climbers");
        GroupDetailActivity details = details(group);
        // With only the owner listed, child 1 is the entry that starts GroupMemberAddActivity.
        members(details).getChildAt(1).performClick();
        GroupMemberAddActivity add = ChatTests.started(GroupMemberAddActivity.class);
        ListView candidates = (ListView) add.findViewById(R.id.listview);
        clickRow(candidates, bob.getUsername());
        add.findViewById(R.id.tv_add).performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // The add screen finishing after the settle marks the add as done.
        assertTrue(add.isFinishing());
        assertTrue(PaiTests.shownText(members(details)).contains(bob.getUsername() + "\n"));
        // Both the open details and a freshly built one must list bob: the open screen must
        // refresh, and the server must hold the change.
        assertTrue(PaiTests.shownText(members(details(group))).contains(bob.getUsername() + "\n"));
        ChatTests.logIn(bob);
        // bob's 群通知 row must carry ivan's invitation to climbers and an unread count of 1.
        assertTrue(ChatTests.tapConversation("群通知").contains(ivan.getUsername() + "邀请你加入了群climbers\n1\n"));
        // Tapping that row must start GroupInformActivity.
        ChatTests.started(GroupInformActivity.class);
        // Back to the owner, who removes bob.
        ChatTests.logIn(ivan);

        // With bob added to the list, the entry that starts GroupMemberDeleteActivity is child 3.
        members(details(group)).getChildAt(3).performClick();
        GroupMemberDeleteActivity delete = ChatTests.started(GroupMemberDeleteActivity.class);
        clickRow((ListView) delete.findViewById(R.id.listview), bob.getUsername());
        delete.findViewById(R.id.tv_add).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // A freshly built details screen must no longer list bob.
        assertFalse(PaiTests.shownText(members(details(group))).contains(bob.getUsername() + "\n"));
    }

    @Test
    public void theOwnerPublishesTheAnnouncement() throws Exception {
        MyArea.register("judy");
        MyGroupEntity.MyGroupList.MyGroupData group = ChatTests.createGroup("painters");
        GroupDetailActivity details = details(group);
        // ll_announcement_empty is the announcement entry tapped while the group has none.
        details.findViewById(R.id.ll_announcement_empty).performClick();
        GroupAnnouncementEditActivity edit = ChatTests.started(GroupAnnouncementEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_notice)).setText("meet at noon");
        edit.findViewById(R.id.btn_commit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        // A fresh details screen must show the new text in tv_notice.
        assertTrue(PaiTests.shownText(details(group).findViewById(R.id.tv_notice)).contains("meet at noon"));
    }

    @Test
    public void theOwnersNewNameAndDescriptionGoToTheUpload() throws Exception {
        MyArea.register("kurt");
        GroupDetailActivity details = details(ChatTests.createGroup("singers"));
        details.findViewById(R.id.btn_edit).performClick();
        GroupEditInfoActivity edit = ChatTests.started(GroupEditInfoActivity.class);
        // The edit screen opens with the description that createGroup set.
        assertEquals("about singers", ((EditText) edit.findViewById(R.id.et_group_description)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("choir");
        Thread.sleep(500);
        edit.findViewById(R.id.btn_commit).performClick();
        // Committing starts a service; its intent carries the type, the new name and the unchanged
        // description, and those extras are all that is checked.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(16, upload.getIntExtra("type", 0));
        assertEquals("choir", upload.getStringExtra("name"));
        assertEquals("about singers", upload.getStringExtra("desc"));
    }

    @Test
    public void theGroupsQrCodeIsAPictureThatTheServerServes() throws Exception {
        MyArea.register("quinn");
        GroupDetailActivity details = details(ChatTests.createGroup("scanners"));
        details.findViewById(R.id.ll_group_qr).performClick();
        GroupQrCodeActivity qrCode = ChatTests.started(GroupQrCodeActivity.class);
        // The address comes from the started screen's own intent extra.
        HttpURLConnection picture = (HttpURLConnection) new URL(qrCode.getIntent().getStringExtra("qrcode_url"))
                .openConnection();
        // The real HTTP answer must be 200 with a PNG body type.
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/png", picture.getContentType());
    }

    private static GroupDetailActivity details(MyGroupEntity.MyGroupList.MyGroupData group) throws Exception {
        // The eid and nickname extras are all the details screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("eid", group.getEid()).putExtra("nickname", group.getName());
        GroupDetailActivity details = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // Settling lets it load the group before callers read its views.
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        return details;
    }

    private static ViewGroup members(GroupDetailActivity details) {
        // Members are read from the details screen's recyclerView, whose rows also include the add
        // and delete entries.
        return (ViewGroup) details.findViewById(R.id.recyclerView);
    }

    private static void clickRow(ListView list, String name) {
        // Only the attached children are scanned, so a name outside the rows on screen isn't
        // found; the first row ending a text with the name is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PaiTests.shownText(list.getChildAt(i)).contains(name + "\n")) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // If no row matches, fails and shows what the list did show.
        throw new AssertionError(name + " not in " + PaiTests.shownText(list));
    }
}
