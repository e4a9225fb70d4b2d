package com.fentavex.net.forum.model.item;

import com.fentavex.net.forum.base.BaseModel;

public class GroupAnnouncementEvent extends BaseModel {

    private int groupId;

    /**
     * A group's announcement, as saved for groupId; empty after the announcement was cleared.
     */
    private String title;

    public GroupAnnouncementEvent(int groupId, String title) {
        this.groupId = groupId;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
