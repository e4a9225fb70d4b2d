package com.fentavex.net.forum.model;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

/**
 * The contact picked for an @mention. tag is the tag of the screen that asked for it, cursorIndex the
 * cursor position in that screen's text.
 */
public class ContactSummary {

    private String tag;
    private int cursorIndex;
    private ContactsDetailEntity contacts;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    public void setCursorIndex(int cursorIndex) {
        this.cursorIndex = cursorIndex;
    }

    public ContactsDetailEntity getContacts() {
        return contacts;
    }

    public void setContacts(ContactsDetailEntity contacts) {
        this.contacts = contacts;
    }
}
