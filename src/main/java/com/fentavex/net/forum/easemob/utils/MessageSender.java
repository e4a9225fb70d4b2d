/*
 * Builds each kind of chat message with the chat SDK and sends it through one private send. send
 * addresses the message, stamps the sender's and receiver's names, avatars and follow relations,
 * sets the no-push flag and attaches an optional status callback. After handing the message to the
 * chat manager, it posts a ConversationRefreshEvent on the app bus so lists update. The public
 * methods differ only in the message body and in the extra attributes they add before calling
 * send.
 */
package com.fentavex.net.forum.easemob.utils;

import android.content.Context;
import android.os.Environment;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.pai.PaiChatEntity;
import com.fentavex.net.forum.event.ConversationRefreshEvent;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * Sends chat messages. Each carries who sent it and to whom, as the message list reads them:
 * "from"/"fheadimg" the sender's name and avatar, "to"/"theadimg" (or "groupname"/"groupimage")
 * the receiver's, "followed"/"mefollowed" how the two follow each other.
 */
public class MessageSender {

    /**
     * The chat can be used: the device is online.
     */
    public static boolean isReady(Context context) {
        // Checks only network reachability, not the state of the chat client.
        return AppUtil.isNetworkAvailable(context);
    }

    public static boolean isSdcardExist() {
        // Storage mounted read-only reports a different state, so it counts as absent here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Addresses message and sends it; ignoreNotice asks the server not to push it. The
     * conversation list and an open chat with to then show it.
     */
    private static void send(EMMessage message, EMMessage.ChatType chatType, String to, String nickname, String avatar,
                             int targetRelation, int myRelation, boolean ignoreNotice, EMCallBack callback) {
        message.setChatType(chatType);
        // Repeats the receiver given to the create call; this also covers the CMD message built by
        // createSendMessage, which takes no receiver.
        message.setTo(to);
        // The sender's fields come from the logged-in user at the moment of sending.
        message.setAttribute("from", UserManager.getInstance().getUserName());
        message.setAttribute("fheadimg", UserManager.getInstance().getFaceUrl());
        // One-to-one chats name the person; every other chat type names the group with groupname
        // and groupimage instead.
        if (chatType == EMMessage.ChatType.Chat) {
            message.setAttribute("to", nickname);
            message.setAttribute("theadimg", avatar);
        } else {
            message.setAttribute("groupname", nickname);
            message.setAttribute("groupimage", avatar);
        }
        message.setAttribute("followed", targetRelation);
        message.setAttribute("mefollowed", myRelation);
        // True asks the server not to push this message as a notification.
        message.setAttribute("em_ignore_notification", ignoreNotice);
        // A null callback leaves the message with no status callback, so the caller hears nothing
        // back.
        if (callback != null) {
            message.setMessageStatusCallback(callback);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Posted right after sendMessage is called, without waiting for the callback, so lists may
        // show the message before it is confirmed.
        MyApplication.getBus().post(new ConversationRefreshEvent(to, true));
    }

    public static void sendTextMessage(String content, EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                       int targetRelation, int myRelation, boolean ignoreNotice, EMCallBack callback) {
        send(EMMessage.createTxtSendMessage(content, to), chatType, to, nickname, avatar, targetRelation, myRelation, ignoreNotice, callback);
    }

    /**
     * A first message to someone met nearby, with what the receiver sees of the sender.
     */
    public static void sendEncounterTextMessage(String content, EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                                int targetRelation, int myRelation, boolean ignoreNotice, int isJoin,
                                                String age, String distance, String height, EMCallBack callback) {
        // The encounter attributes are set first, and send then adds the common ones.
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setAttribute("is_join", isJoin);
        message.setAttribute("age", age);
        message.setAttribute("distance", distance);
        message.setAttribute("height", height);
        send(message, chatType, to, nickname, avatar, targetRelation, myRelation, ignoreNotice, callback);
    }

    /**
     * length: the seconds of the recording.
     */
    public static void sendVoiceMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                        int targetRelation, int myRelation, boolean ignoreNotice, String length,
                                        String filePath, EMCallBack callback) {
        // length must be a whole number of seconds as text. A non-numeric value makes parseInt
        // throw NumberFormatException before anything is sent.
        send(EMMessage.createVoiceSendMessage(filePath, Integer.parseInt(length), to), chatType, to, nickname, avatar,
                targetRelation, myRelation, ignoreNotice, callback);
    }

    public static void sendImageMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                        int targetRelation, int myRelation, boolean ignoreNotice, String filePath, EMCallBack callback) {
        // The false argument is the SDK's send-original-image flag, so the picture is not sent at
        // full size.
        send(EMMessage.createImageSendMessage(filePath, false, to), chatType, to, nickname, avatar,
                targetRelation, myRelation, ignoreNotice, callback);
    }

