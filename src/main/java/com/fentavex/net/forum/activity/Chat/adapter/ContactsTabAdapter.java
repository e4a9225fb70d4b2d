/*
 * Adapter for the contacts tab. Its first row reads as a search entry and reports taps to an
 * optional OnSearchClickListener, and a contact tap opens that contact's home page. getAllContacts
 * and clearData expose the base class's contact list and its clearing to the screen.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;

import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.List;

/**
 * The contacts tab: a search row, then the contacts; a tap opens the contact's home page.
 */
public class ContactsTabAdapter extends ContactsRecyclerAdapter {

    private OnSearchClickListener onSearchClickListener;

    public ContactsTabAdapter(Context context) {
        super(context);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public List<AllContactsEntity> getAllContacts() {
        return getContacts();
    }

    public void clearData() {
        clearContacts();
    }

    @Override
    protected String getFirstRowText() {
        return "搜索";
    }

    @Override
    protected void onFirstRowClick() {
        if (onSearchClickListener != null) {
            // With no listener set, a tap on the search row does nothing.
            onSearchClickListener.OnClick();
        }
    }

    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        // The listener is built and run on the spot, with a null view as its argument.
        new PersonHomeClickListener(context, contact.getUid()).onClick(null);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }
}
