/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: keeps each user's conversations in memory under their chat id, across
 * logins, as the server keeps them, and each group's members as the forum's server tells it. A saved message is stored
 * in the logged-in user's conversation; a sent one in its sender's and, as the server delivers it, in its receiver's
 * (in a group, each other member's), whose message listeners hear of it while the receiver is logged in. A group message
 * from a sender who is not among the group's members is refused, as the server refuses it, and reaches nobody. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Stores the message in its sender's conversation, reports it sent to its status callback and delivers it to its
     * receiver, or each other member of its group (a command only to the receivers' listeners, as the SDK keeps none).
     * A group message from one who is not a member is reported failed (GROUP_NOT_JOINED) and delivered to nobody.
     */
    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.conversationId()).insertMessage(message);
        if (!mayPost(message)) {
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onError(EMGroupManager.GROUP_NOT_JOINED, "not a member of the group");
            }
            return;
        }
        if (message.getMessageStatusCallback() != null) {
            message.getMessageStatusCallback().onSuccess();
        }
        boolean command = message.getType() == EMMessage.Type.CMD;
        for (String receiver : receivers(message)) {
            List<EMMessage> received = Collections.singletonList(message.received());
            if (!command) {
                conversation(receiver, received.get(0).conversationId()).insertMessage(received.get(0));
            }
            if (receiver.equals(EMClient.getInstance().getCurrentUser())) {
                for (EMMessageListener listener : messageListeners) {
                    if (command) {
                        listener.onCmdMessageReceived(received);
                    } else {
                        listener.onMessageReceived(received);
                    }
                }
            }
        }
    }

    /** Whom the server delivers the message to: its receiver, or its group's members, but not its sender. */
    private synchronized List<String> receivers(EMMessage message) {
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat && message.getTo() != null) {
            receivers.add(message.getTo());
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat && groupMembers.containsKey(message.getTo())) {
            receivers.addAll(groupMembers.get(message.getTo()));
        }
        receivers.remove(message.getFrom());
        return receivers;
    }

    /** Whether the sender may post the message: not in a group of the forum's whose members don't include them. */
    private synchronized boolean mayPost(EMMessage message) {
        return message.getChatType() != EMMessage.ChatType.GroupChat || !groupMembers.containsKey(message.getTo())
                || groupMembers.get(message.getTo()).contains(message.getFrom());
    }

    /** What the forum's server tells the chat server of a group (by its id): its members' chat ids. */
    public synchronized void setGroupMembers(String groupId, Collection<String> members) {
        groupMembers.put(groupId, new ArrayList<>(members));
    }

    /** Stores the message in its conversation, which is created when needed. */
    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId(), null, true).insertMessage(message);
    }

    /** The conversation with a user (type Chat) or a group; its type follows from its messages. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        return createIfNotExists ? conversation(EMClient.getInstance().getCurrentUser(), id) : conversations().get(id);
    }

    /** A user's conversation, created when needed. */
    private synchronized EMConversation conversation(String user, String id) {
        Map<String, EMConversation> conversations = store(user);
        if (!conversations.containsKey(id)) {
            conversations.put(id, new EMConversation(id));
        }
        return conversations.get(id);
    }

    /** A user's conversations (those kept while no one is logged in under null). */
    private synchronized Map<String, EMConversation> store(String user) {
        if (!stores.containsKey(user)) {
            stores.put(user, new LinkedHashMap<String, EMConversation>());
        }
        return stores.get(user);
    }

    private Map<String, EMConversation> conversations() {
        return store(EMClient.getInstance().getCurrentUser());
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The conversations already live in memory: nothing to load. */
    public void loadAllConversations() {
    }
}