    public static void sendVideoMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                        int targetRelation, int myRelation, boolean ignoreNotice, String filePath,
                                        String thumbPath, int length, EMCallBack callback) {
        // Unlike the voice length string, length is already an int here.
        send(EMMessage.createVideoSendMessage(filePath, thumbPath, length, to), chatType, to, nickname, avatar,
                targetRelation, myRelation, ignoreNotice, callback);
    }

    public static void sendLocationMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                           int targetRelation, int myRelation, boolean ignoreNotice, double latitude,
                                           double longitude, String address, EMCallBack callback) {
        send(EMMessage.createLocationSendMessage(latitude, longitude, address, to), chatType, to, nickname, avatar,
                targetRelation, myRelation, ignoreNotice, callback);
    }

    public static void sendFileMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                       int targetRelation, int myRelation, boolean ignoreNotice, String filePath, EMCallBack callback) {
        send(EMMessage.createFileSendMessage(filePath, to), chatType, to, nickname, avatar,
                targetRelation, myRelation, ignoreNotice, callback);
    }

    /**
     * Tells the receiver's app, without a visible message, that the two now follow each other
     * differently.
     */
    public static void sendRelationChangedMessage(EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                                  int targetRelation, int myRelation, boolean ignoreNotice) {
        // A CMD message carries an action instead of visible content.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The receiver matches the action "relation_changed"; the new relations travel in the
        // followed and mefollowed attributes that send sets.
        message.addBody(new EMCmdMessageBody("relation_changed"));
        send(message, chatType, to, nickname, avatar, targetRelation, myRelation, ignoreNotice, null);
    }

    /**
     * A thread, pai or page shared into the chat: text stands in the list, the rest shows as a
     * card that opens direct (or link).
     */
    public static void sendShareMessage(String text, EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                        int targetRelation, int myRelation, boolean ignoreNotice, String title,
                                        String content, String image, String direct, String link, int fromType) {
        // text is the plain body shown in lists; the share_* attributes carry the card. Shares and
        // red packets are sent with no callback.
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("share_title", title);
        message.setAttribute("share_content", content);
        message.setAttribute("share_image", image);
        message.setAttribute("share_direct", direct);
        message.setAttribute("share_link", link);
        // share_from holds fromType as an int attribute.
        message.setAttribute("share_from", fromType);
        send(message, chatType, to, nickname, avatar, targetRelation, myRelation, ignoreNotice, null);
    }

    /**
     * A red packet paid as payInfoId, with its wish.
     */
    public static void sendRedPacketMessage(String text, EMMessage.ChatType chatType, String to, String nickname, String avatar,
                                   int targetRelation, int myRelation, boolean ignoreNotice, int payInfoId, String wish) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // payInfoId is stored as an int attribute next to the wish text.
        message.setAttribute("red_packet_id", payInfoId);
        message.setAttribute("red_packet_wish", wish);
        send(message, chatType, to, nickname, avatar, targetRelation, myRelation, ignoreNotice, null);
    }

    /**
     * The greeting the server wrote for a user met through pai.
     */
    public static void send(PaiChatEntity.DataEntity greeting) {
        // The uid is turned into the receiver's string id. The message is always a one-to-one
        // chat, with both relations 0, the notice left on and no callback.
        sendTextMessage(greeting.getContent(), EMMessage.ChatType.Chat, "" + greeting.getUid(), greeting.getNickname(),
                greeting.getAvatar(), 0, 0, false, null);
    }
}
