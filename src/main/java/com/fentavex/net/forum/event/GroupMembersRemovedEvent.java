package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * Members removed from a group: position is the group id, contacts the removed members.
 */
public class GroupMembersRemovedEvent {
    private int position;
    private List<ContactsDetailEntity> contacts;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }
}
