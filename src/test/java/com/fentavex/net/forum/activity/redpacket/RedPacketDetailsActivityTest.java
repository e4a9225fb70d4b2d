/*
 * Creates red packets through WalletApi as the send form would, confirms their payment with
 * Payments.confirm, and opens them from a chat the way a user taps a received message.
 * Payments.confirm marks the order at list position id − 1, so the id that send returns is the
 * order's one-based place in the server's list. Each receive call is made as whoever is logged in
 * at that moment, which is how the tests vary the taker. The details screen is read as text
 * through MyArea.shown.
 */
package com.fentavex.net.forum.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.ChatTests;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.WalletApi;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A red packet received in a chat: tapping it takes the user's share once and shows who got what.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedPacketDetailsActivityTest {

    @Test
    public void aRedPacketTappedInTheChatPaysItsShareOnceAndShowsWhoGotIt() throws Exception {
        UserDataEntity nina = MyArea.register("nina");
        UserDataEntity bob = MyArea.register("bob");
        // Two packets from a sum of 3.00, which the details show as a share of 1.50.
        int packet = send(1, nina.getUid(), 2, "3.00");
        // The packet counts only once paid; the second test shows that an unpaid one is reported
        // as not existing.
        Payments.confirm(packet);
        ChatTests.logIn(nina);

        String details = MyArea.shown(tapPacket(bob, packet));
        assertTrue(details, details.contains(nina.getUsername()) && details.contains("1.50元")
                && details.contains("已领取1个"));
        // A second tap must not take another share: the count taken stays at one, and a direct
        // request reports that this user already took it.
        details = MyArea.shown(tapPacket(bob, packet));
        assertTrue(details, details.contains("已领取1个"));
        assertEquals("你已经领过这个红包了", receive(packet).getText());
    }

    @Test
    public void onlyAPaidPacketIsTakenAndOnlyByThoseItIsFor() throws Exception {
        UserDataEntity nina = MyArea.register("nina");
        MyArea.register("bob");
        int packet = send(1, nina.getUid(), 1, "1.00");
        // Before confirm the order is unpaid, and the server answers as if the packet did not
        // exist.
        assertEquals("红包不存在", receive(packet).getText());
        Payments.confirm(packet);
        assertEquals("这个红包不是发给你的", receive(packet).getText());

        MyArea.register("carl");
        // A third user, registered after the packet was made, is refused too, so only the target
        // can take it.
        assertEquals("这个红包不是发给你的", receive(packet).getText());
        MyArea.logIn(nina);
        // ret 0 means the target's request succeeded.
        assertEquals(0, receive(packet).getRet());
    }

    /**
     * A packet made as the send form makes it, from the user logged in; its order's id.
     */
    private static int send(int source, int target, int num, String sum) throws Exception {
        ApiAnswer<BaseIntEntity> sent = new ApiAnswer<BaseIntEntity>() {};
        new WalletApi<BaseIntEntity>().createTransaction(0, source, target, num, sum, "恭喜发财", sent);
        return sent.await().getData();
    }

    private static BaseResultEntity receive(int packet) throws Exception {
        ApiAnswer<BaseResultEntity> received = new ApiAnswer<BaseResultEntity>() {};
        new WalletApi<BaseResultEntity>().getPackageDetail(packet, received);
        return received.await();
    }

    /**
     * The packet's message from the sender, as the chat server delivers it, tapped in the chat; the details it opens.
     */
    private static RedPacketDetailsActivity tapPacket(UserDataEntity from, int packet) throws Exception {
        // A received message, so the chat shows it as coming from the other side, as delivered.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("恭喜发财"));
        message.setFrom("" + from.getUid());
        // The red_packet_id attribute is what makes the chat treat the message as a red packet and
        // open its details on a tap.
        message.setAttribute("red_packet_id", packet);
        EMClient.getInstance().chatManager().saveMessage(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", "" + from.getUid()).putExtra("nickname", from.getUsername());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        StartLauncher.settle(RuntimeEnvironment.getApplication());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The message just saved is the newest, hence the last child of the list.
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.tv_content).performClick();
        return ChatTests.started(RedPacketDetailsActivity.class);
    }
}
