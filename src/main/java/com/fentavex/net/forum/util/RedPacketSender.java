/*
 * Two kinds of sending. The first send asks the wallet API to create a transaction and, if the
 * server accepts it, opens the payment screen with the answer and the packet. The other send, also
 * reachable under two more names, shows the chat-share dialog over the given recent chats. None of
 * these returns a result; results arrive in the callback or the dialog.
 */
package com.fentavex.net.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.wedgit.dialog.ShareChatDialog;

import java.util.List;

/**
 * Sends red packets and shares into chats.
 */
public class RedPacketSender {

    /**
     * Has the server make the packet (count packets worth sum in all, for packet's target), then
     * opens the payment of it.
     */
    public static void send(final FragmentActivity activity, int type, int count, String sum, final SendPacketEntity packet) {
        // The packet supplies the target type, target id and message. The caller supplies count,
        // and sum as a string.
        new WalletApi<BaseIntEntity>().createTransaction(type, packet.getTargetType(), packet.getTargetId(), count, sum,
                packet.getPacketMsg(), new ApiResultCallback<BaseIntEntity>() {
                    @Override
                    public void onSuccess(BaseIntEntity response) {
                        // A nonzero ret means the server refused, so its text is shown and no
                        // payment starts.
                        if (response.getRet() != 0) {
                            Toast.makeText(activity, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(activity, PayActivity.class);
                        // The answer's data goes to the payment screen as pay_info, alongside the
                        // packet under red_packet_entity.
                        intent.putExtra("pay_info", response.getData());
                        intent.putExtra("red_packet_entity", packet);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Lets the user send entity to the chats chosen (multi when several may be).
     */
    public static void send(Activity activity, FragmentManager manager, List<ChatRecentlyEntity> chats,
                            ShareEntity entity, boolean multi) {
        new ShareChatDialog().showShareDialog(manager, chats, entity);
    }

    public static void showForwardDialog(Activity activity, FragmentManager manager, List<ChatRecentlyEntity> chats,
                                         ShareEntity entity, boolean multi) {
        // Same as send with the same arguments. shareToChats below is a third name for it.
        send(activity, manager, chats, entity, multi);
    }

    public static void shareToChats(Activity activity, FragmentManager manager, List<ChatRecentlyEntity> chats,
                                    ShareEntity entity, boolean multi) {
        send(activity, manager, chats, entity, multi);
    }
}
