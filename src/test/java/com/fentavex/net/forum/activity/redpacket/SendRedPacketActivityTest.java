/*
 * Opens the red packet form from a chat's more panel, fills its amount and count fields, and
 * follows the send button to the pay screen, whose intent carries the order id under pay_info.
 * openForm registers two users and opens a chat with the first, so every test starts from fresh
 * users. sendPacket builds on openForm, and the listing test confirms the order with
 * Payments.confirm before reading the user's red packets. Amounts are typed per packet, and the
 * form shows their total.
 */
package com.fentavex.net.forum.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.My.RedPacketListActivity;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.ChatTests;
import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.fragment.packet.RedPacketShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A red packet sent in a chat: its form checks the amounts, a valid one goes to be paid, and a paid one is in my red
 * packets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendRedPacketActivityTest {

    @Test
    public void aRedPacketForTheChatPartnerGoesToItsPayment() throws Exception {
        Intent payment = sendPacket();
        // pay_info holds the order id, and ids start at 1, so a positive value means an order was
        // made.
        assertTrue(payment.getIntExtra("pay_info", 0) > 0);
        assertEquals(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,
                ((SendPacketEntity) payment.getSerializableExtra("red_packet_entity")).getTargetType());
    }

    @Test
    public void aPaidRedPacketIsListedAmongMyCashRedPacketsAndOpensItsDetails() throws Exception {
        Intent payment = sendPacket();
        // The pay screen shows the total of 1.5 × 2 = 3.00 before the order is paid.
        assertTrue(MyArea.shown(MyArea.open(PayActivity.class, payment)).contains("3.00"));
        Payments.confirm(payment.getIntExtra("pay_info", 0));
        // The type extra of 1 selects the list that is read below.
        RedPacketListActivity mine = MyArea.open(RedPacketListActivity.class, new Intent().putExtra("type", 1));
        assertTrue(MyArea.shown(mine), MyArea.shown(mine).contains("3.00元"));

        View records = null;
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            // Keeps the list of the last share page found; if there is none, records stays null
            // and the cast below fails.
            records = page instanceof RedPacketShareFragment ? page.getView().findViewById(R.id.recyclerView) : records;
        }
        ((RecyclerView) records).getChildAt(0).performClick();
        // MyArea.next returns the activity started by the tap, here the packet's details.
        String details = MyArea.shown(MyArea.next());
        assertTrue(details, details.contains("nina") && details.contains("3.00元"));
    }

    @Test
    public void aPacketAboveTheLimitCannotBeSent() throws Exception {
        View page = openForm().findViewById(R.id.fl_container);
        ((EditText) page.findViewById(R.id.et_money)).setText("250");
        ((EditText) page.findViewById(R.id.et_num)).setText("1");
        // 250 for a single packet is above the 200.00 cap, so the form shows the limit message.
        assertTrue(PaiTests.shownText(page).contains("单个红包金额不可超过200.00元\n"));
        // The send button stays disabled while the message shows.
        assertFalse(page.findViewById(R.id.btn_send).isEnabled());
    }

    /**
     * Sends 2 packets of 1.5 in the chat; the payment the form opens.
     */
    private static Intent sendPacket() throws Exception {
        SendRedPacketActivity form = openForm();
        View page = form.findViewById(R.id.fl_container);
        ((EditText) page.findViewById(R.id.et_money)).setText("1.5");
        ((EditText) page.findViewById(R.id.et_num)).setText("2");
        // The total shown is the amount per packet times the count: 1.5 × 2 = 3.00.
        assertTrue(PaiTests.shownText(page).contains("¥ 3.00\n"));
        // Half a second of real time passes between filling the form and the tap.
        Thread.sleep(500);
        page.findViewById(R.id.btn_send).performClick();
        // The intent of the pay screen that the send button started.
        return ChatTests.started(PayActivity.class).getIntent();
    }

    /**
     * The red packet form, opened from the more panel of a chat.
     */
    private static SendRedPacketActivity openForm() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        MyArea.register("nina");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", "" + bob.getUid()).putExtra("nickname", bob.getUsername());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The red packet button is in the more panel, which must be opened first.
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_red_packet).performClick();
        return ChatTests.started(SendRedPacketActivity.class);
    }
}
