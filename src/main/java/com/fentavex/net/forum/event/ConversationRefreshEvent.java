package com.fentavex.net.forum.event;

import com.hyphenate.chat.EMMessage;

/**
 * A chat conversation changed: either all of it is to be refreshed, or only the one message.
 */
public class ConversationRefreshEvent {
    private String conversationId;
    private boolean refreshAll;
    private EMMessage message;

    public ConversationRefreshEvent(String conversationId, boolean refreshAll) {
        this.conversationId = conversationId;
        this.refreshAll = refreshAll;
    }

    public ConversationRefreshEvent(String conversationId, EMMessage message) {
        this.conversationId = conversationId;
        this.refreshAll = false;
        this.message = message;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isRefreshAll() {
        return refreshAll;
    }

    public EMMessage getMessage() {
        return message;
    }
}
