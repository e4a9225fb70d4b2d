/*
 * Base for contact lists built on LetterListAdapter. sortByLetter turns a flat contact list into
 * letter header rows, each followed by its contacts, and getLetter tells the base class which rows
 * are headers. bindEntry fills a contact row and forwards taps to the subclass's onContactClick,
 * and subclasses may override bindCheckBox to show selection.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LetterListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.wedgit.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contacts of an IndexableListView under their initial letters.
 */
public abstract class ContactsListAdapter extends LetterListAdapter<AllContactsEntity> {

    public ContactsListAdapter(Context context) {
        super(context);
    }

    /**
     * The contacts under their initials, A to Z then #, each letter led by a row of its own.
     */
    protected static List<AllContactsEntity> sortByLetter(List<ContactsDetailEntity> contacts) {
        // Sorts a copy, so the caller's list keeps its own order.
        List<ContactsDetailEntity> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, new Comparator<ContactsDetailEntity>() {
            @Override
            public int compare(ContactsDetailEntity a, ContactsDetailEntity b) {
                // Orders by the sort key of each contact's letter, then by nickname.
                // String.valueOf turns a null nickname into "null", so compareTo never receives
                // null.
                int byLetter = letterKey(a).compareTo(letterKey(b));
                return byLetter != 0 ? byLetter : String.valueOf(a.getNickname()).compareTo(String.valueOf(b.getNickname()));
            }
        });
        List<AllContactsEntity> rows = new ArrayList<>();
        // Null equals no letter, so the first contact always opens a letter row.
        String lastLetter = null;
        for (ContactsDetailEntity contact : sorted) {
            String letter = IndexableRecyclerView.letterOf(contact.getNickname());
            // This relies on the sort placing equal letters next to each other. If letterOf gives
            // A for Amy and Ann and B for Bob, the input Amy, Bob, Ann sorts to Amy, Ann, Bob and
            // yields the rows A, Amy, Ann, B, Bob.
            if (!letter.equals(lastLetter)) {
                AllContactsEntity letterRow = new AllContactsEntity();
                letterRow.setLetter(letter);
                rows.add(letterRow);
                lastLetter = letter;
            }
            AllContactsEntity contactRow = new AllContactsEntity();
            contactRow.setContactsDetailEntity(contact);
            rows.add(contactRow);
        }
        return rows;
    }

    private static String letterKey(ContactsDetailEntity contact) {
        // Compares by IndexableRecyclerView.sortKey of the letter rather than by the letter
        // itself, so that view decides where each letter falls in the order.
        return IndexableRecyclerView.sortKey(IndexableRecyclerView.letterOf(contact.getNickname()));
    }

    protected abstract void onContactClick(ContactsDetailEntity contact);

    /**
     * Shows the selection state of contact; the box is gone where nothing is selected.
     */
    protected void bindCheckBox(CheckBox checkBox, ContactsDetailEntity contact) {
        checkBox.setVisibility(View.GONE);
    }

    @Override
    protected String getLetter(AllContactsEntity row) {
        return row.getLetter();
    }

    @Override
    protected int getEntryLayout() {
        return R.layout.item_contact;
    }

    @Override
    protected void bindEntry(View view, AllContactsEntity row) {
        final ContactsDetailEntity contact = row.getContactsDetailEntity();
        RowBinder.bindPerson(view, contact.getAvatar(), contact.getNickname());
        bindCheckBox((CheckBox) view.findViewById(R.id.checkbox), contact);
        // contact is final so the listener keeps this row's entity, and a recycled view gets a
        // fresh listener on every bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(contact);
            }
        });
    }
}
