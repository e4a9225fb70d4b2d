package com.fentavex.net.forum.easemob;

import android.app.NotificationManager;
import android.content.Context;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.event.chat.UnreadChangedEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat's notices: the groups whose messages raise no notice, the users an outgoing message
 * mentions with @, and the unread count shown on the main screen.
 */
public class ChatNotifier {

    private static final int CHAT_NOTIFICATION_ID = 341;

    private static ChatNotifier instance;

    private List<String> noPushGroups = new ArrayList<>();
    private final Set<String> atMeGroups = new HashSet<>();
    private final Map<String, String> atUsers = new LinkedHashMap<>();

    public static synchronized ChatNotifier getInstance() {
        if (instance == null) {
            instance = new ChatNotifier();
        }
        return instance;
    }

    public ChatNotifier getNotifier() {
        return this;
    }

    public ChatNotifier getUnreadNotifier() {
        return this;
    }

    /**
     * Removes the chat notification from the status bar.
     */
    public void reset() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(CHAT_NOTIFICATION_ID);
        }
    }

    /**
     * Has the main screen count the unread messages again.
     */
    public void refresh() {
        MyApplication.getBus().post(new UnreadChangedEvent());
    }

    public void setNoPushGroups(List<String> groups) {
        noPushGroups = groups == null ? new ArrayList<String>() : groups;
    }

    public boolean isNoPushGroup(String groupId) {
        return noPushGroups.contains(groupId);
    }

    /**
     * A conversation whose messages raise no notice: a group without pushes.
     */
    public boolean isSilentConversation(String conversationId) {
        return isNoPushGroup(conversationId);
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }

    public void addAtUser(String uid, String name) {
        atUsers.put(uid, name);
    }

    public void cleanAtUserList() {
        atUsers.clear();
    }
}
