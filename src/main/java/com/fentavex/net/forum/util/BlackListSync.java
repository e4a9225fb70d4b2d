package com.fentavex.net.forum.util;

import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Keeps the chat server's black list in step with the forum's, and names the chat types
 * (ChatActivity's CHATTYPE_SINGLE single chat, others group chat).
 */
public class BlackListSync {

    public static EMMessage.ChatType getChatType(int chatType) {
        return chatType == ChatActivity.CHATTYPE_SINGLE ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat;
    }

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return chatType == ChatActivity.CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
    }

    /**
     * Tells the chat server to stop (block) or let through the messages of uid, off the main
     * thread.
     */
    private static void sync(final String uid, final boolean block) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (block) {
                        EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
                    } else {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
                    }
                } catch (HyphenateException e) {
                    LogUtil.logVerbose("BlackListSync", uid + " not synced: " + e.getMessage());
                }
            }
        }).start();
    }

    public static void add(String uid) {
        sync(uid, true);
    }

    public static void addToBlacklist(String uid) {
        add(uid);
    }

    public static void addUser(String uid) {
        add(uid);
    }

    public static void remove(String uid) {
        sync(uid, false);
    }

    public static void removeFromBlacklist(String uid) {
        remove(uid);
    }

    public static void removeUser(String uid) {
        remove(uid);
    }
}
