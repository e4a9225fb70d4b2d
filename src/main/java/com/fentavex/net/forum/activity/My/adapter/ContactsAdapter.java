/*
 * Specializes ContactsListAdapter with a first row labelled "搜索" and routes two kinds of click to
 * listeners set from outside. A click on that first row goes to SearchOpenListener, and a click on
 * a contact goes to ContactClickListener. Either listener may be unset, and its clicks are then
 * dropped.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;

import com.fentavex.net.forum.activity.Chat.adapter.ContactsListAdapter;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * The contacts to mention, as the server sorts them under their letters, led by a search row.
 */
public class ContactsAdapter extends ContactsListAdapter {

    private ContactClickListener contactClickListener;
    private SearchOpenListener searchOpenListener;

    public ContactsAdapter(Context context) {
        super(context);
    }

    public void setData(List<AllContactsEntity> data) {
        setRows(data);
    }

    /**
     * This returns the base class's rows field itself, not a copy, so a caller that changes it
     * changes what the adapter holds.
     */
    public List<AllContactsEntity> getData() {
        return rows;
    }

    public void setContactClickListener(ContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    public void setSearchOpenListener(SearchOpenListener searchOpenListener) {
        this.searchOpenListener = searchOpenListener;
    }

    @Override
    protected String getFirstRowText() {
        return "搜索";
    }

    @Override
    protected void onFirstRowClick() {
        // If the search row is tapped before setSearchOpenListener has been called, nothing
        // happens.
        if (searchOpenListener != null) {
            searchOpenListener.OnClick();
        }
    }

    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        // A contact tap with no listener set is ignored.
        if (contactClickListener != null) {
            contactClickListener.onContactClick(contact);
        }
    }

    public interface ContactClickListener {
        void onContactClick(ContactsDetailEntity contact);
    }

    public interface SearchOpenListener {
        void OnClick();
    }
}
