/*
 * Pairs a letter string with one ContactsDetailEntity and holds both by reference, with no link
 * checked between them.
 */
package com.fentavex.net.forum.entity.chat;

public class AllContactsEntity {

    /**
     * Nothing ties letter to the contact's nickname; it holds whatever the caller sets.
     */
    private String letter;
    private ContactsDetailEntity contactsDetailEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}
