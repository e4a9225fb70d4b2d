package com.fentavex.net.forum.event;

/**
 * Holds one groupId, fixed at construction: the id of a group that is gone (dissolved, left or
 * deleted).
 */
public class GroupRemovedEvent {
    private int groupId;

    public GroupRemovedEvent(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
