package com.fentavex.net.forum.model.item;

import com.fentavex.net.forum.base.BaseModel;

public class GroupAnnouncementEvent extends BaseModel {

    private int groupId;

    /**
     * A group's announcement, as saved for groupId; empty after the announcement was cleared.
     */
    private String notice;

    public GroupAnnouncementEvent(int groupId, String notice) {
        this.groupId = groupId;
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }
}
