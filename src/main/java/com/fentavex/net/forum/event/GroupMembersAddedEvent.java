package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * Members added to a group: groupId is the group id, contacts the added members.
 */
public class GroupMembersAddedEvent {
    private int groupId;
    private List<ContactsDetailEntity> contacts;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }
}
