package com.fentavex.net.forum.model;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

/**
 * The contact picked for an @mention. name is the tag of the screen that asked for it, count the
 * cursor position in that screen's text.
 */
public class ContactSummary {

    private String name;
    private int count;
    private ContactsDetailEntity contacts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ContactsDetailEntity getContacts() {
        return contacts;
    }

    public void setContacts(ContactsDetailEntity contacts) {
        this.contacts = contacts;
    }
}
